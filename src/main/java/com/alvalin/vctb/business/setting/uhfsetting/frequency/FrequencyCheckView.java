/*
 * Callbacks through which the frequency check reports failure or success.
 */
package com.alvalin.vctb.business.setting.uhfsetting.frequency;

import com.alvalin.tools.base.mvp.MvpView;

public interface FrequencyCheckView extends MvpView {

    void onCheckFailed();

    void onCheckPassed();
}
