/*
 * Fills AccelerateSettingActivity's two spinner fields and its save button from the layout,
 * looking each up by id with a checked type. unbind nulls them again and can succeed only once per
 * binding.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

import org.angmarch.views.NiceSpinner;

public class AccelerateSettingActivity_ViewBinding implements Unbinder {
  private AccelerateSettingActivity target;

  @UiThread
  public AccelerateSettingActivity_ViewBinding(AccelerateSettingActivity target, View source) {
    this.target = target;

    target.triggerStatusSwitch = Utils.findRequiredViewAsType(source, R.id.trigger_status_switch, "field 'triggerStatusSwitch'", NiceSpinner.class);
    target.tempStatusSwitch = Utils.findRequiredViewAsType(source, R.id.temp_status_switch, "field 'tempStatusSwitch'", NiceSpinner.class);
    target.saveSettingButton = Utils.findRequiredViewAsType(source, R.id.save_setting_button, "field 'saveSettingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccelerateSettingActivity target = this.target;
    // target is cleared before the fields are, so a second unbind finds null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.triggerStatusSwitch = null;
    target.tempStatusSwitch = null;
    target.saveSettingButton = null;
  }
}
