/*
 * Holds the filter and paging values for a query of business data records. A caller fills the
 * fields through the setters and reads them back through the getters, with nothing checked or
 * derived in between. Unset strings stay null, unset numbers stay 0, and the flag stays false.
 */
package com.alvalin.vctb.network.model.datapoint;

public class DataQueryRecordListRequest {

    /**
     * bizDataName : string
     * bizDataType : string
     * blockChainStatus : string
     * page : 0
     * projectId : string
     * verificationStatus : string
     */
    /**
     * 业务数据名称
     */
    private String bizDataName;
    /**
     * 业务数据类型
     */
    private String bizDataType;
    /**
     * 上链状态
     */
    private String blockChainStatus;
    /**
     * 当前页
     */
    private int page;
    /**
     * 项目UUID
     */
    private String projectId;
    /**
     * 校验状态
     */
    private String verificationStatus;
    /**
     * 分页大小
     */
    private int size;
    /**
     * 模型id
     */
    private String datamodelUuid;

    /**
     * needPage is a plain flag, and nothing in this class ties it to page or size, so those two
     * keep their values even while needPage is false.
     */
    private boolean needPage;
    /*
    * 查询时间范围：开始时间
    * */
    private int beginTime;
    /*
    * 查询时间范围：结束时间
    * */
    private int endTime;

    /**
     * beginTime and endTime are int, so each bound must fit between -2147483648 and 2147483647.
     * Nothing here checks that beginTime is not after endTime.
     */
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

    /**
     * The boolean getter uses the is prefix, so the property is needPage while the method is
     * isNeedPage.
     */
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
}
