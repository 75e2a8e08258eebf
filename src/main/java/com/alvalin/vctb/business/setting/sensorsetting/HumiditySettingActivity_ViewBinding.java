/*
 * Connects HumiditySettingActivity's @BindView fields to the views in its layout and clears them
 * again. The constructor looks up each id in the source view and assigns the typed view to the
 * matching field. unbind nulls the same fields and the stored target.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

import org.angmarch.views.NiceSpinner;

public class HumiditySettingActivity_ViewBinding implements Unbinder {
  private HumiditySettingActivity target;

  @UiThread
  public HumiditySettingActivity_ViewBinding(HumiditySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, if the id is missing or the
    // view has another type.
    target.intervalView = Utils.findRequiredViewAsType(source, R.id.interval_content_edit_text, "field 'intervalView'", EditText.class);
    target.startDelayView = Utils.findRequiredViewAsType(source, R.id.start_delay_content_edit_text, "field 'startDelayView'", EditText.class);
    target.runningTimeView = Utils.findRequiredViewAsType(source, R.id.running_content_edit_text, "field 'runningTimeView'", EditText.class);
    target.tempStatusSwitch = Utils.findRequiredViewAsType(source, R.id.temp_status_switch, "field 'tempStatusSwitch'", NiceSpinner.class);
    target.saveSettingButton = Utils.findRequiredViewAsType(source, R.id.save_setting_button, "field 'saveSettingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HumiditySettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intervalView = null;
    target.startDelayView = null;
    target.runningTimeView = null;
    target.tempStatusSwitch = null;
    target.saveSettingButton = null;
  }
}
