/*
 * Mutable holder of sixteen string fields, grouped by prefix. The from-prefixed fields are
 * fromProjectId, fromProjectName, fromModelUuid, fromDcpUuid, fromDcpName, fromBuId and
 * fromBuName. The to-prefixed fields are toBuId, toBuName, toEmail and toOperator. The rest are
 * collaborationId, agreementId, applyStatus, dataName and info. DetailResponse carries one
 * instance as its authInfo.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class AuthInfoBean {

    /**
     * Every field is a String, including status-like values such as applyStatus, so no set of
     * allowed values is enforced here.
     */
    private String collaborationId;
    private String dataName;
    private String applyStatus;
    private String fromDcpUuid;
    private String fromModelUuid;
    private String fromProjectId;
    private String fromProjectName;
    /**
     * fromBuId and toBuId are separate fields, and the class never compares them or requires them
     * to differ.
     */
    private String fromBuId;
    private String toBuId;
    private String agreementId;
    private String info;
    private String fromBuName;
    /**
     * toEmail is stored exactly as given, with no format check.
     */
    private String toEmail;
    private String toBuName;
    private String fromDcpName;
    /**
     * The accessors for toOperator are declared after the other setters but behave the same way: a
     * plain read and write with no checks.
     */
    private String toOperator;

    public String getCollaborationId() {
        return collaborationId;
    }

    public String getDataName() {
        return dataName;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public String getFromDcpUuid() {
        return fromDcpUuid;
    }

    public String getFromModelUuid() {
        return fromModelUuid;
    }

    public String getFromProjectId() {
        return fromProjectId;
    }

    public String getFromProjectName() {
        return fromProjectName;
    }

    public String getFromBuId() {
        return fromBuId;
    }

    public String getToBuId() {
        return toBuId;
    }

    public String getAgreementId() {
        return agreementId;
    }

    public String getInfo() {
        return info;
    }

    public String getFromBuName() {
        return fromBuName;
    }

    public String getToEmail() {
        return toEmail;
    }

    public String getToBuName() {
        return toBuName;
    }

    public String getFromDcpName() {
        return fromDcpName;
    }

    /**
     * Each setter stores the given reference as is and returns void, so calls cannot be chained
     * and no input is rejected.
     */
    public void setCollaborationId(String collaborationId) {
        this.collaborationId = collaborationId;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setFromDcpUuid(String fromDcpUuid) {
        this.fromDcpUuid = fromDcpUuid;
    }

    public void setFromModelUuid(String fromModelUuid) {
        this.fromModelUuid = fromModelUuid;
    }

    public void setFromProjectId(String fromProjectId) {
        this.fromProjectId = fromProjectId;
    }

    public void setFromProjectName(String fromProjectName) {
        this.fromProjectName = fromProjectName;
    }

    public void setFromBuId(String fromBuId) {
        this.fromBuId = fromBuId;
    }

    public void setToBuId(String toBuId) {
        this.toBuId = toBuId;
    }

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFromBuName(String fromBuName) {
        this.fromBuName = fromBuName;
    }

    public void setToEmail(String toEmail) {
        this.toEmail = toEmail;
    }

    public void setToBuName(String toBuName) {
        this.toBuName = toBuName;
    }

    public void setFromDcpName(String fromDcpName) {
        this.fromDcpName = fromDcpName;
    }

    public String getToOperator() {
        return toOperator;
    }

    public void setToOperator(String toOperator) {
        this.toOperator = toOperator;
    }
}
