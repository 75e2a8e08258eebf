/*
 * Callbacks for the record list screen: merged or draft-only rows with the localOnly flag, error
 * messages, and token expiry.
 */
package com.alvalin.vctb.business.datapoint.record;

import com.alvalin.vctb.base.session.TokenExpireCallback;
import com.alvalin.vctb.network.model.datapoint.record.RecordBean;

import java.util.List;

public interface RecordListView extends TokenExpireCallback {
    void showRecords(List<RecordBean> recordBeans, boolean localOnly);
    void showError(String err);
}
