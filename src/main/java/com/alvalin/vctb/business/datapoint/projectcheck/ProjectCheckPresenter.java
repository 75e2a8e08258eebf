/*
 * Asks the server whether the service-project flag is open and reports the outcome to the
 * ProjectCheckView. verifyPermission captures the view, its lifecycle provider and its context up
 * front, for the asynchronous callback to use later. The provider ties the request to the view's
 * lifecycle. A data string of exactly YES calls onPermissionGranted, any other value calls
 * onCheckFailed with an empty reason, and errors go through reportError.
 */
package com.alvalin.vctb.business.datapoint.projectcheck;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.errors.ErrorTranslator;

public class ProjectCheckPresenter extends Presenter<ProjectCheckView, ProjectCheckPresenter> {

    /**
     * Token-invalid API codes go to onTokenExpire and skip onCheckFailed. Other API codes get a
     * translated message, and non-API failures keep the generic network-error string.
     */
    private void reportError(Throwable t, ProjectCheckView view, Context context) {
        String reason = context.getString(R.string.network_err);

        if (t instanceof ApiException) {
            ApiException apiException = (ApiException) t;
            String code = apiException.getStringCode();
            if (ErrorTranslator.isTokenInvalid(code)) {
                view.onTokenExpire();
                return;
            }
            reason = ErrorTranslator.translateStandardAppError(code);
        }
        view.onCheckFailed(reason);
    }

    public void verifyPermission() {
        final ProjectCheckView view = getMvpView(ProjectCheckPresenter.class);
        final LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        final Context context = view.getContext();

        DataPointRequests.queryServiceProjectOpenFlag(new ResponseCallback() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reportError(e, view, context);
            }

            @Override
            public void onSuccess(Object o) {
                HttpResult result = (HttpResult) o;
                String status = (String) result.getData();
                // TextUtils.equals handles null, so a missing data value counts as a failed check
                // rather than throwing.
                if (TextUtils.equals("YES", status)) {
                    view.onPermissionGranted();
                } else {
                    view.onCheckFailed("");
                }
            }
        }, provider);
    }
}
