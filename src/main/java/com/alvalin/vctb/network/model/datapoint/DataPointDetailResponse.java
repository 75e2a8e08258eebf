/*
 * Response body for a data model's detail. It carries the model's uuid, name, description, default
 * flag, creator and value, its reference list, and the project and instance it belongs to. Each
 * field is read and written through a plain accessor, with no checks or derived values.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.ArrayList;

public class DataPointDetailResponse{

    private String datamodelUuid;
    private String datamodelName;
    private String datamodelDescription;
    private String datamodelIsDefault;
    private String datamodelCreator;
    /**
     * Declared as Object, so the model value arrives untyped. Callers must check or convert its
     * runtime type before using it.
     */
    private Object datamodelValue;
    /**
     * Each entry pairs a uuid with a value. The list is null when the response leaves it out.
     */
    private ArrayList<ReferenceBean> referenceList;
    private String projectId;
    private String instanceUuid;

    public String getDatamodelCreator() {
        return datamodelCreator;
    }

    public String getDatamodelDescription() {
        return datamodelDescription;
    }

    public String getDatamodelIsDefault() {
        return datamodelIsDefault;
    }

    public String getDatamodelName() {
        return datamodelName;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public Object getDatamodelValue() {
        return datamodelValue;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public ArrayList<ReferenceBean> getReferenceList() {
        return referenceList;
    }

    public void setDatamodelCreator(String datamodelCreator) {
        this.datamodelCreator = datamodelCreator;
    }

    public void setDatamodelDescription(String datamodelDescription) {
        this.datamodelDescription = datamodelDescription;
    }

    public void setDatamodelIsDefault(String datamodelIsDefault) {
        this.datamodelIsDefault = datamodelIsDefault;
    }

    public void setDatamodelName(String datamodelName) {
        this.datamodelName = datamodelName;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setDatamodelValue(Object datamodelValue) {
        this.datamodelValue = datamodelValue;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setReferenceList(ArrayList<ReferenceBean> referenceList) {
        this.referenceList = referenceList;
    }

    /**
     * ReferenceBean is a non-static inner class, so every instance holds a reference to an
     * enclosing DataPointDetailResponse. Code that creates one directly needs an outer instance,
     * written as response.new ReferenceBean().
     */
    public class ReferenceBean{
        private String uuid;
        private String value;

        public String getUuid() {
            return uuid;
        }

        public String getValue() {
            return value;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
