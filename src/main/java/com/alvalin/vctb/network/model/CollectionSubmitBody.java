/*
 * Request body naming a parent vid and the child vids to bind to it.
 */
package com.alvalin.vctb.network.model;

import java.util.ArrayList;
import java.util.List;

public class CollectionSubmitBody {

    /**
     * vid
     */
    private String parentVid;

    /**
     * 待绑定子vid数组
     */
    private List<String> childVids;

    public CollectionSubmitBody(String parentVid, List<String> childVids) {
        this.parentVid = parentVid;
        this.childVids = childVids;
    }

    /**
     * Single-child form: parentVid stays null and childVids holds only the given vid.
     */
    public CollectionSubmitBody(String childVid) {
        this.childVids = new ArrayList<>();
        this.childVids.add(childVid);
    }
}
