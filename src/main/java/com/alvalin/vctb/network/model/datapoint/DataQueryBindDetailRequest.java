/*
 * Request body for looking up bind details. It names the bind business data id, the data model
 * uuid, the instance uuid and the project id, and it inherits whatever BaseProcessVersion
 * declares. Every field is a plain string that stays null if never set.
 */
package com.alvalin.vctb.network.model.datapoint;

import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class DataQueryBindDetailRequest extends BaseProcessVersion{

    /**
     * bindBizDataId : cc
     * datamodelUuid : dm:6010000000000050000:2:1
     * instanceUuid : instance:6010000000000050000:2:1:93
     */

    private String bindBizDataId;
    private String datamodelUuid;
    private String instanceUuid;
    /**
     * projectId is set through its own setter, alongside the three fields shown in the example
     * values above.
     */
    private String projectId;

    public String getBindBizDataId() {
        return bindBizDataId;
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

    public void setBindBizDataId(String bindBizDataId) {
        this.bindBizDataId = bindBizDataId;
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
