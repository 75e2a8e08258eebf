/*
 * Callbacks PasswordChangePresenter uses to end a change attempt: a failure message, success, or
 * token expiry.
 */
package com.alvalin.vctb.business.setting.changepassword;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface PasswordChangeView extends TokenExpireCallback {
    void showError(String message);

    void onChangeSuccess();
}
