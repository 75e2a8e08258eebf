/*
 * Shows the stored sensor settings for a final check, asks the user to retype a verification code,
 * and sends the settings to the sensor through AlvaLinSensorSDK. start passes the code and the
 * device Config as extras, and initParams reads them back, or reads them from saved state when the
 * activity is recreated. On the first resume the code image is drawn, the stored SensorConfig is
 * shown, and functions the device lacks are marked unsupported. A throttled tap on submit checks
 * the typed code, builds a SettingParam and waits for the SDK callback. The callback either
 * finishes the screen or warns that the configured running time exceeds the hours the sensor
 * reports.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.biz.config.Config;
import com.alvalin.sensor.biz.setting.AccelerateType;
import com.alvalin.sensor.biz.setting.SetConfigNotifier;
import com.alvalin.sensor.biz.setting.SettingParam;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.support.VerifyCodeHelper;
import com.alvalin.vctb.support.Logger;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.network.model.sensor.SensorConfig;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.view.dialog.dialogfragment.MsgDialog;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ConfirmSettingActivity extends NfcNotHandledActivity {

    @BindView(R.id.password_layout)
    TextInputLayout passwordLayout;
    @BindView(R.id.verification_layout)
    TextInputLayout verificationLayout;
    @BindView(R.id.parameter_title)
    TextView parameterTitle;
    @BindView(R.id.temp_setting_status)
    TextView tempSettingStatus;
    @BindView(R.id.temp_interval)
    TextView tempIntervalTextView;
    @BindView(R.id.temp_delay)
    TextView tempDelayTextView;
    @BindView(R.id.temp_runtime)
    TextView tempRuntimeTextView;
    @BindView(R.id.temp_min)
    TextView tempMinTextView;
    @BindView(R.id.temp_max)
    TextView tempMaxTextView;
    @BindView(R.id.temp_setting_para_layout)
    LinearLayout tempSettingParaLayout;
    @BindView(R.id.humidity_setting_status)
    TextView humiditySettingStatus;
    @BindView(R.id.humidity_interval)
    TextView humidityIntervalTextView;
    @BindView(R.id.humidity_delay)
    TextView humidityDelayTextView;
    @BindView(R.id.humidity_runtime)
    TextView humidityRuntime;
    @BindView(R.id.humidity_setting_para)
    LinearLayout humiditySettingParaLayout;
    @BindView(R.id.accelerate_title_text_view)
    TextView accelerateTitleTextView;
    @BindView(R.id.accelerate_setting_status)
    TextView accelerateSettingStatus;
    @BindView(R.id.accelerate_trigger_type)
    TextView accelerateTriggerType;
    @BindView(R.id.verification_code)
    EditText verificationCodeEditText;
    @BindView(R.id.verification_code_image_view)
    ImageView verificationCodeImageView;
    @BindView(R.id.submit_setting_button)
    Button submitSettingButton;

    private String verifyCode;
    /**
     * Stays empty until showSensorConfig finds at least one enabled function and calls
     * loadAccount. This value is what buildSettingParam puts into the request.
     */
    private String account = "";

    private SensorConfig sensorConfig;
    /**
     * Device capabilities, rebuilt from JSON in initParams. It is null if no JSON was found, and
     * then showUnsupportedStatus does nothing.
     */
    private Config config;

    /**
     * Makes onResume fill the views only once, so coming back from the background does not redraw
     * the settings or the code image.
     */
    private boolean firstResume = true;
    private int unsupportTextColor;

    private void submitIfVerified() {
        // The code is checked locally before anything is sent. A mismatch only shows a toast and
        // leaves the form as it is.
        if (!isVerifyCodeCorrect()) {
            ToastUtils.show(this, R.string.sensor_setting_verify_code);
            return;
        }
        submitConfig();
    }

    private void showUnsupportedStatus() {
        if (config == null) return;
        boolean supportTemperature = config.isSupportTemperature();
        boolean supportHumility = config.isSupportHumility();
        boolean supportAcceleration = config.isSupportAcceleration();
        // If the device supports none of the three functions the button is disabled and the labels
        // are left unchanged.
        if(!supportTemperature && !supportHumility && !supportAcceleration) {
            submitSettingButton.setEnabled(false);
            return;
        }
        // This runs after showSensorConfig in onResume, so these labels replace the open or close
        // text set there.
        if(!supportTemperature) {
            tempSettingStatus.setText(R.string.un_support);
            tempSettingStatus.setTextColor(unsupportTextColor);
        }
        if(!supportHumility) {
            humiditySettingStatus.setText(R.string.un_support);
            humiditySettingStatus.setTextColor(unsupportTextColor);
        }
        if (!supportAcceleration) {
            accelerateSettingStatus.setText(R.string.un_support);
            accelerateSettingStatus.setTextColor(unsupportTextColor);
        }
    }

    private void onSubmitSuccess() {
        ToastUtils.showMessage(this, getString(R.string.sensor_config_submit_success));
        finish();
    }

    public static void start(Context context, String verifyCode, Config config) {
        // A missing code or config means no screen is opened at all, and no message is shown.
        if (TextUtils.isEmpty(verifyCode) || config == null) {
            return;
        }
        Intent intent = new Intent(context, ConfirmSettingActivity.class);
        intent.putExtra("verifyCode", verifyCode);
        // The config travels as JSON under its class name, the same key that initParams and
        // onSaveInstanceState use.
        intent.putExtra(Config.class.getName(), GsonUtils.toJson(config));
        context.startActivity(intent);
    }

    @Override
    public void initPresenter() {
    }

    private void loadAccount() {
        account = AppPrefs.getAccount(); // the login saves the account in AppPrefs; UserInfo's store is never written
    }

    private void showSensorConfig() {
        sensorConfig = UserInfo.getSensorConfig();
        // With no saved config, or with all three functions off below, submitting is blocked and
        // account stays empty.
        if (sensorConfig == null) {
            submitSettingButton.setEnabled(false);
            return;
        }
        boolean tempSwitch = sensorConfig.isTempEnable();
        boolean humiditySwitch = sensorConfig.isHumidityEnable();
        boolean accelerateSwitch = sensorConfig.isAccelerateEnable();
        if (!tempSwitch && !humiditySwitch && !accelerateSwitch) {
            submitSettingButton.setEnabled(false);
            return;
        }
        loadAccount();
        tempSettingStatus.setText(tempSwitch ? R.string.sensor_function_open : R.string.sensor_function_close);
        if (tempSwitch) {
            int interval = sensorConfig.getInterval();
            int startDelay = sensorConfig.getStartDelay();
            float validMin = sensorConfig.getValidMinimum();
            float validMax = sensorConfig.getValidMaximum();
            // Integer division by 60, so a stored 150 is shown as 2 and any value below 60 as 0.
            int runtime = (sensorConfig.getRunningTime()) / 60;
            tempSettingParaLayout.setVisibility(View.VISIBLE);
            tempIntervalTextView.setText(getString(R.string.sensor_interval_para, interval));
            tempDelayTextView.setText(getString(R.string.sensor_delay_para, startDelay));
            tempRuntimeTextView.setText(getString(R.string.sensor_runtime_para, String.valueOf(runtime)));
            tempMinTextView.setText(getString(R.string.sensor_min_para, validMin));
            tempMaxTextView.setText(getString(R.string.sensor_max_para, validMax));
        }
        humiditySettingStatus.setText(humiditySwitch ? R.string.sensor_function_open : R.string.sensor_function_close);
        if (humiditySwitch) {
            int interval = sensorConfig.getHumidityInterval();
            int startDelay = sensorConfig.getHumidityStartDelay();
            int runningTime = (sensorConfig.getHumidityRunningTime()) / 60;
            humiditySettingParaLayout.setVisibility(View.VISIBLE);
            humidityIntervalTextView.setText(getString(R.string.sensor_interval_para, interval));
            humidityDelayTextView.setText(getString(R.string.sensor_delay_para, startDelay));
            humidityRuntime.setText(getString(R.string.sensor_runtime_para, String.valueOf(runningTime)));
        }
        accelerateSettingStatus.setText(accelerateSwitch ? R.string.sensor_function_open : R.string.sensor_function_close);
        // Only the trigger type row is made visible; its text is not set here.
        if(accelerateSwitch) {
            accelerateTriggerType.setVisibility(View.VISIBLE);
        }
    }

    private void showRuntimeExceededDialog(long interval) {
        String msg = getString(R.string.sensor_config_running_time, interval);
        // Choosing yes closes the screen; choosing no leaves it open.
        MsgDialog.show(getSupportFragmentManager(), msg, new MsgDialog.MsgDialogListener() {
            @Override
            public void yes() {
                finish();
            }

            @Override
            public void no() {

            }
        });
    }

    private void refreshVerifyCode() {
        // Draws the same code string again as a new bitmap; the code itself does not change.
        verificationCodeImageView.setImageBitmap(VerifyCodeHelper.getInstance().createBitmap(verifyCode));
    }

    private boolean isVerifyCodeCorrect() {
        // The match ignores case, so a stored aB3 accepts Ab3 typed by the user.
        return verifyCode.toLowerCase().equals(verificationCodeEditText.getText().toString().toLowerCase());
    }

    private void buildSettingParam(SensorConfig sensorConfig) {
        // Each enable flag is ANDed with the device's support. A function switched on in the saved
        // config but not supported by the device is therefore sent as disabled.
        SettingParam settingParam = new SettingParam.Builder()
                .setVerifyCode(verifyCode)
                .setAccount(account)
                .setTempEnable(sensorConfig.isTempEnable() && config.isSupportTemperature())
                .setInterval(sensorConfig.getInterval())
                .setStartDelay(sensorConfig.getStartDelay())
                .setRunningTime(sensorConfig.getRunningTime())
                .setValidMinimum(sensorConfig.getValidMinimum())
                .setValidMaximum(sensorConfig.getValidMaximum())
                .setHumidityEnable(sensorConfig.isHumidityEnable() && config.isSupportHumility())
                .setHumidityInterval(sensorConfig.getHumidityInterval())
                .setHumidityStartDelay(sensorConfig.getHumidityStartDelay())
                .setHumidityRunningTime(sensorConfig.getHumidityRunningTime())
                .setAccelerateEnable(sensorConfig.isAccelerateEnable() && config.isSupportAcceleration())
                .setAccelerateType(AccelerateType.TRIGGER_TYPE_ROCK)
                .build();
        // The built parameters go straight to the SDK, and the reply arrives in the callback set
        // up in sendConfig.
        sendConfig(settingParam);
    }

    private void submitConfig() {
        showNormalLoadingDialog(getString(R.string.sensor_setting_hint));
        if (sensorConfig == null) {
            ToastUtils.showMessage(this, "Config Empty");
            return;
        }
        // Only exceptions thrown while building or starting the request land here; they close the
        // loading dialog and show their message. A failure reported by the SDK comes back through
        // onResult instead.
        try {
            buildSettingParam(sensorConfig);
        } catch (Exception e) {
            dismissNormalLoadingDialog();
            ToastUtils.showMessage(this, e.getMessage());
        }
    }

    private void initParams(Bundle savedInstanceState) {
        String configJson;
        // A recreated activity reads what onSaveInstanceState stored. A fresh start reads the
        // extras written by start.
        if (savedInstanceState != null) {
            verifyCode = savedInstanceState.getString("verifyCode");
            configJson = savedInstanceState.getString(Config.class.getName());
        } else {
            Intent intent = getIntent();
            verifyCode = intent.getStringExtra("verifyCode");
            configJson = intent.getStringExtra(Config.class.getName());
        }
        config = GsonUtils.fromJson(configJson, Config.class);
    }

    private void initView() {
        RxView.clicks(submitSettingButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                submitIfVerified();
            }
        });
        RxView.clicks(verificationCodeImageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                refreshVerifyCode();
            }
        });
    }

    private void sendConfig(SettingParam settingParam) {
        AlvaLinSensorSDK.setupConfig(settingParam, new SetConfigNotifier() {
            @Override
            public void onResult(int errorCode, String message, long time) {
                dismissNormalLoadingDialog();
                // An error code of 1 is the success case. Any other code is logged and shown
                // together with the SDK's message.
                if (errorCode == 1) {
                    // compare the configured running hours with the hours reported by the sensor
                    int runnedHour = (int) (time / (60 * 60));
                    int tempConfigHour = sensorConfig.getRunningTime() / 60;
                    int humidityConfigHour = sensorConfig.getHumidityRunningTime() / 60;
                    // If either configured value is larger than the reported hours, for example 30
                    // against 24, the dialog shows the reported hours instead of finishing.
                    if (tempConfigHour > runnedHour || humidityConfigHour > runnedHour) {
                        showRuntimeExceededDialog(runnedHour);
                    } else {
                        onSubmitSuccess();
                    }
                } else {
                    Logger.logInfo("Config Error: "+message);
                    ToastUtils.showMessage(ConfirmSettingActivity.this, "Config Error: "+ message);
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_setting);
        ButterKnife.bind(this);
        initParams(savedInstanceState);
        initView();
        unsupportTextColor = getResources().getColor(R.color.color_9b9b9b);
        // The SDK is told about this activity's create, resume and pause events as they happen.
        AlvaLinSensorSDK.onCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AlvaLinSensorSDK.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlvaLinSensorSDK.onResume(this);
        // showUnsupportedStatus must follow showSensorConfig so that its unsupported labels
        // replace the open or close text.
        if (firstResume) {
            firstResume = false;
            refreshVerifyCode();
            showSensorConfig();
            showUnsupportedStatus();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("verifyCode", verifyCode);
        // The config is saved only when present, while verifyCode is written every time, even when
        // null.
        if (config != null) {
            outState.putString(Config.class.getName(), GsonUtils.toJson(config));
        }
        super.onSaveInstanceState(outState);
    }
}
