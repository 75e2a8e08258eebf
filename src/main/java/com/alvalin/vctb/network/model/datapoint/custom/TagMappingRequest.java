/*
 * Mutable holder for a query made of a vidList, an idRole, startNum and endNum kept as strings,
 * and the paging inputs needPage, page and size. No field is validated or given a default.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

import java.util.List;

public class TagMappingRequest {

    private String endNum;
    private String idRole;
    /**
     * A Boolean wrapper, so it has three states: true, false, or null when never set. Unboxing a
     * null into a boolean throws NullPointerException.
     */
    private Boolean needPage;
    private Integer page;
    private Integer size;
    private String startNum;
    private List<String> vidList;

    public String getEndNum() {
        return endNum;
    }

    public String getIdRole() {
        return idRole;
    }

    public Boolean getNeedPage() {
        return needPage;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public String getStartNum() {
        return startNum;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setIdRole(String idRole) {
        this.idRole = idRole;
    }

    public void setNeedPage(Boolean needPage) {
        this.needPage = needPage;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public void setVidList(List<String> vidList) {
        this.vidList = vidList;
    }
}
