/*
 * Single callback telling whether saving the UHF configuration succeeded.
 */
package com.alvalin.vctb.business.setting.uhfsetting.saveconfig;

import com.alvalin.tools.base.mvp.MvpView;

public interface UhfConfigSaveView extends MvpView {

    void onSaveResult(boolean success);
}
