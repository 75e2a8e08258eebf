/*
 * Hub screen for sensor settings. Three buttons open the temperature, humidity and acceleration
 * editors, and the save button starts a two-step read through AlvaLinSensorSDK. requestConfig
 * shows a loading dialog and reads the sensor's Config. On success, requestVerifyCode reads a
 * verify code, and only when one arrives is ConfirmSettingActivity opened with both values. The
 * SDK is told about onCreate, onResume and onPause so it follows the activity's lifecycle.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import com.alvalin.vctb.support.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.biz.config.Config;
import com.alvalin.vctb.errors.CodeErrorMessages;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SensorMainSettingActivity extends NfcNotHandledActivity {

    @BindView(R.id.save_setting_button)
    Button saveSettingButton;
    @BindView(R.id.temp_setting_button)
    Button tempSettingButton;
    @BindView(R.id.humidity_setting_button)
    Button humiditySettingButton;
    @BindView(R.id.accelerate_setting_button)
    Button accelerateSettingButton;

    /**
     * On success the loading dialog stays open, because the verify-code read follows. On failure
     * it is closed here and the error text is passed to ToastUtils.show.
     */
    private void onConfigRead(Config config, String error) {
        if (config != null) {
            requestVerifyCode(config);
        } else {
            dismissNormalLoadingDialog();
            ToastUtils.show(this, error);
        }
    }

    /**
     * Closes the dialog on every outcome. A null or empty verify code counts as failure, and the
     * message is chosen from errorCode through CodeErrorMessages.
     */
    private void onVerifyCodeRead(Config config, String verifyCode, int errorCode, String detailError) {
        dismissNormalLoadingDialog();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.show(this, CodeErrorMessages.getSensorReadError(this, errorCode));
        } else {
            ConfirmSettingActivity.start(this, verifyCode, config);
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SensorMainSettingActivity.class);
        context.startActivity(intent);
    }

    private void requestConfig() {
        showNormalLoadingDialog(getString(R.string.sensor_setting_hint));
        // The result arrives in a callback, and onConfigRead or onVerifyCodeRead closes the dialog
        // shown above.
        AlvaLinSensorSDK.readConfig((config, error) -> onConfigRead(config, error));
    }

    private void requestVerifyCode(Config config) {
        // config is captured here so it reaches ConfirmSettingActivity together with the code.
        AlvaLinSensorSDK.readVerifyCode((verifyCode, errorCode, detailError) -> onVerifyCodeRead(config, verifyCode, errorCode, detailError));
    }

    private void initView() {
        // Each button lets through only its first tap per second, so a double tap opens one screen
        // or starts one read.
        RxView.clicks(tempSettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        TempSettingActivity.launch(SensorMainSettingActivity.this);
                    }
                });

        RxView.clicks(humiditySettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        HumiditySettingActivity.launch(SensorMainSettingActivity.this);
                    }
                });

        RxView.clicks(accelerateSettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        AccelerateSettingActivity.start(SensorMainSettingActivity.this);
                    }
                });

        RxView.clicks(saveSettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestConfig();
                    }
                });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_main_setting);
        ButterKnife.bind(this);
        initView();
        // Called after initView, and paired with the SDK calls in onResume and onPause below.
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
    }
}
