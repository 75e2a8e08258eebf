/*
 * Search request with a name condition and paging values. The no-argument form sets paging to
 * false and leaves the condition null.
 */
package com.alvalin.vctb.network.model;

import com.google.gson.annotations.SerializedName;

public class SearchBean {

    class Condition {
        private String name;

        Condition(String name) {
            this.name = name;
        }
    }

    @SerializedName("condition")
    private Condition condition;
    @SerializedName("pageNum")
    private int pageNum;
    @SerializedName("pageSize")
    private int pageSize;
    private boolean paging;

    public SearchBean() {
        paging = false;
    }

    public SearchBean(String name, int pageNum, int pageSize) {
        condition = new Condition(name);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        paging = true;
    }

    /**
     * Needs the three-argument constructor: with the no-argument one, condition is null and this
     * throws NullPointerException.
     */
    public String getName() {
        return condition.name;
    }

}
