/*
 * Holds one permission entry as three plain strings (the data model id, the instance id and the
 * permission value), each read and written through its own getter and setter with no checks or
 * defaults.
 */
package com.alvalin.vctb.network.model.project;

public class DataPointPermissionResponse {

    /**
     * 数据模型id
     */
    private String dataModelId;

    /**
     * 实例id
     */
    private String instanceId;

    /**
     * 权限
     */
    private String permission;

    public String getDataModelId() {
        return dataModelId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getPermission() {
        return permission;
    }

    public void setDataModelId(String dataModelId) {
        this.dataModelId = dataModelId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
