/*
 * Builds a UHFConfig from the four settings, saves it through UserInfo on a background thread,
 * then reports true or false to the view on the main thread.
 */
package com.alvalin.vctb.business.setting.uhfsetting.saveconfig;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.network.model.uhf.UHFConfig;
import com.alvalin.vctb.support.TaskRunner;

public class UhfConfigSavePresenter extends Presenter<UhfConfigSaveView, UhfConfigSavePresenter> {


    public void saveUhfConfig(String chipType, int power, int freqNumber, boolean isAlarm) {
        final UhfConfigSaveView view = getMvpView(UhfConfigSavePresenter.class);

        UHFConfig config = new UHFConfig();
        config.setChipType(chipType);
        config.setPower(power);
        config.setFreqNumber(freqNumber);
        config.setAlarm(isAlarm);

        // map returns "" rather than null because RxJava 2 treats a null mapped value as an error.
        // That would report a failed save even though the write had already run.
        TaskRunner.runAsync(new TaskRunner.TaskCallback<UHFConfig, Object>() {
            @Override
            public Object map(UHFConfig config) {
                UserInfo.saveUHFConfig(config);
                return "";
            }

            @Override
            public void onSuccess(Object result) {
                view.onSaveResult(true);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                view.onSaveResult(false);
            }
        }, config);
    }
}
