/*
 * Sends a password-change request and maps the outcome onto PasswordChangeView. changePassword
 * takes the view's lifecycle provider and context and wraps both passwords in a PasswordRequest
 * for AccountApi.modifyPassword. On failure it chooses between token expiry and a message from
 * translatePasswordError, falling back to the generic network error text.
 */
package com.alvalin.vctb.business.setting.changepassword;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.password.PasswordRequest;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

public class PasswordChangePresenter extends Presenter<PasswordChangeView,PasswordChangePresenter> {

    public void changePassword(String oldPassword,String newPassword){
        PasswordChangeView view=getMvpView(PasswordChangePresenter.class);
        LifecycleProvider<ActivityEvent> lifecycleProvider=view.getLifecycleProvider();
        Context context=view.getContext();
        PasswordRequest passwordRequest=new PasswordRequest(oldPassword,newPassword);
        AccountApi.modifyPassword(passwordRequest,new ResponseCallback(){
            @Override
            public void onSuccess(Object response){
                // The response body is not read; any successful reply counts as a completed
                // change.
                view.onChangeSuccess();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Used as-is for exceptions other than ApiException; an ApiException replaces it
                // with a password-specific translation unless its code marks the token as invalid.
                String message=context.getString(R.string.network_err);
                if (e instanceof ApiException) {
                    String code = ((ApiException) e).getStringCode();
                    if (ErrorTranslator.isTokenInvalid(code)) {
                        // Returning here skips showError, so the view closes its loading dialog
                        // through onTokenExpire alone.
                        view.onTokenExpire();
                        return;
                    } else {
                        message = ErrorTranslator.translatePasswordError(code);
                    }
                }
                view.showError(message);
            }
        },lifecycleProvider);
    }

}
