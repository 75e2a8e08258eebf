/*
 * Stores and looks up activity data-model strings keyed by uuid through ORMLite, with the DAO
 * instance obtained from OrmDBHelper. queryActivityData is the single lookup that isActivityExist
 * and saveDataModel build on. Like readAll, it prints any database error and returns null instead.
 * saveDataModel writes a row only when none exists for the uuid, so a stored model is kept through
 * later calls.
 */
package com.alvalin.vctb.db.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.alvalin.vctb.db.OrmDBHelper;
import com.alvalin.vctb.db.bean.ActivityDataModelData;

import java.sql.SQLException;
import java.util.List;

public class ActivityDataModelDao extends BaseDaoImpl<ActivityDataModelData, String> {
    public ActivityDataModelDao(ConnectionSource connectionSource, Class<ActivityDataModelData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public static ActivityDataModelDao newInstance(Context context) {
        return (ActivityDataModelDao) OrmDBHelper.getDBHelper(context, null).getDao(ActivityDataModelDao.class, ActivityDataModelData.class);
    }

    /**
     * An empty uuid answers false without a query, and a query error also answers false, because
     * queryActivityData then returns null.
     */
    public boolean isActivityExist(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        ActivityDataModelData data = queryActivityData(uuid);
        if (data == null) {
            return false;
        } else {
            return true;
        }
    }

    public ActivityDataModelData queryActivityData(String uuid) {
        ActivityDataModelData data = null;
        try {
            data = this.queryForId(uuid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<ActivityDataModelData> readAll() {
        List<ActivityDataModelData> dataList = null;
        try {
            dataList = queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    public void saveDataModel(String uuid, String dataModel) {
        if (TextUtils.isEmpty(dataModel) || TextUtils.isEmpty(uuid)) {
            return;
        }
        try {
            ActivityDataModelData dataModelData = queryActivityData(uuid);
            // Only a missing uuid leads to a write; for an existing uuid the new dataModel is
            // dropped, even though createOrUpdate could replace the row.
            if (dataModelData == null) {
                ActivityDataModelData dbDataModel = new ActivityDataModelData();
                dbDataModel.setUuid(uuid);
                dbDataModel.setDataModel(dataModel);
                this.createOrUpdate(dbDataModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
