/*
 * Bundles the parameters of a project query: buId, a search string, and page and size alongside a
 * needPage flag. Setters store values unchecked, so unset fields keep Java defaults: needPage
 * false, page and size 0, strings null.
 */
package com.alvalin.vctb.network.model.project;

public class ProjectRequest {
    private boolean needPage;
    private String buId;

    private int page;
    private int size;
    private String search;

    public String getBuId() {
        return buId;
    }

    public int getPage() {
        return page;
    }

    public String getSearch() {
        return search;
    }

    public int getSize() {
        return size;
    }

    public boolean isNeedPage() {
        return needPage;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
