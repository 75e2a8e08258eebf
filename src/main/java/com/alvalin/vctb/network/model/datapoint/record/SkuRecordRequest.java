/*
 * Carries the filter and paging values for a SKU record query as mutable fields with getters and
 * setters and no validation. It matches the bind-collection request except that its text filter is
 * called name instead of search. A new instance asks for page 1 of 20 with paging on.
 */
package com.alvalin.vctb.network.model.datapoint.record;

public class SkuRecordRequest {

    /**
     * True by default, so only setNeedPage(false) turns it off.
     */
    private boolean needPage= true;
    private String datamodelUuid;
    /**
     * startTime and endTime are ints and read back 0 until set.
     */
    private int startTime;
    private int endTime;
    private String instanceUuid;
    private String name;
    private int page= 1;
    private String projectId;
    /**
     * Default page size of 20.
     */
    private int size = 20;

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getName() {
        return name;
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

    public int getStartTime() {
        return startTime;
    }

    public boolean isNeedPage() {
        return needPage;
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

    public void setName(String name) {
        this.name = name;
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

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
