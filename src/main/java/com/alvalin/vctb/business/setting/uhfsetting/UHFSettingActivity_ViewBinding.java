/*
 * Connects UHFSettingActivity's annotated fields to the views in its layout. The constructor looks
 * each view up by id and assigns it, and unbind later clears those fields again.
 */
package com.alvalin.vctb.business.setting.uhfsetting;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

import org.angmarch.views.NiceSpinner;

public class UHFSettingActivity_ViewBinding implements Unbinder {
  private UHFSettingActivity target;

  @UiThread
  public UHFSettingActivity_ViewBinding(UHFSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.chipTypeSwitch = Utils.findRequiredViewAsType(source, R.id.chip_type_switch, "field 'chipTypeSwitch'", NiceSpinner.class);
    target.powerSwitch = Utils.findRequiredViewAsType(source, R.id.power_switch, "field 'powerSwitch'", NiceSpinner.class);
    target.freqSwitch = Utils.findRequiredViewAsType(source, R.id.freq_switch, "field 'freqSwitch'", NiceSpinner.class);
    target.alarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSwitch'", NiceSpinner.class);
    target.saveSettingButton = Utils.findRequiredViewAsType(source, R.id.save_setting_button, "field 'saveSettingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UHFSettingActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding the views after unbinding.
    target.chipTypeSwitch = null;
    target.powerSwitch = null;
    target.freqSwitch = null;
    target.alarmSwitch = null;
    target.saveSettingButton = null;
  }
}
