/*
 * Pairs an id string with a type string, both stored and returned as given with no checks.
 */
package com.alvalin.vctb.network.model.datapoint;

public class BizDataId {

    private String bizDataId;
    private String bizDataType;

    public String getBizDataId() {
        return bizDataId;
    }

    public String getBizDataType() {
        return bizDataType;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setBizDataType(String bizDataType) {
        this.bizDataType = bizDataType;
    }
}
