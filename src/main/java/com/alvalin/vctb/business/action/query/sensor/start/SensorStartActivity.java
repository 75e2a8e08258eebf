/*
 * First sensor screen, opened when the NFC query meets a sensor tag. The user holds the sensor to
 * the device and taps the read button: AlvaLinSensorSDK reads the tag's Config and
 * SensorConfigActivity shows it. A failed read shows the SDK's error text. onCreate, onResume and
 * onPause forward the activity's lifecycle to the SDK.
 */
package com.alvalin.vctb.business.action.query.sensor.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.biz.config.Config;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.sensor.config.SensorConfigActivity;
import com.alvalin.vctb.support.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class SensorStartActivity extends NfcNotHandledActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SensorStartActivity.class);
        context.startActivity(intent);
    }

    /**
     * Left empty: the screen talks to the sensor SDK directly, with no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_start);
        RxView.clicks(findViewById(R.id.read_config_button)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> readConfig());
        AlvaLinSensorSDK.onCreate(this);
    }

    private void readConfig() {
        showNormalLoadingDialog(getString(R.string.reading_sensor_config_hint));
        AlvaLinSensorSDK.readConfig((config, error) -> onConfigRead(config, error));
    }

    private void onConfigRead(Config config, String error) {
        dismissNormalLoadingDialog();
        if (config != null) {
            SensorConfigActivity.start(this, config);
        } else {
            ToastUtils.show(this, TextUtils.isEmpty(error) ? getString(R.string.get_config_error) : error);
        }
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
