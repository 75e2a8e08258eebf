package com.alvalin.vctb.network.model.datapoint.common;

/**
 * Paging part of a list request; page and size count only when needPage is set.
 */
public class PageBean {

    private boolean needPage;
    private int page;
    private int size;

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
