/*
 * Persists DataPoint rows through ORMLite, keyed by a string made from the current account id, the
 * point's instance uuid and its time. save builds that key and stamps the account id before
 * createOrUpdate. deleteVid rebuilds the same key, so it only finds points saved while the same
 * account is current. Reads print failures and fall back to null, zero or an empty list.
 */
package com.alvalin.vctb.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.alvalin.vctb.storage.AppPrefs;
import com.alvalin.vctb.db.OrmDBHelper;
import com.alvalin.vctb.network.model.datapoint.DataPoint;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataPointDao extends BaseDaoImpl<DataPoint, String> {

    public DataPointDao(ConnectionSource connectionSource, Class<DataPoint> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public static DataPointDao newInstance(Context context) {
        return (DataPointDao) OrmDBHelper.getDBHelper(context, null).getDao(DataPointDao.class, DataPoint.class);
    }

    public void deleteVid(DataPoint data) {
        if (data == null) {
            return;
        }
        try {
            // Same key as save: for example, account 7, instance uuid "ab" and time 1000 give
            // "7ab1000".
            String id = AppPrefs.getAccountId() + data.getInstanceUuid() + data.getTime();
            deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DataPoint readById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        DataPoint data = null;
        try {
            data = queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Counts every row in the table, across all accounts, and returns 0 if counting fails.
     */
    public long readCount() {
        long data = 0;
        try {
            QueryBuilder queryBuilder = queryBuilder();
            data = queryBuilder.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Nothing is grouped here: rows are filtered to this instance uuid and the current account,
     * then ordered by time descending, since orderBy with false means descending.
     */
    public List<DataPoint> readGroupByTime(String instanceUuid) {
        List<DataPoint> records = new ArrayList<>();
        try {
            QueryBuilder queryBuilder = queryBuilder();
            queryBuilder.where().eq("instanceUuid", instanceUuid).and().eq("accountId", AppPrefs.getAccountId());
            queryBuilder.orderBy("time", false);
            List<DataPoint> datas = queryBuilder.query();
            if (datas != null) {
                records.addAll(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;

    }

    /**
     * A null data throws inside the try and is only printed; otherwise a row with the same key is
     * overwritten.
     */
    public void save(DataPoint data) {
        try {
            data.setId(AppPrefs.getAccountId() + data.getInstanceUuid() + data.getTime());
            data.setAccountId(AppPrefs.getAccountId());
            this.createOrUpdate(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
