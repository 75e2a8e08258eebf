/*
 * Binds TempSettingActivity's eight @BindView fields, including the app bar, to the views with
 * matching ids in the source view, and clears them on unbind. Each lookup goes through
 * findRequiredViewAsType, which throws with the quoted field description when an id is missing or
 * the view has the wrong type. A layout lacking any of these ids therefore fails at bind time
 * rather than later.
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
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

import org.angmarch.views.NiceSpinner;

public class TempSettingActivity_ViewBinding implements Unbinder {
  private TempSettingActivity target;

  @UiThread
  public TempSettingActivity_ViewBinding(TempSettingActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar_layout, "field 'appBarLayout'", AlvaLinBarLayout.class);
    target.intervalContentEditText = Utils.findRequiredViewAsType(source, R.id.interval_content_edit_text, "field 'intervalContentEditText'", EditText.class);
    target.tempMaxContentEditText = Utils.findRequiredViewAsType(source, R.id.temp_max_content_edit_text, "field 'tempMaxContentEditText'", EditText.class);
    target.tempMinContentEditText = Utils.findRequiredViewAsType(source, R.id.temp_min_content_edit_text, "field 'tempMinContentEditText'", EditText.class);
    target.startDelayContentEditText = Utils.findRequiredViewAsType(source, R.id.start_delay_content_edit_text, "field 'startDelayContentEditText'", EditText.class);
    target.runningContentEditText = Utils.findRequiredViewAsType(source, R.id.running_content_edit_text, "field 'runningContentEditText'", EditText.class);
    target.tempStatusSwitch = Utils.findRequiredViewAsType(source, R.id.temp_status_switch, "field 'tempStatusSwitch'", NiceSpinner.class);
    target.saveSettingButton = Utils.findRequiredViewAsType(source, R.id.save_setting_button, "field 'saveSettingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempSettingActivity target = this.target;
    // Because target is cleared first, any later unbind throws instead of running the field resets
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity must not touch these views after
    // unbind.
    target.appBarLayout = null;
    target.intervalContentEditText = null;
    target.tempMaxContentEditText = null;
    target.tempMinContentEditText = null;
    target.startDelayContentEditText = null;
    target.runningContentEditText = null;
    target.tempStatusSwitch = null;
    target.saveSettingButton = null;
  }
}
