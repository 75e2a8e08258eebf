/*
 * Reads the stored UHF configuration off the main thread through TaskRunner and hands it to the
 * view on the main thread, passing null when reading fails.
 */
package com.alvalin.vctb.business.setting.uhfsetting.loadconfig;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.network.model.uhf.UHFConfig;
import com.alvalin.vctb.support.TaskRunner;

public class UhfConfigLoadPresenter extends Presenter<UhfConfigLoadView, UhfConfigLoadPresenter> {


    public void loadUhfConfig() {
        final UhfConfigLoadView view = getMvpView(UhfConfigLoadPresenter.class);

        // The "" source only gives Flowable.just a non-null seed, and map ignores it. A null
        // return from getUHFConfig becomes an RxJava error, so the view then also gets null.
        TaskRunner.runAsync(new TaskRunner.TaskCallback<Object, UHFConfig>() {
            @Override
            public UHFConfig map(Object o) {
                return UserInfo.getUHFConfig();
            }

            @Override
            public void onSuccess(UHFConfig result) {
                view.showUhfConfig(result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                view.showUhfConfig(null);
            }
        }, "");
    }
}
