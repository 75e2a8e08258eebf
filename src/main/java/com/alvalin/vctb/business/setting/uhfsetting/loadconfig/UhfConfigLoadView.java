/*
 * Receives the loaded UHF configuration, or null when loading produced none or failed.
 */
package com.alvalin.vctb.business.setting.uhfsetting.loadconfig;

import androidx.annotation.Nullable;

import com.alvalin.tools.base.mvp.MvpView;
import com.alvalin.vctb.network.model.uhf.UHFConfig;

public interface UhfConfigLoadView extends MvpView {

    void showUhfConfig(@Nullable UHFConfig config);
}
