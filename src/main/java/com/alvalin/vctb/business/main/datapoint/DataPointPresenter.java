/*
 * Downloads configuration data, stores it in AppPrefs and then tells a DataPointView it is ready.
 * loadDataPoints passes a ResponseCallback to DataPointApi.getConfig. On success the raw list is
 * logged and saved before showDataPoints runs, so the configs are already stored when the view is
 * notified. Every failure goes to the argument-less showError.
 */
package com.alvalin.vctb.business.main.datapoint;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.Logger;

import net.ellazo.ResponseCallback;

import java.util.List;

public class DataPointPresenter extends Presenter<DataPointView, DataPointPresenter> {

    public void loadDataPoints() {
        DataPointView view = getMvpView(DataPointPresenter.class);
        view.getLifecycleProvider();
        view.getContext();
        DataPointApi.getConfig(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                HttpResult result = (HttpResult) response;
                // Raw cast; getData() must return a non-null list, because the toString call below
                // would otherwise throw before anything is saved.
                List data = (List) result.getData();
                Logger.logInfo(data.toString());
                AppPrefs.saveConfigs(data);
                view.showDataPoints();

            }

            @Override
            public void onError(Throwable e) {
                // Every failure, including an ApiException, ends in showError; this callback does
                // not call onTokenExpire.
                super.onError(e);
                view.showError();
            }
        }, view.getLifecycleProvider());
    }
}
