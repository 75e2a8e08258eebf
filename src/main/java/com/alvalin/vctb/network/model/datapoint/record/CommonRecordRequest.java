/*
 * Carries the filter and paging values for a general record query as mutable fields with getters
 * and setters and no validation. A new request already has paging on, page 1 and size 20. The
 * string filters stay null and the two time bounds stay 0 until set. It also exposes three string
 * constants whose values equal their own names.
 */
package com.alvalin.vctb.network.model.datapoint.record;

public class CommonRecordRequest {

    /**
     * Each constant's value is the same text as its name; for example, DCPHASH is the string
     * DCPHASH.
     */
    public static final String DCPHASH = "DCPHASH";
    public static final String TRACKING = "TRACKING";
    public static final String DATAPOINT = "DATAPOINT";

    private String bizDataType;//数据类型
    private boolean needPage = true;
    private String verificationStatus;//验证状态
    /**
     * The start bound is named beginTime here, while the sibling request classes call it
     * startTime; both are ints.
     */
    private int beginTime;
    private String bizDataName;//业务名称
    private String datamodelUuid;//数据模型UUID
    private int endTime;
    private String blockChainStatus;//上链状态
    private String instanceUuid;//模型实例UUID
    /**
     * Paging starts at 1, not 0, by default.
     */
    private int page = 1;
    private String projectId;
    /**
     * Default page length of 20 rows per request.
     */
    private int size = 20;
    /**
     * Its getter and setter sit at the end of the class rather than in the alphabetical run above.
     */
    private String buId;

    public int getBeginTime() {
        return beginTime;
    }

    public String getBizDataName() {
        return bizDataName;
    }

    public String getBizDataType() {
        return bizDataType;
    }

    public String getBlockChainStatus() {
        return blockChainStatus;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public int getPage() {
        return page;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getSize() {
        return size;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public boolean isNeedPage() {
        return needPage;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setBizDataName(String bizDataName) {
        this.bizDataName = bizDataName;
    }

    public void setBizDataType(String bizDataType) {
        this.bizDataType = bizDataType;
    }

    public void setBlockChainStatus(String blockChainStatus) {
        this.blockChainStatus = blockChainStatus;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getBuId() {
        return buId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

}
