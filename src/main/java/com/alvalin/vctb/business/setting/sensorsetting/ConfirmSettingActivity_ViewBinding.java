/*
 * Connects ConfirmSettingActivity's annotated fields to the views in its layout and releases them
 * again. The constructor looks up each view by id under the given root view, checks its type and
 * stores it in the matching activity field. The required lookup throws if a view is missing or has
 * another type, so a layout change that drops one of these ids fails when the activity is created.
 * unbind clears the stored activity first and then nulls every field, so the views can no longer
 * be reached through the activity, and a second call fails with IllegalStateException.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.alvalin.formalwork.R;

public class ConfirmSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private ConfirmSettingActivity target;

  @UiThread
  public ConfirmSettingActivity_ViewBinding(ConfirmSettingActivity target, View source) {
    this.target = target;

    // The quoted description names the field, so a failed lookup reports which field could not be
    // filled.
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
    target.verificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'verificationLayout'", TextInputLayout.class);
    target.parameterTitle = Utils.findRequiredViewAsType(source, R.id.parameter_title, "field 'parameterTitle'", TextView.class);
    // These status labels are rewritten at run time, first by showSensorConfig and then by
    // showUnsupportedStatus.
    target.tempSettingStatus = Utils.findRequiredViewAsType(source, R.id.temp_setting_status, "field 'tempSettingStatus'", TextView.class);
    target.tempIntervalTextView = Utils.findRequiredViewAsType(source, R.id.temp_interval, "field 'tempIntervalTextView'", TextView.class);
    target.tempDelayTextView = Utils.findRequiredViewAsType(source, R.id.temp_delay, "field 'tempDelayTextView'", TextView.class);
    target.tempRuntimeTextView = Utils.findRequiredViewAsType(source, R.id.temp_runtime, "field 'tempRuntimeTextView'", TextView.class);
    target.tempMinTextView = Utils.findRequiredViewAsType(source, R.id.temp_min, "field 'tempMinTextView'", TextView.class);
    target.tempMaxTextView = Utils.findRequiredViewAsType(source, R.id.temp_max, "field 'tempMaxTextView'", TextView.class);
    // The parameter layouts are made visible only for functions that are switched on in the stored
    // config.
    target.tempSettingParaLayout = Utils.findRequiredViewAsType(source, R.id.temp_setting_para_layout, "field 'tempSettingParaLayout'", LinearLayout.class);
    target.humiditySettingStatus = Utils.findRequiredViewAsType(source, R.id.humidity_setting_status, "field 'humiditySettingStatus'", TextView.class);
    target.humidityIntervalTextView = Utils.findRequiredViewAsType(source, R.id.humidity_interval, "field 'humidityIntervalTextView'", TextView.class);
    target.humidityDelayTextView = Utils.findRequiredViewAsType(source, R.id.humidity_delay, "field 'humidityDelayTextView'", TextView.class);
    target.humidityRuntime = Utils.findRequiredViewAsType(source, R.id.humidity_runtime, "field 'humidityRuntime'", TextView.class);
    target.humiditySettingParaLayout = Utils.findRequiredViewAsType(source, R.id.humidity_setting_para, "field 'humiditySettingParaLayout'", LinearLayout.class);
    target.accelerateTitleTextView = Utils.findRequiredViewAsType(source, R.id.accelerate_title_text_view, "field 'accelerateTitleTextView'", TextView.class);
    target.accelerateSettingStatus = Utils.findRequiredViewAsType(source, R.id.accelerate_setting_status, "field 'accelerateSettingStatus'", TextView.class);
    target.accelerateTriggerType = Utils.findRequiredViewAsType(source, R.id.accelerate_trigger_type, "field 'accelerateTriggerType'", TextView.class);
    // The text typed here is compared, ignoring case, with the code passed to the activity.
    target.verificationCodeEditText = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCodeEditText'", EditText.class);
    // This image shows the code bitmap and also acts as the button that redraws it.
    target.verificationCodeImageView = Utils.findRequiredViewAsType(source, R.id.verification_code_image_view, "field 'verificationCodeImageView'", ImageView.class);
    // The submit button is disabled when the stored config is missing, has every function off, or
    // the device supports none.
    target.submitSettingButton = Utils.findRequiredViewAsType(source, R.id.submit_setting_button, "field 'submitSettingButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call to unbind throws instead of nulling
    // the fields twice.
    this.target = null;

    // Every bound field is nulled, including the ones the activity never reads, so none of them
    // keeps a view alive after unbind.
    target.passwordLayout = null;
    target.verificationLayout = null;
    target.parameterTitle = null;
    target.tempSettingStatus = null;
    target.tempIntervalTextView = null;
    target.tempDelayTextView = null;
    target.tempRuntimeTextView = null;
    target.tempMinTextView = null;
    target.tempMaxTextView = null;
    target.tempSettingParaLayout = null;
    target.humiditySettingStatus = null;
    target.humidityIntervalTextView = null;
    target.humidityDelayTextView = null;
    target.humidityRuntime = null;
    target.humiditySettingParaLayout = null;
    target.accelerateTitleTextView = null;
    target.accelerateSettingStatus = null;
    target.accelerateTriggerType = null;
    target.verificationCodeEditText = null;
    target.verificationCodeImageView = null;
    target.submitSettingButton = null;
  }
}
