/*
 * Callback contract through which a view is told that its session token has expired.
 */
package com.alvalin.vctb.base.session;

import com.alvalin.tools.base.mvp.MvpView;

public interface TokenExpireCallback extends MvpView {
    /**token 过期*/
    void onTokenExpire();
}
