/*
 * Request body that asks to bind or unbind child vids against a parent vid. The constructor always
 * wraps a single child vid in a new list.
 */
package com.alvalin.vctb.network.model;

import java.util.ArrayList;
import java.util.List;

public class CheckBindOrUnbindVid {

    /**
     * 是否绑定
     */
    private boolean bind;

    /**
     * 父 vid
     */
    private String parentVid;

    /**
     * 子 vid
     */
    private List<String> childVids;

    public CheckBindOrUnbindVid(boolean bind, String parentVid, String childVid) {
        this.bind = bind;
        this.parentVid = parentVid;
        this.childVids = new ArrayList<>();
        this.childVids.add(childVid);
    }
}
