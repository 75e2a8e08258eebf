/*
 * Holds one untyped value and three String ids, each with a plain getter and setter. Nothing is
 * validated, and unset fields are null.
 */
package com.alvalin.vctb.network.model.datapoint.price;

/**
 * 数据跟踪制定计费请求实体类
 */
public class TrackPriceRequest {
    /**
     * Typed as Object, so any value can be set, and a reader must check its runtime type before
     * casting.
     */
    private Object dataValue;
    private String datamodelUuid;
    private String instanceUuid;
    private String projectId;

    public Object getDataValue() {
        return dataValue;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
