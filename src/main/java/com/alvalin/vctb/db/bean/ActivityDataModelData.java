/*
 * Maps one row of the activity table: a uuid primary key, a process id and a data model string,
 * with the column names exposed as constants for building queries.
 */
package com.alvalin.vctb.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "activity")
public class ActivityDataModelData {

    public static final String PROCESS_ID = "processId";
    public static final String UUID = "uuid";
    public static final String DATA_MODEL = "dataModel";

    /**
     * Status codes 1, 2 and 3; no field of this class stores them.
     */
    public static final int TEPM = 1;

    public static final int SUBMIT = 2;

    public static final int WORKING = 3;

    public String getProcessId() {
        return processId;
    }

    @DatabaseField(columnName = PROCESS_ID)
    private String processId;

    /**
     * uuid is the primary key, so a second object saved with the same uuid addresses the existing
     * row.
     */
    @DatabaseField(columnName = UUID, id = true)
    private String uuid;

    @DatabaseField(columnName = DATA_MODEL)
    private String dataModel;

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setDataModel(String dataModel) {
        this.dataModel = dataModel;
    }

    public String getDataModel() {
        return dataModel;
    }

    public String getUuid() {
        return uuid;
    }
}
