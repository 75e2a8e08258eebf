/*
 * Mutable holder for two string lists, customList and vidList. Nothing in the class links their
 * sizes or order, and both read null until set.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

import java.util.List;

public class Custom2VidResponse {
    private List<String> customList;
    private List<String> vidList;

    public List<String> getCustomList() {
        return customList;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setCustomList(List<String> customList) {
        this.customList = customList;
    }

    public void setVidList(List<String> vidList) {
        this.vidList = vidList;
    }
}
