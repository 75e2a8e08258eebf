/*
 * Request body for querying a data point's detail. It names the business unit, data model,
 * instance, data, snapshot and project ids, plus a bind business data id, and it inherits whatever
 * BaseProcessVersion declares. Each field is an independent string set through a setter, and no
 * combination of them is enforced here.
 */
package com.alvalin.vctb.network.model.datapoint;

import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class DataQueryDetailRequest extends BaseProcessVersion{

    private String buId;
    private String datamodelUuid;
    private String instanceUuid;
    private String dataUuid;
    /**
     * snapshotUuid and bindBizDataId add to the fields also found in DataQueryBindDetailRequest.
     * The two request classes share only BaseProcessVersion, not these fields.
     */
    private String snapshotUuid;
    private String projectId;
    /**
     * Same name as the field in DataQueryBindDetailRequest, but this class is not a subtype of
     * that one.
     */
    private String bindBizDataId;

    public String getBindBizDataId() {
        return bindBizDataId;
    }

    public String getBuId() {
        return buId;
    }

    public String getDataUuid() {
        return dataUuid;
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

    public String getSnapshotUuid() {
        return snapshotUuid;
    }

    public void setBindBizDataId(String bindBizDataId) {
        this.bindBizDataId = bindBizDataId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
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

    public void setSnapshotUuid(String snapshotUuid) {
        this.snapshotUuid = snapshotUuid;
    }
}
