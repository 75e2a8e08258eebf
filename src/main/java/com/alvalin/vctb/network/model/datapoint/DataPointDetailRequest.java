/*
 * Request body for fetching a data model's details. It carries a type, a version and the model,
 * instance and project ids, each set through a plain setter and left null if never set.
 */
package com.alvalin.vctb.network.model.datapoint;

public class DataPointDetailRequest {
    /**
     * Candidate values for the type field. The setter accepts any string and does not check it
     * against these two.
     */
    public static final String TYPE_LANGUAGE = "LANGUAGE";
    public static final String TYPE_MODEL = "MODEL";

    private String type;
    private String version;
    private String datamodelUuid;
    private String instanceUuid;
    private String projectId;

    /**
     * The accessor is spelled DataModelUuid, but the field it reads and writes is datamodelUuid.
     */
    public String getDataModelUuid() {
        return datamodelUuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setDataModelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
