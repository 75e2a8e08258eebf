/*
 * Persists SensorRecord rows through ORMLite under an id made by joining the record's vid and
 * time. save sets that id before createOrUpdate, and deleteVid rebuilds it from the same two
 * values, so a delete only finds a row whose vid and time are unchanged. Reads print any exception
 * and return null, zero or an empty list instead of failing.
 */
package com.alvalin.vctb.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.alvalin.vctb.db.OrmDBHelper;
import com.alvalin.vctb.db.bean.SensorRecord;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SensorRecordDao extends BaseDaoImpl<SensorRecord, String> {

    public SensorRecordDao(ConnectionSource connectionSource, Class<SensorRecord> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public static SensorRecordDao newInstance(Context context) {
        return (SensorRecordDao) OrmDBHelper.getDBHelper(context, null).getDao(SensorRecordDao.class, SensorRecord.class);
    }

    public void deleteVid(SensorRecord vidBindLogBean) {
        // The bean itself must not be null; only an empty vid is screened out before the key is
        // built.
        if (TextUtils.isEmpty(vidBindLogBean.getVid())) {
            return;
        }
        try {
            // For vid "A9" and time 1000 the key is "A91000", matching what save stored.
            String id = vidBindLogBean.getVid() + vidBindLogBean.getTime();
            deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SensorRecord readById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        SensorRecord record = null;
        try {
            record = queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Counts all rows; 0 is also returned when the count fails.
     */
    public long readCount() {
        long count = 0;
        try {
            QueryBuilder queryBuilder = queryBuilder();
            count = queryBuilder.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns every record, newest time first because false makes the order descending; no
     * grouping or filtering takes place.
     */
    public List<SensorRecord> readGroupByTime() {
        List<SensorRecord> records = new ArrayList<>();
        try {
            QueryBuilder queryBuilder = queryBuilder();
            queryBuilder.orderBy("time", false);
            List<SensorRecord> recordList = queryBuilder.query();
            if (recordList != null) {
                records.addAll(recordList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * 更新或插入 新的row进表
     *
     * @param vidBindLogBean
     */
    public void save(SensorRecord vidBindLogBean) {
        try {
            // A null bean or an empty vid is skipped silently, since no key can be formed without
            // a vid.
            if (vidBindLogBean == null || TextUtils.isEmpty(vidBindLogBean.getVid())) {
                return;
            }
            vidBindLogBean.setId(vidBindLogBean.getVid() + vidBindLogBean.getTime());
            this.createOrUpdate(vidBindLogBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
