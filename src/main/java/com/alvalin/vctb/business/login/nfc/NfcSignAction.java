/*
 * Answers signing requests from the device SDKs. sign forwards the message to the account API's
 * challenge call and passes the returned sign info and signer app id to the SDK's notifier. An
 * invalid-token error clears the stored session, shows a toast and opens the login screen, without
 * calling the notifier. Every other failure answers the notifier with two empty strings.
 */
package com.alvalin.vctb.business.login.nfc;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;

import com.alvalin.common.register.SignAction;
import com.alvalin.common.register.SignNotifier;
import com.alvalin.formalwork.R;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.AccountApi;
import com.alvalin.vctb.business.login.LoginT4Activity;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.SignParams;
import com.alvalin.vctb.storage.AppPrefs;

public class NfcSignAction implements SignAction {

    private void requestSignInfo(Context context, String msg, SignNotifier notifier) {
        AccountApi.signChallenge(msg, new ResponseCallback() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (error instanceof ApiException) {
                    String code = ((ApiException) error).getStringCode();
                    // On an invalid token the notifier is never called, so the SDK receives no
                    // result for this request.
                    if (ErrorTranslator.isTokenInvalid(code)) {
                        handleTokenExpired(context);
                        return;
                    }
                }
                // Other errors still answer the notifier, with an empty sign info and an empty app
                // id.
                notifier.onSignResult("", "");
            }

            @Override
            public void onSuccess(Object data) {
                HttpResult<SignParams> result = (HttpResult<SignParams>) data;
                SignParams signParams = result.getData();
                String signInfo = signParams.getSignInfo();
                String appId = signParams.getSignerAppid();
                notifier.onSignResult(signInfo, appId);
            }
        }, null);
    }

    /**
     * Protected so subclasses can override it. The session is cleared before the toast is shown
     * and LoginT4Activity is opened.
     */
    protected void handleTokenExpired(Context context) {
        AppPrefs.clearSession();
        ToastUtils.showToast(context, context.getString(R.string.token_expire));
        LoginT4Activity.start(context);
    }

    @Override
    public void sign(Context context, String msg, SignNotifier notifier) {
        requestSignInfo(context, msg, notifier);
    }
}
