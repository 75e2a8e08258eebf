/*
 * Uploads the file at a local path through DataPointApi.uploadResource and reports the result to
 * the attached UploadFileView. The view, its lifecycle provider and its context are read once,
 * before the call, and the callback captures them. So the result always goes back to the view that
 * started the upload. An invalid-token API error goes to onTokenExpire instead of the failure
 * path.
 */
package com.alvalin.vctb.business.datapoint.upload;

import net.ellazo.ApiException;
import net.ellazo.ResponseCallback;

import android.content.Context;

import com.alvalin.formalwork.R;
import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.errors.ErrorTranslator;
import com.alvalin.vctb.network.model.file.UploadFileResponse;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class UploadFilePresenter extends Presenter<UploadFileView, UploadFilePresenter> {
    public void uploadFile(String path){
        // The view must already be attached here. Its lifecycle provider is passed to
        // uploadResource together with the callback.
        UploadFileView view=getMvpView(UploadFilePresenter.class);
        LifecycleProvider<ActivityEvent> lifecycleProvider = view.getLifecycleProvider();
        Context context=view.getContext();
        DataPointApi.uploadResource(path,new ResponseCallback(){
            @Override
            public void onSuccess(Object data) {
                HttpResult result= (HttpResult) data;
                UploadFileResponse responseValue=(UploadFileResponse) result.getData();
                // The path given to uploadFile is passed back with the response.
                view.onUploadFileSuccess(responseValue,path);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The generic network error string is the fallback, and it stays the message for
                // any throwable that is not an ApiException.
                String errorMessage= context.getString(R.string.network_err);
                if(t instanceof ApiException){
                    String errorCode= ((ApiException) t).getStringCode();
                    // An invalid-token code ends the handling here: onTokenExpire fires and
                    // onUploadFileFailed is never called.
                    if (ErrorTranslator.isTokenInvalid(errorCode)) {
                        view.onTokenExpire();
                        return;
                    }
                    errorMessage = ErrorTranslator.translateStandardAppError(errorCode);
                }
                view.onUploadFileFailed(errorMessage);
            }
        },lifecycleProvider);
    }
}
