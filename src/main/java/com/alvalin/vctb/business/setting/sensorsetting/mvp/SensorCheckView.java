/*
 * Receives the result of SensorCheckPresenter.checkSensor; false also covers a failed check.
 */
package com.alvalin.vctb.business.setting.sensorsetting.mvp;

import com.alvalin.tools.base.mvp.MvpView;

public interface SensorCheckView extends MvpView {
  void onCheckResult(boolean result);
}
