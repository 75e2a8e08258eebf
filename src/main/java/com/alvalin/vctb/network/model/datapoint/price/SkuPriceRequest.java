/*
 * Holds an order id, a project id and a list of String ids, each through a plain getter and
 * setter, with no checks.
 */
package com.alvalin.vctb.network.model.datapoint.price;

import java.util.List;

/**
 * 价格查询接口请求实体类
 */
public class SkuPriceRequest {
    private String orderId;
    private String projectId;
    /**
     * The list is kept by reference, so edits the caller makes after setting it show through.
     */
    private List<String> vidList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setVidList(List<String> vidList) {
        this.vidList = vidList;
    }
}
