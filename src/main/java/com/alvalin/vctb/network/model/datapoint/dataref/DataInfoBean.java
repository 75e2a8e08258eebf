/*
 * Mutable holder for one data item. It has the string identifiers dataUuid, datamodelUuid,
 * snapshotUUid and instanceUuid, the descriptive strings name, modelName, version, bizDataType,
 * bizLanguage and stauts, and an untyped dataValue. DetailResponse.CurrentBean holds one instance
 * as dataInfo.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class DataInfoBean {

    private String stauts;
    private String datamodelUuid;
    private String bizDataType;
    private String snapshotUUid;
    /**
     * version is a String, so any comparison of two versions is textual; for example "10" sorts
     * before "9".
     */
    private String version;
    private String bizLanguage;
    private String dataUuid;
    private String name;
    private String modelName;
    /**
     * Typed as Object, so any value can be stored. A reader must check its runtime type, for
     * example with instanceof, before casting, or a ClassCastException is thrown.
     */
    private Object dataValue;
    private String instanceUuid;

    public String getStauts() {
        return stauts;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public String getBizDataType() {
        return bizDataType;
    }

    public String getSnapshotUUid() {
        return snapshotUUid;
    }

    public String getVersion() {
        return version;
    }

    public String getBizLanguage() {
        return bizLanguage;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    public String getName() {
        return name;
    }

    public String getModelName() {
        return modelName;
    }

    public Object getDataValue() {
        return dataValue;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setBizDataType(String bizDataType) {
        this.bizDataType = bizDataType;
    }

    public void setSnapshotUUid(String snapshotUUid) {
        this.snapshotUUid = snapshotUUid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBizLanguage(String bizLanguage) {
        this.bizLanguage = bizLanguage;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setDataValue(Object dataValue) {
        this.dataValue = dataValue;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }
}
