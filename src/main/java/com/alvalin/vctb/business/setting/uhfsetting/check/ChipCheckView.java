/*
 * Receives the outcome of ChipCheckPresenter.checkChip; false also means the check itself failed.
 */
package com.alvalin.vctb.business.setting.uhfsetting.check;

import com.alvalin.tools.base.mvp.MvpView;

public interface ChipCheckView extends MvpView {
  void onChipCheckResult(boolean result);
}
