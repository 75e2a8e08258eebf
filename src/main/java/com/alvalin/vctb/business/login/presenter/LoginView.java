/*
 * Callbacks the login presenter drives: an error text, success once the session is saved, and a
 * verification-code retry.
 */
package com.alvalin.vctb.business.login.presenter;

import com.alvalin.tools.base.mvp.MvpView;

public interface LoginView extends MvpView {

    void showError(String errorMessage);

    void onLoginSuccess();

    void onVerifyCodeError();
}
