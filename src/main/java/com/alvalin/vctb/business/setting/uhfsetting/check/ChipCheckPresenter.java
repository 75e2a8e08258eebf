/*
 * Reads the device-UHF preference away from the caller through TaskRunner and passes the result to
 * ChipCheckView. The view is captured once before the task starts and is used by both the success
 * callback and the error callback.
 */
package com.alvalin.vctb.business.setting.uhfsetting.check;

import com.alvalin.tools.base.mvp.Presenter;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.storage.AppPrefs;

public class ChipCheckPresenter extends Presenter<ChipCheckView, ChipCheckPresenter> {

  public void checkChip() {
    final ChipCheckView view = getMvpView(ChipCheckPresenter.class);
    TaskRunner.runAsync(new TaskRunner.TaskCallback<Object, Boolean>() {
      @Override
      public void onError(Throwable err) {
        super.onError(err);
        // A failure is reported as false, which the view cannot tell apart from a device without
        // UHF.
        view.onChipCheckResult(false);
      }

      @Override
      public Boolean map(Object o) {
        return AppPrefs.isDeviceUhf();
      }

      @Override
      public void onSuccess(Boolean result) {
        view.onChipCheckResult(result);
      }
    }, "");
  }
}
