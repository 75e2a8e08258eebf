/*
 * Carries the identifiers and account details used to remove a draft: account number, business
 * data type, buId, data, model and instance ids, env, an admin flag, owner and project. Each field
 * is set and read as it stands, with no checks. Any field left unset stays null, or false for the
 * admin flag.
 */
package com.alvalin.vctb.network.model.datapoint;

public class RemoveDraftRequest {

    /**
     * accountNo : string
     * bizDataType : string
     * buId : string
     * dataUuid : string
     * datamodelUuid : string
     * env : string
     * instanceUuid : string
     * isAdmin : true
     * owner : string
     * projectId : string
     */

    private String accountNo;
    private String bizDataType;
    /**
     * buId and env are kept as they stand, and nothing here limits their values.
     */
    private String buId;
    private String dataUuid;
    private String datamodelUuid;
    private String env;
    private String instanceUuid;
    /**
     * The boolean field is itself named isAdmin, so the getter carries a doubled prefix as
     * isIsAdmin while the setter is setIsAdmin. The flag defaults to false.
     */
    private boolean isAdmin;
    private String owner;
    private String projectId;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBizDataType() {
        return bizDataType;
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

    public String getEnv() {
        return env;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getOwner() {
        return owner;
    }

    public String getProjectId() {
        return projectId;
    }

    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBizDataType(String bizDataType) {
        this.bizDataType = bizDataType;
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

    public void setEnv(String env) {
        this.env = env;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
