/*
 * Callbacks the record detail screen implements for results, messages and token expiry.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.detail;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface QueryDetailView extends TokenExpireCallback {

     void showDetail(Object data);

     void showMessage2(String msg);

}
