/*
 * Fetches the BU list for a BuView and routes the outcome back to it. loadBuList takes the
 * lifecycle provider and context from the view, then passes a ResponseCallback and that provider
 * to DataPointApi.listBu. On success the decoded list goes to showBuList; on failure the result is
 * either a token-expiry signal or a translated message for showError.
 */
package com.alvalin.vctb.business.main.bu;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.bu.BuResponse;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import java.util.ArrayList;

public class BuPresenter extends Presenter<BuView,BuPresenter> {
    public void loadBuList(){
        // The view, provider and context are captured before the request so the anonymous callback
        // can use them when the response arrives.
        BuView view=getMvpView(BuPresenter.class);
        LifecycleProvider<ActivityEvent> lifecycleProvider=view.getLifecycleProvider();
        Context context=view.getContext();
        DataPointApi.listBu(new ResponseCallback(){
            @Override
            public void onSuccess(Object response){
                // Unchecked cast: the response is expected to be an HttpResult wrapping an
                // ArrayList of BuResponse, and any other type throws ClassCastException here.
                HttpResult<ArrayList<BuResponse>> result = (HttpResult<ArrayList<BuResponse>>)response;
                ArrayList<BuResponse> responses=result.getData();
                view.showBuList(responses);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Default text for failures that are not an ApiException, such as transport
                // errors; only an ApiException replaces it.
                String message=context.getString(R.string.network_err);
                if (e instanceof ApiException) {
                    String code = ((ApiException) e).getStringCode();
                    // A token-invalid code ends handling through onTokenExpire, so showError is
                    // not called in that case.
                    if (ErrorTranslator.isTokenInvalid(code)) {
                        view.onTokenExpire();
                        return;
                    } else {
                        message = ErrorTranslator.translateStandardAppError(code);
                    }
                }
                view.showError(message);
            }
        },lifecycleProvider);
    }
}
