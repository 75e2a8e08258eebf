/*
 * Links the twenty-one @BindView fields of SensorConfigActivity to views inside a source view, and
 * clears them again on unbind. Each field is filled using the same resource id as its annotation,
 * with the quoted field name passed alongside. The constructor and unbind must cover the same
 * fields, or a view would stay referenced after unbinding.
 */
package com.alvalin.vctb.business.action.query.sensor.config;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalin.formalwork.R;

public class SensorConfigActivity_ViewBinding implements Unbinder {
  private SensorConfigActivity target;

  @UiThread
  public SensorConfigActivity_ViewBinding(SensorConfigActivity target, View source) {
    this.target = target;

    // Humidity parameter views and the acceleration trigger type. showConfigInfo writes to these
    // only when the matching feature is enabled.
    target.accelerateTriggerType = Utils.findRequiredViewAsType(source, R.id.accelerate_trigger_type, "field 'accelerateTriggerType'", TextView.class);
    target.humidityIntervalTextView = Utils.findRequiredViewAsType(source, R.id.humidity_interval, "field 'humidityIntervalTextView'", TextView.class);
    target.humidityDelayTextView = Utils.findRequiredViewAsType(source, R.id.humidity_delay, "field 'humidityDelayTextView'", TextView.class);
    target.humidityRuntime = Utils.findRequiredViewAsType(source, R.id.humidity_runtime, "field 'humidityRuntime'", TextView.class);
    target.humiditySettingParaLayout = Utils.findRequiredViewAsType(source, R.id.humidity_setting_para, "field 'humiditySettingParaLayout'", LinearLayout.class);
    // Temperature parameter views and their container layout, likewise filled and shown only when
    // temperature is enabled.
    target.tempIntervalTextView = Utils.findRequiredViewAsType(source, R.id.temp_interval, "field 'tempIntervalTextView'", TextView.class);
    target.tempDelayTextView = Utils.findRequiredViewAsType(source, R.id.temp_delay, "field 'tempDelayTextView'", TextView.class);
    target.tempRuntimeTextView = Utils.findRequiredViewAsType(source, R.id.temp_runtime, "field 'tempRuntimeTextView'", TextView.class);
    target.tempMinTextView = Utils.findRequiredViewAsType(source, R.id.temp_min, "field 'tempMinTextView'", TextView.class);
    target.tempMaxTextView = Utils.findRequiredViewAsType(source, R.id.temp_max, "field 'tempMaxTextView'", TextView.class);
    target.tempSettingParaLayout = Utils.findRequiredViewAsType(source, R.id.temp_setting_para_layout, "field 'tempSettingParaLayout'", LinearLayout.class);
    // Basic info rows: ID, battery and remaining time are filled by showSensorInfo, while config
    // time, location and account are filled by showConfigInfo.
    target.sensorIdTextView = Utils.findRequiredViewAsType(source, R.id.sensor_id_text_view, "field 'sensorIdTextView'", TextView.class);
    target.sensorBatteryTextView = Utils.findRequiredViewAsType(source, R.id.sensor_battery_text_view, "field 'sensorBatteryTextView'", TextView.class);
    target.sensorRunningTimeTextView = Utils.findRequiredViewAsType(source, R.id.sensor_running_time_text_view, "field 'sensorRunningTimeTextView'", TextView.class);
    target.sensorConfigTimeTextView = Utils.findRequiredViewAsType(source, R.id.sensor_config_time_text_view, "field 'sensorConfigTimeTextView'", TextView.class);
    target.sensorLocationTextView = Utils.findRequiredViewAsType(source, R.id.sensor_location_text_view, "field 'sensorLocationTextView'", TextView.class);
    target.sensorAccountTextView = Utils.findRequiredViewAsType(source, R.id.sensor_account_text_view, "field 'sensorAccountTextView'", TextView.class);
    // The button that bindGetDataButton subscribes to, and that showConfigInfo or
    // applySupportStatus may disable.
    target.getDataButton = Utils.findRequiredViewAsType(source, R.id.get_data_button, "field 'getDataButton'", Button.class);
    // Feature status labels. showConfigInfo sets them to open or closed, and applySupportStatus
    // may then overwrite them with the unsupported text.
    target.tempSettingStatus = Utils.findRequiredViewAsType(source, R.id.temp_setting_status, "field 'tempSettingStatus'", TextView.class);
    target.humiditySettingStatus = Utils.findRequiredViewAsType(source, R.id.humidity_setting_status, "field 'humiditySettingStatus'", TextView.class);
    target.accelerateSettingStatus = Utils.findRequiredViewAsType(source, R.id.accelerate_setting_status, "field 'accelerateSettingStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorConfigActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order, so the activity
    // keeps no view references after unbinding.
    target.accelerateTriggerType = null;
    target.humidityIntervalTextView = null;
    target.humidityDelayTextView = null;
    target.humidityRuntime = null;
    target.humiditySettingParaLayout = null;
    target.tempIntervalTextView = null;
    target.tempDelayTextView = null;
    target.tempRuntimeTextView = null;
    target.tempMinTextView = null;
    target.tempMaxTextView = null;
    target.tempSettingParaLayout = null;
    target.sensorIdTextView = null;
    target.sensorBatteryTextView = null;
    target.sensorRunningTimeTextView = null;
    target.sensorConfigTimeTextView = null;
    target.sensorLocationTextView = null;
    target.sensorAccountTextView = null;
    target.getDataButton = null;
    target.tempSettingStatus = null;
    target.humiditySettingStatus = null;
    target.accelerateSettingStatus = null;
  }
}
