/*
 * Mutable holder for four strings, projectId, dataUuid, bizLanguage and dataHash, with no defaults
 * or checks. ModelRequest has the same dataUuid, dataHash and projectId fields, plus dcpUuid.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class DetailRequest {

    private String projectId;
    private String dataUuid;
    private String bizLanguage;
    /**
     * dataHash is held as text, and no hashing or format check is done here.
     */
    private String dataHash;

    public String getProjectId() {
        return projectId;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    public String getBizLanguage() {
        return bizLanguage;
    }

    public String getDataHash() {
        return dataHash;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
    }

    public void setBizLanguage(String bizLanguage) {
        this.bizLanguage = bizLanguage;
    }

    public void setDataHash(String dataHash) {
        this.dataHash = dataHash;
    }
}
