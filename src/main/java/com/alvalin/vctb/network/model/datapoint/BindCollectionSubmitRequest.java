/*
 * Carries the values of a submit request as eight fields with getters and setters, on top of
 * whatever BaseProcessVersion declares. Values are stored as given, with no validation or copying.
 */
package com.alvalin.vctb.network.model.datapoint;

import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class BindCollectionSubmitRequest extends BaseProcessVersion {
    /**
     * baseValue and customValue are typed Object, so any value can be stored and callers must cast
     * what the getters return; the setters keep the reference passed in.
     */
    private Object baseValue;
    private String bizDataId;
    private String bizLanguage;
    private Object customValue;
    /**
     * dataStatus is a free string; nothing in this class restricts it to particular values.
     */
    private String dataStatus;
    /**
     * datamodelUuid and instanceUuid are stored as separate strings, with no check that they
     * belong together or match bizDataId.
     */
    private String datamodelUuid;
    private String instanceUuid;
    private String projectId;

    public Object getBaseValue() {
        return this.baseValue;
    }

    public String getBizDataId() {
        return this.bizDataId;
    }

    public String getBizLanguage() {
        return this.bizLanguage;
    }

    public Object getCustomValue() {
        return this.customValue;
    }

    public String getDataStatus() {
        return this.dataStatus;
    }

    public String getDatamodelUuid() {
        return this.datamodelUuid;
    }

    public String getInstanceUuid() {
        return this.instanceUuid;
    }

    public String getProjectId() {
        return this.projectId;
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
