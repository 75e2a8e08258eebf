/*
 * Request holder that adds six String values to whatever it inherits from PageBean. Each new value
 * has a plain getter and setter, defaults to null and is never checked.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

import com.alvalin.vctb.network.model.datapoint.common.PageBean;

/**
 * 项目级数据关联请求实体类
 */
public class RefProjectListRequest extends PageBean{

    private String dcuPath;
    /**
     * Here fromBuUuid is a single String, unlike the list-typed field of the same name in
     * RefDataListRequest. The two request types therefore cannot pass this value between them
     * without converting it.
     */
    private String fromBuUuid;
    private String fromProjectName;
    private String instanceUuid;
    private String programSource;
    private String projectId;

    public String getDcuPath() {
        return dcuPath;
    }

    public void setDcuPath(String dcuPath) {
        this.dcuPath = dcuPath;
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

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getProgramSource() {
        return programSource;
    }

    public void setProgramSource(String programSource) {
        this.programSource = programSource;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
