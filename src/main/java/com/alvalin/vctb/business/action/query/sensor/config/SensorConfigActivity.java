/*
 * Shows a sensor's stored configuration, received as Gson JSON, and lets the user read the
 * sensor's recorded data. onCreate restores config from the saved state or the launching intent,
 * fills the info and settings views, then marks unsupported features. The throttled Get Data
 * button validates config and calls AlvaLinSensorSDK.readSensorData. A successful read is saved as
 * a SensorRecord on a background task, and the new record's id is passed to SensorDataActivity.
 * onCreate, onPause and onResume forward the activity's lifecycle to the SDK.
 */
package com.alvalin.vctb.business.action.query.sensor.config;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.vctb.support.ToastUtils;

import com.jakewharton.rxbinding2.view.RxView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.common.utils.ServerTimer;
import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.biz.config.Config;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.sensor.data.SensorDataActivity;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.SensorRecordDao;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SensorConfigActivity extends NfcNotHandledActivity {

    @BindView(R.id.temp_interval) TextView tempIntervalTextView;
    @BindView(R.id.temp_delay) TextView tempDelayTextView;
    @BindView(R.id.temp_runtime) TextView tempRuntimeTextView;
    @BindView(R.id.temp_min) TextView tempMinTextView;
    @BindView(R.id.temp_max) TextView tempMaxTextView;
    @BindView(R.id.temp_setting_para_layout) LinearLayout tempSettingParaLayout;

    @BindView(R.id.sensor_id_text_view) TextView sensorIdTextView;
    @BindView(R.id.sensor_battery_text_view) TextView sensorBatteryTextView;
    @BindView(R.id.sensor_running_time_text_view) TextView sensorRunningTimeTextView;
    @BindView(R.id.sensor_config_time_text_view) TextView sensorConfigTimeTextView;
    @BindView(R.id.sensor_location_text_view) TextView sensorLocationTextView;
    @BindView(R.id.sensor_account_text_view) TextView sensorAccountTextView;
    @BindView(R.id.get_data_button) Button getDataButton;
    @BindView(R.id.temp_setting_status) TextView tempSettingStatus;
    @BindView(R.id.humidity_setting_status) TextView humiditySettingStatus;
    @BindView(R.id.accelerate_setting_status) TextView accelerateSettingStatus;
    @BindView(R.id.accelerate_trigger_type) TextView accelerateTriggerType;
    @BindView(R.id.humidity_interval) TextView humidityIntervalTextView;
    @BindView(R.id.humidity_delay) TextView humidityDelayTextView;
    @BindView(R.id.humidity_runtime) TextView humidityRuntime;
    @BindView(R.id.humidity_setting_para) LinearLayout humiditySettingParaLayout;

    /**
     * Set once in initParams and never replaced afterwards. Every method that reads it returns
     * early when it is null.
     */
    private Config config;
    /**
     * Grey text colour for unsupported features. It is read in onCreate before initView, because
     * applySupportStatus uses it.
     */
    private int unsupportColor;

    /**
     * map runs on the background task and builds the record: VID and UID come from the device
     * config, the time is the server time divided by 1000 with integer division (5,250 becomes 5),
     * and the whole data is re-serialised with Gson. The id that map returns is what onSuccess
     * receives. onSuccess closes the loading dialog opened in readSensorData and opens
     * SensorDataActivity. onError only closes the dialog.
     */
    private void saveSensorRecord(SensorJsonData jsonData) {

        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, String>() {
            @Override public void onError(Throwable t) {
                super.onError(t);
                dismissNormalLoadingDialog();
            }

            @Override public String map(String origin) {
                SensorRecord record = new SensorRecord();
                record.setVid(jsonData.getDeviceConfig().getDevice().getVid());
                record.setUid(jsonData.getDeviceConfig().getDevice().getUid());
                record.setTime(ServerTimer.getServerTime() / 1000L);
                record.setData(GsonUtils.toJson(jsonData));

                SensorRecordDao.newInstance(SensorConfigActivity.this).save(record);

                return record.getId();
            }

            @Override public void onSuccess(String recordId) {
                dismissNormalLoadingDialog();
                SensorDataActivity.launch(SensorConfigActivity.this, recordId);
            }
        }, "");
    }

    /**
     * Runs after showConfigInfo, so for each unsupported feature its text and grey colour
     * overwrite the open or closed status written there. If none of the three is supported, the
     * button is disabled and the labels keep what showConfigInfo set.
     */
    private void applySupportStatus() {
        if (config == null) {
            return;
        }

        boolean tempSupport = config.isSupportTemperature();
        boolean humiditySupport = config.isSupportHumility();
        boolean accelerateSupport = config.isSupportAcceleration();

        if (!tempSupport && !humiditySupport && !accelerateSupport) {
            getDataButton.setEnabled(false);
            return;
        }

        if (!tempSupport) {
            tempSettingStatus.setText(R.string.un_support);
            tempSettingStatus.setTextColor(unsupportColor);
        }

        if (!humiditySupport) {
            humiditySettingStatus.setText(R.string.un_support);
            humiditySettingStatus.setTextColor(unsupportColor);
        }

        if (!accelerateSupport) {
            accelerateSettingStatus.setText(R.string.un_support);
            accelerateSettingStatus.setTextColor(unsupportColor);
        }
    }

    /**
     * Only the button reaches this method. A missing config, or one with temperature, humidity and
     * acceleration all disabled, stops here with a toast. Only a config with at least one feature
     * enabled goes on to readSensorData.
     */
    private void checkConfigAndRead() {
        // 启动读取数据接口
        if (config == null) {
            ToastUtils.showToastRes(this, R.string.get_config_error);
            return;
        }

        boolean tempEnable = config.isTempEnable();
        boolean humilityEnable = config.isHumidityEnable();
        boolean accelateEnable = config.isAccelerateEnable();

        if (!tempEnable && !humilityEnable && !accelateEnable) {
            ToastUtils.showToastRes(this, R.string.sensor_unconfig_error);
            return;
        }

        readSensorData();
    }

    private void bindGetDataButton() {
        // throttleFirst passes the first event and drops further ones for one second, so a quick
        // double tap starts only one read.
        RxView.clicks(getDataButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override public void accept(Object object) throws Exception {
                checkConfigAndRead();
            }
        });
    }

    /**
     * Result callback for readSensorData. With non-null data the loading dialog stays open until
     * saveSensorRecord's callbacks close it. With null data it is closed here and errorMsg is
     * shown as a toast.
     */
    private void onSensorDataRead(final SensorJsonData jsonData, String errorMsg) {
        if (jsonData != null) {

            Logger.logInfo(jsonData.toString());

            // 将温度，湿度，加速度数据保存
            List tempRawList = jsonData.getTemperature().getRaw();
            List humidityRawList = jsonData.getHumidity().getRaw();
            List acclearateRawList = jsonData.getAccelerator().getRaw();

            Logger.logInfo("SensorData: " + tempRawList);
            Logger.logInfo("humidityData: " + humidityRawList);
            Logger.logInfo("accelerateData: " + acclearateRawList);

            saveSensorRecord(jsonData);
        } else {
            dismissNormalLoadingDialog();
            ToastUtils.showToast(this, errorMsg);
        }
    }

    /**
     * A null config starts nothing. The JSON is stored under the Config class name, the same key
     * that initParams and onSaveInstanceState use.
     */
    public static void start(Context context, Config config) {
        if (config == null) {
            return;
        }

        Intent intent = new Intent(context, SensorConfigActivity.class);
        intent.putExtra(Config.class.getName(), GsonUtils.toJson(config));
        context.startActivity(intent);
    }

    private void readSensorData() {
        // 调用接口开始读取数据
        showNormalLoadingDialog(getString(R.string.reading_sensor_config_hint));
        // The loading dialog opened here is closed either by onSensorDataRead on failure or by
        // saveSensorRecord's callbacks after a successful read.
        AlvaLinSensorSDK.readSensorData("", (sensorJsonData, s) -> onSensorDataRead(sensorJsonData, s));
    }

    // 显示各项配置的信息
    private void showConfigInfo() {
        if (config == null) {
            return;
        }

        int alreadyConfigTime = config.getConfigTime();
        int runningTime = config.getRunningTime();
        boolean tempEnable = config.isTempEnable();
        boolean humidityEnable = config.isHumidityEnable();
        boolean accelerateEnable = config.isAccelerateEnable();
        // With every feature disabled there is nothing to read, so the button is disabled in
        // advance. checkConfigAndRead repeats the same test on click.
        if (!tempEnable && !humidityEnable && !accelerateEnable) {
            getDataButton.setEnabled(false);
        }

        // 配置的地理位置获取
        float latitude = config.getConfigLatitude();
        float longitude = config.getConfigLongitude();
        config.getConfigLocationAccuracy();

        // A config time of 0 or less is shown as "--". Only a positive value is formatted.
        if (alreadyConfigTime > 0) {
            String configTimeString = VidUtils2.formatTimestamp(alreadyConfigTime);
            sensorConfigTimeTextView.setText(getString(R.string.sensor_config_time_string, configTimeString));
        } else {
            sensorConfigTimeTextView.setText(getString(R.string.sensor_config_time_string, "--"));
        }

        // Longitude is printed first, then latitude, joined by a comma and a space.
        sensorLocationTextView.setText(getString(R.string.sensor_config_location, longitude + ", " + latitude));
        String account = config.getAccount();
        if (TextUtils.isEmpty(account)) {
            account = "--";
        }
        sensorAccountTextView.setText(getString(R.string.sensor_config_account, account));

        // 温度

        tempSettingStatus.setText(tempEnable ? R.string.sensor_function_open : R.string.sensor_function_close);

        if (tempEnable) {
            int interval = config.getInterval();
            int delay = config.getStartDelay();
            float min = config.getRealValidMinimum();
            float max = config.getRealValidMaximum();

            String timespanString;
            // 时长为0的时候，就是无限制的，也就需要特殊处理
            if (runningTime == 0) {
                timespanString = getString(R.string.sensor_running_infinite);
            } else {
                timespanString = String.valueOf(runningTime / 3600);
            }

            // The parameter layout is only ever made visible here. When the feature is disabled,
            // the layout keeps whatever visibility the XML gives it.
            tempSettingParaLayout.setVisibility(View.VISIBLE);
            tempIntervalTextView.setText(getString(R.string.sensor_interval_para, interval));
            // The delay is divided by 60 with integer division, so 90 shows as 1 and 59 shows as
            // 0.
            tempDelayTextView.setText(getString(R.string.sensor_delay_para, delay / 60));
            tempRuntimeTextView.setText(getString(R.string.sensor_runtime_para, timespanString));
            tempMinTextView.setText(getString(R.string.sensor_min_para, min));
            tempMaxTextView.setText(getString(R.string.sensor_max_para, max));
        }

        // 湿度
        humiditySettingStatus.setText(humidityEnable ? R.string.sensor_function_open : R.string.sensor_function_close);
        // Humidity uses its own interval, delay and running-time getters with the same scaling as
        // temperature (0 means unlimited, /3600, /60). No minimum or maximum is shown for it.
        if (humidityEnable) {
            int interval = config.getHumidityInterval();
            int delay = config.getHumidityStartDelay();
            int timeSpan = config.getHumidityRunningTime();
            String timeSpanString;
            // 时长为0的时候，就是无限制的，也就需要特殊处理
            if (timeSpan == 0) {
                timeSpanString = getString(R.string.sensor_running_infinite);
            } else {
                timeSpanString = String.valueOf(timeSpan / 3600);
            }

            humiditySettingParaLayout.setVisibility(View.VISIBLE);
            humidityIntervalTextView.setText(getString(R.string.sensor_interval_para, interval));
            humidityDelayTextView.setText(getString(R.string.sensor_delay_para, delay / 60));
            humidityRuntime.setText(getString(R.string.sensor_runtime_para, timeSpanString));
        }

        accelerateSettingStatus.setText(accelerateEnable ? R.string.sensor_function_open : R.string.sensor_function_close);
        // Acceleration has no parameter values, so only the trigger type view is revealed.
        if (accelerateEnable) {
            accelerateTriggerType.setVisibility(View.VISIBLE);
        }
    }

    // 显示传感器基本信息
    private void showSensorInfo() {
        if (config != null) {
            sensorIdTextView.setText(getString(R.string.sensor_id_string, config.getVid()));
            sensorBatteryTextView.setText(getString(R.string.sensor_battery_data, config.getBattery() + "%"));
            // Remaining run time is divided by 60 and truncated to int, so 150 shows as 2. The
            // battery value is shown with a "%" suffix.
            int timespan = (int) (config.getRemainingRunTime() / 60);
            sensorRunningTimeTextView.setText(getString(R.string.sensor_running_time_string, String.valueOf(timespan)));
        }
    }

    private void initParams(Bundle savedInstanceState) {
        String configTxt;

        // Saved state takes priority over the intent, so after recreation the copy written by
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            configTxt = savedInstanceState.getString(Config.class.getName());
        } else {
            configTxt = getIntent().getStringExtra(Config.class.getName());
        }

        config = GsonUtils.fromJson(configTxt, Config.class);
    }

    /**
     * Order matters: applySupportStatus must follow showConfigInfo, or its unsupported labels
     * would be overwritten.
     */
    private void initView() {
        showSensorInfo();
        showConfigInfo();
        applySupportStatus();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_get_config);
        ButterKnife.bind(this);
        // Views must be bound and config restored before initView reads them, and the button is
        // subscribed only after initView has had a chance to disable it.
        initParams(savedInstanceState);
        unsupportColor = getResources().getColor(R.color.color_9b9b9b);
        initView();
        bindGetDataButton();

        AlvaLinSensorSDK.onCreate(this);
    }

    @Override protected void onPause() {
        super.onPause();
        AlvaLinSensorSDK.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        AlvaLinSensorSDK.onResume(this);
    }

    /**
     * Left empty: the screen talks to the sensor SDK directly, with no presenter.
     */
    @Override public void initPresenter() {

    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // A null config is not written, so the key stays absent from outState.
        if (config != null) {
            outState.putString(Config.class.getName(), GsonUtils.toJson(config));
        }
        super.onSaveInstanceState(outState);
    }
}
