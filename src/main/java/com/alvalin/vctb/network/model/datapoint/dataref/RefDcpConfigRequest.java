/*
 * Holds five String values, each read and written through its own getter and setter with no
 * checks; any value not set stays null.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

/**
 * 向Server端请求数据关联配置数据
 */
public class RefDcpConfigRequest {

    private String projectId;
    private String dcpUuid;
    private String dcuPath;
    private String fromDcpUuid;
    /**
     * source is a free-form String, and nothing here limits which values it may hold.
     */
    private String source;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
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

    public String getFromDcpUuid() {
        return fromDcpUuid;
    }

    public void setFromDcpUuid(String fromDcpUuid) {
        this.fromDcpUuid = fromDcpUuid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
