/*
 * Holds status and configuration values for a data record, with string constants for status values
 * and plain accessors for each field. Nothing in the class compares a field with the constants or
 * validates any value; callers do any such comparison themselves.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.HashMap;

public class BizDataStatus {

    /**
     * Five status strings; note that editStatus and softDataStatus are plain fields, so nothing
     * forces them to hold one of these values.
     */
    public static final String SOFT_ENABLE = "enable";
    public static final String SOFT_DISABLE = "disable";
    public static final String DRAFT_EDIT = "draftedit";
    public static final String SUBMIT_EDIT = "submitedit";
    public static final String INIT = "init";

    /**
     * dataInfo and dataPoint are kept as raw strings; any structure inside them is not parsed
     * here.
     */
    private String dataInfo;
    private String dataPoint;
    private String editStatus;
    /**
     * Primitive boolean, so it reads false when never set; its getter is named getStandardV2, not
     * isStandardV2.
     */
    private boolean standardV2;
    private String domain;
    /**
     * Declared as the concrete HashMap type; the setter keeps the caller's map reference, so
     * changes made to that map later show up through getGpsConfig.
     */
    private HashMap<String, String> gpsConfig;
    private String softDataStatus;
    /**
     * token is stored and returned like any other string, with no expiry or format check in this
     * class.
     */
    private String token;

    public String getDataInfo() {
        return dataInfo;
    }

    public String getDataPoint() {
        return dataPoint;
    }

    public String getDomain() {
        return domain;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public HashMap<String, String> getGpsConfig() {
        return gpsConfig;
    }

    public String getSoftDataStatus() {
        return softDataStatus;
    }

    public boolean getStandardV2() {
        return standardV2;
    }

    public String getToken() {
        return token;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setDataPoint(String dataPoint) {
        this.dataPoint = dataPoint;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEditStatus(String editStatus) {
        this.editStatus = editStatus;
    }

    public void setGpsConfig(HashMap<String, String> gpsConfig) {
        this.gpsConfig = gpsConfig;
    }

    public void setSoftDataStatus(String softDataStatus) {
        this.softDataStatus = softDataStatus;
    }

    public void setStandardV2(boolean standardV2) {
        this.standardV2 = standardV2;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
