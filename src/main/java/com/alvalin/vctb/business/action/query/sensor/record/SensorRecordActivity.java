/*
 * Lists the stored sensor readings, newest first, read from SensorRecordDao on a background task.
 * Each row shows the sensor id, uid and read time; a tap opens the record in SensorDataActivity.
 * With no records the empty text is shown instead of the list.
 */
package com.alvalin.vctb.business.action.query.sensor.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.base.basenfc.NfcNotHandledActivity;
import com.alvalin.vctb.business.action.query.sensor.data.SensorDataActivity;
import com.alvalin.vctb.db.bean.SensorRecord;
import com.alvalin.vctb.db.dao.SensorRecordDao;
import com.alvalin.vctb.support.TaskRunner;
import com.alvalin.vctb.support.VidUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The list is loaded only in onCreate, so coming back from SensorDataActivity shows the records
 * read when the screen opened.
 */
public class SensorRecordActivity extends NfcNotHandledActivity {

    private RecyclerView recyclerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, SensorRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Left empty: the screen reads the database directly, with no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_record);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called after the layout manager is set, since showRecords attaches the adapter as soon
        // as the read completes.
        loadRecords();
    }

    private void loadRecords() {
        TaskRunner.runAsync(new TaskRunner.TaskCallback<String, List<SensorRecord>>() {
            @Override
            public List<SensorRecord> map(String s) {
                // The empty string passed to runAsync is ignored; map only asks the DAO, built
                // with this activity, for all records.
                return SensorRecordDao.newInstance(SensorRecordActivity.this).readGroupByTime();
            }

            @Override
            public void onSuccess(List<SensorRecord> records) {
                showRecords(records);
            }
        }, "");
    }

    private void showRecords(List<SensorRecord> records) {
        // An empty list shows the empty text, but an adapter is still attached with no rows;
        // otherwise the text is hidden.
        findViewById(R.id.no_data_text_view).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on every call over the very list that was read, and convert fills
        // each row from its SensorRecord.
        BaseQuickAdapter<SensorRecord, BaseViewHolder> adapter = new BaseQuickAdapter<SensorRecord, BaseViewHolder>(R.layout.item_sensor_record, records) {
            @Override
            protected void convert(BaseViewHolder helper, SensorRecord item) {
                helper.setText(R.id.alvalin_id, getString(R.string.sensor_id_string, item.getVid()));
                helper.setText(R.id.uid, getString(R.string.sensor_uid_string, item.getUid()));
                helper.setText(R.id.time, getString(R.string.sensor_record_time, VidUtils2.formatTimestamp(item.getTime())));
            }
        };
        // position indexes the same list the adapter shows, so the id handed to SensorDataActivity
        // belongs to the tapped row and is read back there by id.
        adapter.setOnItemClickListener((quickAdapter, view, position) ->
                SensorDataActivity.launch(SensorRecordActivity.this, records.get(position).getId()));
        recyclerView.setAdapter(adapter);
    }
}
