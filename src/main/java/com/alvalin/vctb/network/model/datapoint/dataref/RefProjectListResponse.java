/*
 * Flat holder for one entry of a project-level result, with seven String values and one int count,
 * each behind a plain getter and setter. Nothing ties the values together: names and uuids are set
 * independently, so a name may be present while its uuid is null, or the reverse.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

/**
 * 项目级数据关联列表接口实体类
 */
public class RefProjectListResponse {

    private String applyNo;
    private String collaborationId;
    /**
     * countData is a primitive int, so an absent value reads as 0 and cannot be told apart from a
     * real zero count. Values above Integer.MAX_VALUE cannot be held.
     */
    private int countData;
    private String fromBuName;
    private String fromBuUuid;
    private String fromProjectName;
    private String fromProjectUuid;
    private String programSource;

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getCollaborationId() {
        return collaborationId;
    }

    public void setCollaborationId(String collaborationId) {
        this.collaborationId = collaborationId;
    }

    public int getCountData() {
        return countData;
    }

    public void setCountData(int countData) {
        this.countData = countData;
    }

    public String getFromBuName() {
        return fromBuName;
    }

    public void setFromBuName(String fromBuName) {
        this.fromBuName = fromBuName;
    }

    public String getFromBuUuid() {
        return fromBuUuid;
    }

    public void setFromBuUuid(String fromBuUuid) {
        this.fromBuUuid = fromBuUuid;
    }

    public String getFromProjectName() {
        return fromProjectName;
    }

    public void setFromProjectName(String fromProjectName) {
        this.fromProjectName = fromProjectName;
    }

    public String getFromProjectUuid() {
        return fromProjectUuid;
    }

    public void setFromProjectUuid(String fromProjectUuid) {
        this.fromProjectUuid = fromProjectUuid;
    }

    public String getProgramSource() {
        return programSource;
    }

    public void setProgramSource(String programSource) {
        this.programSource = programSource;
    }
}
