/*
 * Edits the temperature part of the locally stored sensor configuration: enable flag, interval,
 * valid minimum and maximum, start delay and running time. onResume fills the form once from
 * UserInfo's SensorConfig. Edits to the interval, maximum or minimum ask EstimateRuntime for a
 * running-time estimate and write it into the running-time field. Saving reads every field, checks
 * it against fixed limits of -40 and 85 for the temperatures, and writes everything back into the
 * same SensorConfig before closing. The running time is shown in units 60 times larger than the
 * stored value.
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
import com.alvalin.vctb.view.bar.AlvaLinBarLayout;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class TempSettingActivity extends NfcNotHandledActivity {

    @BindView(R.id.interval_content_edit_text)
    EditText intervalContentEditText;
    @BindView(R.id.temp_max_content_edit_text)
    EditText tempMaxContentEditText;
    @BindView(R.id.temp_min_content_edit_text)
    EditText tempMinContentEditText;
    @BindView(R.id.start_delay_content_edit_text)
    EditText startDelayContentEditText;
    @BindView(R.id.running_content_edit_text)
    EditText runningContentEditText;
    @BindView(R.id.temp_status_switch)
    NiceSpinner tempStatusSwitch;
    @BindView(R.id.save_setting_button)
    Button saveSettingButton;
    @BindView(R.id.appBar_layout)
    AlvaLinBarLayout appBarLayout;

    /**
     * Follows the spinner, false for index 0 and true otherwise. It starts false to match the
     * preselected index.
     */
    private boolean tempEnabled;
    /**
     * Parsed form values. readFormValues sets them right before validation.
     */
    private int interval;
    private float maxTemp;
    private float minTemp;
    private int startDelay;
    private int runningTime;

    /**
     * The checks run in order, and the first failure passes param_error to ToastUtils.show and returns
     * without saving. Interval must be positive, and start delay and running time may be zero. The
     * minimum may go down to -40 and the maximum up to 85, both inclusive.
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
        if (minTemp < -40) {
            ToastUtils.show(this, R.string.param_error);
            return;
        }
        if (maxTemp > 85) {
            ToastUtils.show(this, R.string.param_error);
            return;
        }
        saveConfig();
    }

    /**
     * Runs after any edit of the interval, maximum or minimum field. It uses the same interval and
     * temperature limits as validateAndSave, so no estimate is made for values that could not be
     * saved. An estimate of zero leaves the field untouched, and an estimate of 10800 shows as
     * "3".
     */
    private void updateRunningTime() {
        String intervalStr = intervalContentEditText.getText().toString();
        String minTempStr = tempMinContentEditText.getText().toString();
        String maxTempStr = tempMaxContentEditText.getText().toString();
        int intervalTimes = VidUtils2.parseIntSafe(intervalStr);
        float minTemp = VidUtils2.parseFloatSafe(minTempStr);
        float maxTemp = VidUtils2.parseFloatSafe(maxTempStr);
        if (intervalTimes <= 0 || maxTemp > 85 || minTemp < -40) {
            return;
        }
        long functionRunningTime = estimateRunningTime3(intervalTimes, minTemp, maxTemp);
        if (functionRunningTime > 0) {
            String runningTimeText = String.valueOf(functionRunningTime / (60 * 60));
            runningContentEditText.setText(runningTimeText);
        }
    }

    private long estimateRunningTime3(int interval, float minTemp, float maxTemp) {
        EstimateRuntime.Builder builder = new EstimateRuntime.Builder();
        // Temperatures go to the builder as tenths, truncated toward zero: 25.5 becomes 255 and
        // -12.55 becomes -125.
        builder.setTempEnable(true).setTempInterval(interval).setValidMinimum((int) (minTemp * 10))
                .setValidMaximum((int) (maxTemp * 10));
        long runningTime = 0;
        // Any exception from build or estimate yields 0, which updateRunningTime treats as no
        // estimate.
        try {
            EstimateRuntime estimateRuntime = builder.build();
            runningTime = estimateRuntime.estimateRunningTime();
        } catch (Exception e) {

        }
        return runningTime;
    }

    private void readFormValues() {
        String interval = intervalContentEditText.getText().toString();
        String startDelay = startDelayContentEditText.getText().toString();
        String runningTime = runningContentEditText.getText().toString();
        String maxTemp = tempMaxContentEditText.getText().toString();
        String minTemp = tempMinContentEditText.getText().toString();
        this.interval = VidUtils2.parseIntSafe(interval);
        this.startDelay = VidUtils2.parseIntSafe(startDelay);
        // The running time shown is multiplied by 60 for storage, so "3" becomes 180.
        this.runningTime = VidUtils2.parseIntSafe(runningTime) * 60;
        this.minTemp = VidUtils2.parseFloatSafe(minTemp);
        this.maxTemp = VidUtils2.parseFloatSafe(maxTemp);
    }

    private void setupStatusSpinner() {
        String string1 = getString(R.string.config_close);
        String string2 = getString(R.string.config_open);
        // Index 0 is off and index 1 is on, and both the listener and loadConfig rely on this
        // order.
        tempStatusSwitch.attachDataSource(new LinkedList<>(Arrays.asList(string1, string2)));
        // Off is preselected to match tempEnabled's initial false. loadConfig moves it to on if
        // the stored config says so.
        tempStatusSwitch.setSelectedIndex(0);
        tempStatusSwitch.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                tempEnabled = position != 0;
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
     * Starts the screen with no extras, because the form is filled from UserInfo's stored config.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TempSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * With no stored config the form stays empty and tempEnabled stays false.
     */
    private void loadConfig() {
        SensorConfig config = UserInfo.getSensorConfig();
        if (config != null) {
            tempEnabled = config.isTempEnable();
            tempStatusSwitch.setSelectedIndex(tempEnabled ? 1 : 0);
            // The interval, maximum and minimum setText calls each fire a text watcher that may
            // write an estimate into the running-time field. Setting the running time last keeps
            // the stored value on screen.
            intervalContentEditText.setText(String.valueOf(config.getInterval()));
            tempMaxContentEditText.setText(String.valueOf(config.getValidMaximum()));
            tempMinContentEditText.setText(String.valueOf(config.getValidMinimum()));
            startDelayContentEditText.setText(String.valueOf(config.getStartDelay()));
            // This is integer division, so a stored 185 shows as 3 and is saved back as 180 unless
            // edited.
            runningContentEditText.setText(String.valueOf(config.getRunningTime() / 60));
        }
    }

    private void saveConfig() {
        // Only temperature fields are overwritten, and other values of an existing config survive.
        // When none is stored, a new SensorConfig is created.
        SensorConfig config = UserInfo.getSensorConfig();
        if (config == null) {
            config = new SensorConfig();
        }
        config.setTempEnable(tempEnabled);
        config.setInterval(interval);
        config.setStartDelay(startDelay);
        config.setRunningTime(runningTime);
        config.setValidMinimum(minTemp);
        config.setValidMaximum(maxTemp);
        UserInfo.saveSensorConfig(config);
        ToastUtils.show(this, R.string.setting_save_success);
        finish();
    }

    private void initView() {
        // throttleFirst lets one emission through per second, so a double tap saves once.
        RxView.clicks(saveSettingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onSaveClicked(v));

        // The three watchers share updateRunningTime, so a change to any input of the estimate
        // refreshes it.
        intervalContentEditText.addTextChangedListener(new TextWatcher() {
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

        tempMaxContentEditText.addTextChangedListener(new TextWatcher() {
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
        tempMinContentEditText.addTextChangedListener(new TextWatcher() {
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
        setContentView(R.layout.activity_temp_setting);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Limits loadConfig to the first resume, so returning to the screen keeps unsaved edits.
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
