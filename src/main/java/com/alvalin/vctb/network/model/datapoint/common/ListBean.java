package com.alvalin.vctb.network.model.datapoint.common;

import java.util.List;

/**
 * One page of a list reply: the items and the paging counters.
 */
public class ListBean<T> {

    private List<T> list;
    private int page;
    private int rows;
    private int size;
    private boolean exist;

    public List<T> getList() {
        return list;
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

    public boolean isExist() {
        return exist;
    }
}
