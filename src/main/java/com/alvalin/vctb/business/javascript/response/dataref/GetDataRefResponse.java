package com.alvalin.vctb.business.javascript.response.dataref;

import java.util.List;

/**
 * One page of referenced data records with the paging fields of the server's list, so the page can
 * ask for the next one.
 */
public class GetDataRefResponse {

    private boolean exist;
    private int page;
    private int rows;
    private int size;
    private List refDcpList;

    public boolean isExist() {
        return exist;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public int getSize() {
        return size;
    }

    public List getRefDcpList() {
        return refDcpList;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setRefDcpList(List refDcpList) {
        this.refDcpList = refDcpList;
    }
}
