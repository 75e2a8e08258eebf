/*
 * Presenter for the NFC query screen. It pads the scanned vid, requests its information from
 * DataPointApi, and reports back through QueryByNfcView: a URL to open, an error message, or token
 * expiry.
 */
package com.alvalin.vctb.business.action.query.nfc;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;
import android.text.TextUtils;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.datapoint.query.VidInfoResponse;
import com.alvalin.vctb.support.VidUtils2;

public class QueryByNfcPresenter extends Presenter<QueryByNfcView,QueryByNfcPresenter> {


    /**
     * Non-API failures show the generic network error. An ApiException whose code ErrorTranslator
     * treats as an invalid token calls onTokenExpire and shows no message. Any other API code is
     * turned into text by translateStandardAppError.
     */
    private void handleError(Throwable e, QueryByNfcView view, Context context) {
        String errMsg=context.getString(R.string.network_err);
        if (e instanceof ApiException){
            String code=((ApiException) e).getStringCode();
            if (ErrorTranslator.isTokenInvalid(code)){
               view.onTokenExpire();
               return;
            }
            errMsg= ErrorTranslator.translateStandardAppError(code);
        }
        view.showError(errMsg);
    }

    /**加载vid的信息*/
    public void loadVidInfo(String hex) {
        // The view, lifecycle provider and context are captured once, and both callbacks use them.
        final QueryByNfcView view=getMvpView(QueryByNfcPresenter.class);
        com.trello.rxlifecycle2.LifecycleProvider<com.trello.rxlifecycle2.android.ActivityEvent> provider=view.getLifecycleProvider();
        final Context context=view.getContext();
        // VidUtils2.toPaddedHex turns the raw vid into the form sent to getVidInfo.
        hex=VidUtils2.toPaddedHex(hex);
        DataPointApi.getVidInfo(hex, new ResponseCallback(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                handleError(e,view,context);
            }

            @Override
            public void onSuccess(Object o) {
                VidInfoResponse resp=((HttpResult<VidInfoResponse>)o).getData();
                resp.getVersion();
                String url=resp.getUrl();
                // Both null and empty URLs count as a server error. Otherwise the URL is opened
                // with an empty description.
                if (TextUtils.isEmpty(url)){
                    view.showError(context.getString(R.string.server_error));
                }else {
                    view.openWebPage(url,"");
                }
            }
        },provider);
    }
}
