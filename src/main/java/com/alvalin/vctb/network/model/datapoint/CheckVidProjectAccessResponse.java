/*
 * Holds three lists of strings that sort vids into access groups, each reached through a plain
 * getter and setter with no checks.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class CheckVidProjectAccessResponse {

    /**
     * Nothing here keeps the three lists disjoint or requires all of them to be set; an unset list
     * reads null, not empty.
     */
    private List<String>    accessList;
    /**
     * Stored independently of accessList and noAccessList, so a caller reading it must not assume
     * it excludes entries of the other two.
     */
    private List<String>    canSetAccessList;
    private List<String>    noAccessList;

    public List<String> getAccessList() {
        return accessList;
    }

    public List<String> getCanSetAccessList() {
        return canSetAccessList;
    }

    public List<String> getNoAccessList() {
        return noAccessList;
    }

    public void setAccessList(List<String> accessList) {
        this.accessList = accessList;
    }

    public void setCanSetAccessList(List<String> canSetAccessList) {
        this.canSetAccessList = canSetAccessList;
    }

    public void setNoAccessList(List<String> noAccessList) {
        this.noAccessList = noAccessList;
    }
}
