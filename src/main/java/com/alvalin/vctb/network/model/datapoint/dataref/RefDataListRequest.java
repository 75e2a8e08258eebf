/*
 * Mutable holder of query values: each private field has a plain getter and setter, and nothing
 * checks the values or ties them together, so startTime may exceed endTime or size may be zero.
 * Until set, strings and the list read as null, ints as 0 and booleans as false. An unset value
 * therefore cannot be told apart from an explicit zero or false.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

import java.util.List;

/**
 * 数据关联请求实体类
 */
public class RefDataListRequest {

    private String dcpType;
    private String dcpUuid;
    private String dcuPath;
    /**
     * Times are held as int, so the caller must narrow any value wider than 32 bits before setting
     * it, and a cast of anything past Integer.MAX_VALUE wraps around.
     */
    private int endTime;
    private String fromDataName;
    private String fromDcpUuid;
    private String fromProjectName;
    /**
     * page and size are stored as given, and no code here reads needPage, so whether paging takes
     * effect depends on whoever consumes this object.
     */
    private int page;
    private String projectId;
    private int size;
    private int startTime;
    private boolean dcu;
    private boolean internal;
    private boolean needPage;
    private boolean old;
    /**
     * Because of the wildcard type, the setter accepts a list of any element type, while readers
     * see elements only as Object and cannot add non-null elements. The list is stored and
     * returned by reference, so later changes by the caller show through.
     */
    private List<?> fromBuUuid;

    public String getDcpType() {
        return dcpType;
    }

    public void setDcpType(String dcpType) {
        this.dcpType = dcpType;
    }

    public String getDcpUuid() {
        return dcpUuid;
    }

    public void setDcpUuid(String dcpUuid) {
        this.dcpUuid = dcpUuid;
    }

    public String getDcuPath() {
        return dcuPath;
    }

    public void setDcuPath(String dcuPath) {
        this.dcuPath = dcuPath;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getFromDataName() {
        return fromDataName;
    }

    public void setFromDataName(String fromDataName) {
        this.fromDataName = fromDataName;
    }

    public String getFromDcpUuid() {
        return fromDcpUuid;
    }

    public void setFromDcpUuid(String fromDcpUuid) {
        this.fromDcpUuid = fromDcpUuid;
    }

    public String getFromProjectName() {
        return fromProjectName;
    }

    public void setFromProjectName(String fromProjectName) {
        this.fromProjectName = fromProjectName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isDcu() {
        return dcu;
    }

    public void setDcu(boolean dcu) {
        this.dcu = dcu;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    public boolean isNeedPage() {
        return needPage;
    }

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public boolean isOld() {
        return old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    public List<?> getFromBuUuid() {
        return fromBuUuid;
    }

    public void setFromBuUuid(List<?> fromBuUuid) {
        this.fromBuUuid = fromBuUuid;
    }
}
