/*
 * Edits the humidity part of the locally stored sensor configuration. onResume fills the form once
 * from UserInfo's SensorConfig. Each edit of the interval asks EstimateRuntime for a running-time
 * estimate and writes it into the running-time field. Saving reads the three text fields,
 * range-checks them and writes them back into the same SensorConfig before closing. The spinner
 * keeps humidityEnabled in step with the user's choice, and the running time is shown in units 60
 * times larger than the stored value.
 */
package com.alvalin.vctb.business.setting.sensorsetting;

import com.jakewharton.rxbinding2.view.RxView;
import com.alvalin.vctb.support.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalin.formalwork.R;
import com.alvalin.sensor.biz.setting.EstimateRuntime;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.support.VidUtils2;
import com.alvalin.vctb.network.model.login.UserInfo;
import com.alvalin.vctb.network.model.sensor.SensorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.angmarch.views.NiceSpinner;

public class HumiditySettingActivity extends NfcNotHandledActivity {

    @BindView(R.id.interval_content_edit_text)
    EditText intervalView;
    @BindView(R.id.start_delay_content_edit_text)
    EditText startDelayView;
    @BindView(R.id.running_content_edit_text)
    EditText runningTimeView;
    @BindView(R.id.temp_status_switch)
    NiceSpinner tempStatusSwitch;
    @BindView(R.id.save_setting_button)
    Button saveSettingButton;

    /**
     * Spinner labels, with index 0 meaning off and index 1 meaning on. The index-to-flag mapping
     * in setupStatusSpinner and loadConfig depends on this order.
     */
    private List<String> statusOptions = new ArrayList<>();
    private boolean humidityEnabled;
    /**
     * Parsed form values. readFormValues sets them just before validation, so they are current
     * only while a save is being checked.
     */
    private int interval;
    private int startDelay;
    private int runningTime;

    /**
     * The checks run in order, and the first failure passes param_error to ToastUtils.show and returns
     * without saving. Interval must be at least 1, while a start delay or running time of zero is
     * accepted.
     */
    private void validateAndSave() {
        readFormValues();
        if (interval <= 0) {
            ToastUtils.show(this, R.string.param_error);
            return;
        }
        if (startDelay < 0) {
            ToastUtils.show(this, R.string.param_error);
            return;
        }
        if (runningTime < 0) {
            ToastUtils.show(this, R.string.param_error);
            return;
        }
        saveConfig();
    }

    /**
     * Runs after every edit of the interval field. An interval of zero or less is ignored, and an
     * estimate of zero leaves the field unchanged. Example: an estimate of 7200 is written as 7200
     * / 3600 = "2".
     */
    private void updateRunningTime() {
        String intervalStr = intervalView.getText().toString();
        int intervalTimes = VidUtils2.parseIntSafe(intervalStr);
        if (intervalTimes <= 0) {
            return;
        }
        long functionRunningTime = estimateRunningTime2(intervalTimes);
        if (functionRunningTime > 0) {
            String runningTimeText = String.valueOf(functionRunningTime / (60 * 60));
            runningTimeView.setText(runningTimeText);
        }
    }

    private long estimateRunningTime2(int interval) {
        EstimateRuntime.Builder builder = new EstimateRuntime.Builder();
        // Only humidity is enabled for this estimate, so no other channel enters into it.
        builder.setHumidityEnable(true).setHumidityInterval(interval);
        long runningTime = 0;
        // Any exception from build or estimate leaves runningTime at 0, which updateRunningTime
        // treats as no estimate.
        try {
            EstimateRuntime estimateRuntime = builder.build();
            runningTime = estimateRuntime.estimateRunningTime();
        } catch (Exception e) {

        }
        return runningTime;
    }

    private void readFormValues() {
        String interval = intervalView.getText().toString();
        String startDelay = startDelayView.getText().toString();
        String runningTime = runningTimeView.getText().toString();
        this.interval = VidUtils2.parseIntSafe(interval);
        this.startDelay = VidUtils2.parseIntSafe(startDelay);
        // The displayed running time is multiplied by 60 before storage, so a shown "2" is saved
        // as 120. loadConfig divides by 60 to reverse this.
        this.runningTime = VidUtils2.parseIntSafe(runningTime) * 60;
    }

    private void setupStatusSpinner() {
        statusOptions.add(getString(R.string.config_close));
        statusOptions.add(getString(R.string.config_open));
        tempStatusSwitch.attachDataSource(statusOptions);
        // This runs from onCreate, before loadConfig, so humidityEnabled is still false and off is
        // preselected. loadConfig sets the real index later.
        tempStatusSwitch.setSelectedIndex(humidityEnabled ? 1 : 0);
        tempStatusSwitch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any index other than 0 means enabled.
                humidityEnabled = position != 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tempStatusSwitch.setBackground(getDrawable(R.drawable.border_light));
        tempStatusSwitch.setPadding(
                getResources().getDimensionPixelSize(R.dimen.spinner_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.spinner_padding), 0);
    }

    private void onSaveClicked(Object v) throws Exception {
        validateAndSave();
    }

    /**
     * Starts the screen with no extras, because all input comes from UserInfo's stored config.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, HumiditySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * With no stored config the form stays empty and humidityEnabled stays false.
     */
    private void loadConfig() {
        SensorConfig config = UserInfo.getSensorConfig();
        if (config != null) {
            humidityEnabled = config.isHumidityEnable();
            tempStatusSwitch.setSelectedIndex(humidityEnabled ? 1 : 0);
            // Setting the interval fires the text watcher, which may overwrite the running-time
            // field with an estimate. Writing the stored running time afterwards keeps the saved
            // value on screen.
            intervalView.setText(String.valueOf(config.getHumidityInterval()));
            startDelayView.setText(String.valueOf(config.getHumidityStartDelay()));
            // This is integer division, so a stored 125 shows as 2 and is saved back as 120 unless
            // edited.
            runningTimeView.setText(String.valueOf(config.getHumidityRunningTime() / 60));
        }
    }

    private void saveConfig() {
        // Only the humidity fields change, and any other values in an existing config are kept.
        // When none is stored, a new SensorConfig is used.
        SensorConfig config = UserInfo.getSensorConfig();
        if (config == null) {
            config = new SensorConfig();
        }
        config.setHumidityEnable(humidityEnabled);
        config.setHumidityInterval(interval);
        config.setHumidityStartDelay(startDelay);
        config.setHumidityRunningTime(runningTime);
        UserInfo.saveSensorConfig(config);
        ToastUtils.show(this, R.string.setting_save_success);
        // The screen closes only after a successful save.
        finish();
    }

    private void initView() {
        // throttleFirst ignores further emissions for one second after the first, so a double tap
        // saves once.
        RxView.clicks(saveSettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onSaveClicked(v));

        intervalView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRunningTime();
            }
        });

        setupStatusSpinner();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humidity_setting);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Ensures loadConfig runs only on the first resume, so returning to the screen keeps unsaved
     * edits.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            loadConfig();
        }
    }
}
