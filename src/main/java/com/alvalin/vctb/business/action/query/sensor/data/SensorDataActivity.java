/*
 * Shows one stored SensorRecord: its sensor id, uid and read time, and in three tabs its
 * temperature, humidity and acceleration series (acceleration as the magnitude of x, y and z),
 * each with minimum, maximum and average and a line chart drawn into the graph ImageView. The
 * verify button sends the record's stored JSON to the SDK host through
 * AlvaLinSensorSDK.verifySensorDataBatch and shows the verdict.
 */
package com.alvalin.vctb.business.action.query.sensor.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalin.common.utils.GsonUtils;
import com.alvalin.formalwork.R;
import com.alvalin.sensor.AlvaLinSensorSDK;
import com.alvalin.sensor.biz.temperature.SensorJsonData;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.support.VidUtils2;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds one loaded record at a time: record and sensorData stay null until the background read in
 * loadRecord finishes, so tab changes and the verify button act on whatever has arrived by then.
 */
public class SensorDataActivity extends NfcNotHandledActivity {
    /**
     * Extra key written by launch and read back in onCreate to pick the record to show.
     */
    private static final String EXTRA_RECORD_ID = "recordId";
    /**
     * The chart bitmap has a fixed pixel size whatever the ImageView measures; with the padding on
     * every side the plot area is 560 by 260 pixels.
     */
    private static final int CHART_WIDTH = 600;
    private static final int CHART_HEIGHT = 300;
    private static final int CHART_PADDING = 20;

    private TabLayout tabLayout;
    private ImageView graphImageView;
    private TextView statusTextView;
    private TextView dataStatusTextView;
    /**
     * Filled by showSeries: index 0 shows the minimum, 1 the maximum and 2 the average of the
     * selected series.
     */
    private final TextView[] valueTextViews = new TextView[3];

    /**
     * Null until the record is loaded; verifyData does nothing while it is null.
     */
    private SensorRecord record;
    /**
     * Parsed from the record's stored JSON; readSeries and unitOf return empty results while it is
     * null.
     */
    private SensorJsonData sensorData;

    /**
     * A null recordId is passed through as is; loadRecord turns it into an empty string before the
     * lookup.
     */
    public static void launch(Context context, String recordId) {
        Intent intent = new Intent(context, SensorDataActivity.class);
        intent.putExtra(EXTRA_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    /**
     * Left empty: the screen reads the database and the sensor SDK directly, with no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_data);
        tabLayout = findViewById(R.id.sensor_data_tab_layout);
        graphImageView = findViewById(R.id.graph);
        statusTextView = findViewById(R.id.status_text_view);
        dataStatusTextView = findViewById(R.id.data_status_text_view);
        valueTextViews[0] = findViewById(R.id.value1);
        valueTextViews[1] = findViewById(R.id.value2);
        valueTextViews[2] = findViewById(R.id.value3);
        // The order the tabs are added in fixes the index that readSeries and unitOf use: 0
        // temperature, 1 humidity, 2 acceleration.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.temp_setting_title));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.humidity_setting_title));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.accelerate_setting_title));
        // Only a change of tab redraws; reselecting the same tab keeps the chart and values
        // already shown.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSeries(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // throttleFirst drops further clicks for one second after the first, so a double tap
        // starts a single verification.
        RxView.clicks(findViewById(R.id.data_verify_button)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> verifyData());
        // Runs last because showRecord writes into the views and reads the selected tab set up
        // above.
        loadRecord(getIntent().getStringExtra(EXTRA_RECORD_ID));
    }

    private void loadRecord(String recordId) {
        // map does the database read by id and onSuccess hands the record to showRecord, so views
        // are only touched once the result is delivered.
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, SensorRecord>() {
            @Override
            public SensorRecord map(String id) {
                return SensorRecordDao.newInstance(SensorDataActivity.this).readById(id);
            }

            @Override
            public void onSuccess(SensorRecord result) {
                showRecord(result);
            }
        }, recordId == null ? "" : recordId);
    }

    private void showRecord(SensorRecord result) {
        record = result;
        sensorData = GsonUtils.fromJson(result.getData(), SensorJsonData.class);
        ((TextView) findViewById(R.id.alvalin_id)).setText(getString(R.string.sensor_id_string, result.getVid()));
        ((TextView) findViewById(R.id.uid)).setText(getString(R.string.sensor_uid_string, result.getUid()));
        ((TextView) findViewById(R.id.time)).setText(getString(R.string.sensor_record_time, VidUtils2.formatTimestamp(result.getTime())));
        // The tab listener fires only on a change of tab, so the series for the tab already
        // selected has to be drawn here once the data exists.
        showSeries(tabLayout.getSelectedTabPosition());
    }

    /** 0 temperature, 1 humidity, 2 acceleration magnitude; missing or unreadable samples are skipped. */
    private List<Float> readSeries(int index) {
        // Stays empty when there is no parsed data, the section or its list is missing, or the
        // index is outside 0 to 2.
        List<Float> values = new ArrayList<>();
        if (sensorData == null) {
            return values;
        }
        if (index == 0 && sensorData.getTemperature() != null && sensorData.getTemperature().getData() != null) {
            for (SensorJsonData.TemperatureBean.DataBean bean : sensorData.getTemperature().getData()) {
                addValue(values, bean.getValue());
            }
        } else if (index == 1 && sensorData.getHumidity() != null && sensorData.getHumidity().getData() != null) {
            for (SensorJsonData.HumidityBean.DataBean bean : sensorData.getHumidity().getData()) {
                addValue(values, bean.getValue());
            }
        } else if (index == 2 && sensorData.getAccelerator() != null && sensorData.getAccelerator().getData() != null) {
            for (SensorJsonData.AcceleratorBean.DataBean bean : sensorData.getAccelerator().getData()) {
                // A missing axis counts as 0: for x 3, y 4 and z missing the magnitude is 5.
                float x = bean.getX() == null ? 0 : bean.getX();
                float y = bean.getY() == null ? 0 : bean.getY();
                float z = bean.getZ() == null ? 0 : bean.getZ();
                values.add((float) Math.sqrt(x * x + y * y + z * z));
            }
        }
        return values;
    }

    private void addValue(List<Float> values, String value) {
        try {
            // The text is trimmed before parsing, so " 23.5 " gives 23.5; a null value throws
            // inside the try and is skipped like unreadable text.
            values.add(Float.parseFloat(value.trim()));
        } catch (Exception e) {
            // an empty or unreadable sample is not plotted
        }
    }

    private String unitOf(int index) {
        if (sensorData == null) {
            return "";
        }
        if (index == 0 && sensorData.getTemperature() != null) {
            return sensorData.getTemperature().getUnit();
        }
        if (index == 1 && sensorData.getHumidity() != null) {
            return sensorData.getHumidity().getUnit();
        }
        if (index == 2 && sensorData.getAccelerator() != null) {
            return sensorData.getAccelerator().getUnit();
        }
        // An empty unit leaves only the number and a trailing space in the formatted values.
        return "";
    }

    private void showSeries(int index) {
        List<Float> values = readSeries(index);
        // The count is shown even when it is zero, and drawChart still draws the bare axes for an
        // empty list.
        statusTextView.setText(getString(R.string.sensor_data_count, values.size()));
        graphImageView.setImageBitmap(drawChart(values));
        if (values.isEmpty()) {
            for (TextView textView : valueTextViews) {
                textView.setText("--");
            }
            return;
        }
        // min and max start from the first sample rather than 0, so an all-negative series keeps
        // its true maximum; for 2, 5 and 8 the views show 2.0, 8.0 and 5.0.
        float min = values.get(0);
        float max = values.get(0);
        float sum = 0;
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
            sum += value;
        }
        String unit = unitOf(index);
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language; %.1f
        // rounds 21.46 to 21.5.
        valueTextViews[0].setText(String.format(Locale.ENGLISH, "%.1f %s", min, unit));
        valueTextViews[1].setText(String.format(Locale.ENGLISH, "%.1f %s", max, unit));
        valueTextViews[2].setText(String.format(Locale.ENGLISH, "%.1f %s", sum / values.size(), unit));
    }

    /** A line plot of the values in order, scaled between their minimum and maximum. */
    private Bitmap drawChart(List<Float> values) {
        // A new bitmap is made on every call and replaces the one shown before.
        Bitmap bitmap = Bitmap.createBitmap(CHART_WIDTH, CHART_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint axisPaint = new Paint();
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(2);
        int bottom = CHART_HEIGHT - CHART_PADDING;
        int right = CHART_WIDTH - CHART_PADDING;
        // Left axis at x 20 from y 20 down to 280, then the bottom axis at y 280 from x 20 to 580.
        canvas.drawLine(CHART_PADDING, CHART_PADDING, CHART_PADDING, bottom, axisPaint);
        canvas.drawLine(CHART_PADDING, bottom, right, bottom, axisPaint);
        if (values.isEmpty()) {
            return bitmap;
        }
        float min = values.get(0);
        float max = values.get(0);
        for (float value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // A flat series would divide by zero, so span falls back to 1; every point then sits on
        // the bottom axis.
        float span = max > min ? max - min : 1;
        // Points are spread evenly over the 560 pixel width: five values sit 140 pixels apart,
        // while a single value gets step 0 and only a moveTo, so no line appears.
        float step = values.size() > 1 ? (float) (right - CHART_PADDING) / (values.size() - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = CHART_PADDING + step * i;
            // Canvas y grows downward, so the minimum maps to the bottom at 280 and the maximum to
            // the top at 20; with min 10 and max 30 a value of 20 lands at 280 - 260 * 10 / 20 =
            // 150.
            float y = bottom - (bottom - CHART_PADDING) * (values.get(i) - min) / span;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        canvas.drawPath(path, linePaint);
        return bitmap;
    }

    private void verifyData() {
        // Nothing happens before the record has loaded.
        if (record == null) {
            return;
        }
        // The dialog opens before the SDK call, and every path ends in onVerified, which dismisses
        // it.
        showNormalLoadingDialog(getString(R.string.verifying));
        try {
            AlvaLinSensorSDK.verifySensorDataBatch(record.getData(), (code, isPass, detail) -> onVerified(code, isPass, detail));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown by the SDK is reported through the same callback
            // with code 0 and its message, so the dialog still closes.
            onVerified(0, false, e.getMessage());
        }
    }

    private void onVerified(int code, boolean isPass, String detail) {
        dismissNormalLoadingDialog();
        // Only code 1 carries a pass or fail verdict; any other code shows the error text with the
        // detail, or with the code itself when the detail is empty, such as 0 for an exception
        // without a message.
        if (code == 1) {
            dataStatusTextView.setText(isPass ? R.string.data_verify_pass : R.string.data_verify_fail);
        } else {
            dataStatusTextView.setText(getString(R.string.data_verify_error, TextUtils.isEmpty(detail) ? String.valueOf(code) : detail));
        }
    }
}
