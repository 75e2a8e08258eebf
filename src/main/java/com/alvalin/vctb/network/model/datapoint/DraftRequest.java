/*
 * Carries the values for saving a draft of business data: identifiers for the project, data model,
 * instance and business data, plus a language, a status and two free-form value objects. It
 * extends BaseProcessVersion, so it also carries whatever that parent holds. The fields here are
 * only set and read, with no checks.
 */
package com.alvalin.vctb.network.model.datapoint;

import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class DraftRequest extends BaseProcessVersion {
    /**
     * baseValue : {}
     * bizDataId : string
     * bizLanguage : string
     * customValue : {}
     * dataStatus : string
     * datamodelUuid : string
     * instanceUuid : string
     * projectId : string
     */

    private String bizDataId;
    /**
     * bizLanguage and dataStatus are plain strings, and no set of allowed values is enforced here.
     */
    private String bizLanguage;
    private String dataStatus;
    /**
     * 数据模型UUID
     */
    private String datamodelUuid;
    /**
     * 数据点实例Uuid
     */
    private String instanceUuid;
    /**
     * 项目UUID
     */
    private String projectId;
    /**
     * 数据点数据值
     */
    private Object baseValue;
    /**
     * 业务数据值
     */
    private Object customValue;


    /**
     * baseValue and customValue are typed Object, so any value can be stored in them. The sample
     * above shows each as an object, and a reader must cast to the type the writer used.
     */
    public Object getBaseValue() {
        return baseValue;
    }

    public String getBizDataId() {
        return bizDataId;
    }

    public String getBizLanguage() {
        return bizLanguage;
    }

    public Object getCustomValue() {
        return customValue;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setBaseValue(Object baseValue) {
        this.baseValue = baseValue;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setBizLanguage(String bizLanguage) {
        this.bizLanguage = bizLanguage;
    }

    public void setCustomValue(Object customValue) {
        this.customValue = customValue;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
