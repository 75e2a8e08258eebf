/*
 * Mutable holder for four strings: dcpUuid, dataUuid, dataHash and projectId. It shares three
 * field names with DetailRequest but has dcpUuid where DetailRequest has bizLanguage. The two are
 * unrelated types, so neither can be passed where the other is expected.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class ModelRequest {

    private String dcpUuid;
    private String dataUuid;
    private String dataHash;
    private String projectId;

    public String getDcpUuid() {
        return dcpUuid;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    public String getDataHash() {
        return dataHash;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setDcpUuid(String dcpUuid) {
        this.dcpUuid = dcpUuid;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
    }

    public void setDataHash(String dataHash) {
        this.dataHash = dataHash;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
