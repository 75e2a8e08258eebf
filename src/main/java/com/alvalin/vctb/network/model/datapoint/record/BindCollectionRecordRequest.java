/*
 * Carries the filter and paging values for a paged record query as mutable fields with getters and
 * setters and no validation. Three fields start with defaults, so a freshly built request already
 * asks for page 1 of 20 rows with paging on. The other fields stay null or zero until they are
 * set.
 */
package com.alvalin.vctb.network.model.datapoint.record;

public class BindCollectionRecordRequest {

    /**
     * Defaults to true, so paging stays on unless setNeedPage(false) is called.
     */
    private boolean needPage = true;
    private String datamodelUuid;
    /**
     * startTime and endTime are stored as int, so a time value here must fit in 32 bits; left
     * unset, each stays 0.
     */
    private int startTime;
    private int endTime;
    private String instanceUuid;
    private int page = 1;
    private String projectId;
    private String search;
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

    public int getPage() {
        return page;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSearch() {
        return search;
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

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
