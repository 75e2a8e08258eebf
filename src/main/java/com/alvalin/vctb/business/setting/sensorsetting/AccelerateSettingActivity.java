/*
 * Holds the screen where the user turns acceleration sensing on or off and picks its trigger type.
 * onCreate binds the views, and loadConfig reads the stored SensorConfig into two fields.
 * initSpinners shows those fields in two spinners, and their listeners write each new choice back
 * into the same fields. A throttled tap on the save button calls saveSetting, which copies the
 * fields into the stored config, saves it through UserInfo, shows a toast and closes the screen.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import com.jakewharton.rxbinding2.view.RxView;
import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.network.model.sensor.SensorConfig;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.angmarch.views.NiceSpinner;

public class AccelerateSettingActivity extends NfcNotHandledActivity {

    @BindView(R.id.trigger_status_switch)
    NiceSpinner triggerStatusSwitch;
    @BindView(R.id.temp_status_switch)
    NiceSpinner tempStatusSwitch;
    @BindView(R.id.save_setting_button)
    Button saveSettingButton;

    /**
     * Index of the trigger spinner: 0 for the rock entry and 1 for the roll entry, in the order
     * initSpinners adds them. It stays 0 when no config has been saved.
     */
    private int triggerType;
    private int spinnerPadding;
    /**
     * Mirrors the on/off spinner. It is false by default, so with no saved config the spinner
     * starts on the closed entry.
     */
    private boolean accelerateEnable;

    private void loadConfig() {
        spinnerPadding = getResources().getDimensionPixelSize(R.dimen.spinner_padding);
        SensorConfig sensorConfig = UserInfo.getSensorConfig();
        // With no saved config both fields keep their defaults, false and 0.
        if (sensorConfig != null) {
            accelerateEnable = sensorConfig.isAccelerateEnable();
            triggerType = sensorConfig.getAcTriggerType();
        }
    }

    private void initSpinners() {
        String switchClose = getString(R.string.config_close);
        String switchOpen = getString(R.string.config_open);
        String triggerType0 = getString(R.string.trigger_type_rock);
        String triggerType1 = getString(R.string.trigger_type_roll);
        tempStatusSwitch.attachDataSource(new LinkedList<>(
                Arrays.asList(switchClose, switchOpen)));
        triggerStatusSwitch.attachDataSource(new LinkedList<>(
                Arrays.asList(triggerType0, triggerType1)));
        // index 0 = closed, index 1 = open
        tempStatusSwitch.setSelectedIndex(accelerateEnable ? 1 : 0);
        // The stored trigger type is used directly as the spinner index.
        triggerStatusSwitch.setSelectedIndex(triggerType);
        tempStatusSwitch.setBackground(getDrawable(R.drawable.border_light));
        triggerStatusSwitch.setBackground(getDrawable(R.drawable.border_light));
        tempStatusSwitch.setPadding(spinnerPadding, 0, spinnerPadding, 0);
        triggerStatusSwitch.setPadding(spinnerPadding, 0, spinnerPadding, 0);
        tempStatusSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 counts as enabled, so index 1, the open entry, sets
                // true.
                accelerateEnable = position != 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        triggerStatusSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                triggerType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void onSubmitClick(Object o) throws Exception {
        saveSetting();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccelerateSettingActivity.class));
    }

    private void saveSetting() {
        SensorConfig sensorConfig = UserInfo.getSensorConfig();
        // When nothing has been saved yet a new config is built. Otherwise only these two fields
        // change, so the temperature and humidity values already stored are kept.
        if (sensorConfig == null) {
            sensorConfig = new SensorConfig();
        }
        sensorConfig.setAccelerateEnable(accelerateEnable);
        sensorConfig.setAcTriggerType(triggerType);
        UserInfo.saveSensorConfig(sensorConfig);
        ToastUtils.show(this, R.string.setting_save_success);
        finish();
    }

    @Override
    public void initPresenter() {
    }

    private void initView() {
        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap saves only once.
        RxView.clicks(saveSettingButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onSubmitClick(o));
        initSpinners();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_setting);
        // Views must be bound before loadConfig and initView run. loadConfig must also run before
        // initSpinners, which reads the fields it fills.
        ButterKnife.bind(this);
        loadConfig();
        initView();
    }
}
