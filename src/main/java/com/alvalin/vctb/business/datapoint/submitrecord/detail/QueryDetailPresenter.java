/*
 * Loads one submitted record's detail for a QueryDetailView. loadDetail reads the view's lifecycle
 * provider and context, then sends the request through DataPointRequests. On success it unwraps
 * the HttpResult payload as a DataQueryDetailResult and passes it to showDetail. Failures go to
 * handleError, which either signals token expiry or shows a message through showMessage2.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.detail;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointRequests;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailRequest;
import com.alvalin.vctb.network.model.datapoint.DataQueryDetailResult;

public class QueryDetailPresenter extends Presenter<QueryDetailView, QueryDetailPresenter> {

    /**
     * Starts from the generic network_err text, so any throwable that is not an ApiException, such
     * as a timeout, shows that text. An ApiException with a token-invalid code calls onTokenExpire
     * and shows nothing. Any other code is turned into text by ErrorTranslator.
     */
    private void handleError(Throwable throwable, Context context, QueryDetailView view) {
        String msg = context.getString(R.string.network_err);
        if (throwable instanceof ApiException) {
            String stringCode = ((ApiException) throwable).getStringCode();
            if (ErrorTranslator.isTokenInvalid(stringCode)) {
                //token失效
                view.onTokenExpire();
                return;
            }
            msg = ErrorTranslator.translateStandardAppError(stringCode);
        }
        view.showMessage2(msg);
    }

    public void loadDetail(DataQueryDetailRequest request) {
        final QueryDetailView view = getMvpView(QueryDetailPresenter.class);
        LifecycleProvider<ActivityEvent> provider = view.getLifecycleProvider();
        Context context = view.getContext();

        DataPointRequests.queryDataDetail(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                DataQueryDetailResult result = (DataQueryDetailResult) ((HttpResult) data).getData();
                view.showDetail(result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                handleError(throwable, context, view);
            }
        }, provider);
    }
}
