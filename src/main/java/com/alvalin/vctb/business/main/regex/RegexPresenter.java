/*
 * Fetches an ID-number regex definition, caches it in AppPrefs and then notifies a RegexView.
 * loadRegex passes a ResponseCallback to DataPointApi.getIdNoRegex. The RegexResponse is logged
 * and saved before showRegex is called, and any failure calls showError2 without a message.
 */
package com.alvalin.vctb.business.main.regex;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.tools.base.network.model.HttpResult;
import com.alvalin.vctb.api.DataPointApi;
import com.alvalin.vctb.network.model.datapoint.custom.RegexResponse;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.support.Logger;

import net.ellazo.ResponseCallback;

public class RegexPresenter extends Presenter<RegexView, RegexPresenter> {

    public void loadRegex() {
        RegexView view = getMvpView(RegexPresenter.class);
        view.getLifecycleProvider();
        view.getContext();
        DataPointApi.getIdNoRegex(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                HttpResult<RegexResponse> result = (HttpResult<RegexResponse>) response;
                // getData() must not return null, as the following toString would throw before the
                // regex is saved.
                RegexResponse data = result.getData();
                Logger.logInfo(data.toString());
                AppPrefs.saveRegex(data);
                view.showRegex();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // All failures take this path; onTokenExpire is not invoked from here.
                view.showError2();
            }
        }, null);
    }
}
