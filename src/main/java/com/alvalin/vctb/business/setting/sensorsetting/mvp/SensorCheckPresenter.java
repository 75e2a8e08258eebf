/*
 * Reads the device-sensor preference away from the caller through TaskRunner and reports it to
 * SensorCheckView as a boolean. The view is fetched once before the task starts, and both
 * callbacks use that same reference.
 */
package com.alvalin.vctb.business.setting.sensorsetting.mvp;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.storage.AppPrefs;

public class SensorCheckPresenter extends Presenter<SensorCheckView, SensorCheckPresenter> {

    public void checkSensor() {
        final SensorCheckView view = getMvpView(SensorCheckPresenter.class);
        TaskRunner.runAsync(new TaskRunner.TaskCallback<Object, Boolean>() {
            @Override
            public void onError(Throwable err) {
                super.onError(err);
                // A failed read is reported as false, so the view always gets an answer and cannot
                // tell a failure apart from a device without a sensor.
                view.onCheckResult(false);
            }

            @Override
            public Boolean map(Object o) {
                return AppPrefs.isDeviceSensor();
            }

            @Override
            public void onSuccess(Boolean result) {
                view.onCheckResult(result);
            }
        }, "");
    }
}
