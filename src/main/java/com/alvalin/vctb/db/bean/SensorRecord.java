/*
 * Maps one row of the sensor table: a string id as primary key, vid, uid, a numeric time and a
 * free-form data string. The vid, time and uid column names are public constants for queries.
 */
package com.alvalin.vctb.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sensor")
public class SensorRecord {

    public static final String VID = "vid";
    public static final String TIME = "time";
    public static final String UID = "uid";

    public String getVid() {
        return vid;
    }

    @DatabaseField(columnName = VID)
    private String vid;

    //timestamp

    @DatabaseField(columnName = TIME)
    private long time;

    @DatabaseField(columnName = UID)
    private String uid;

    public String getUid() {
        return uid;
    }

    public String getId() {
        return id;
    }

    /**
     * The caller must set the id before saving; it is a plain string key and is not generated.
     */
    @DatabaseField(id = true)
    private String id;

    /**
     * With no columnName given, the column takes the field name, data.
     */
    @DatabaseField
    private String data;

    public String getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
