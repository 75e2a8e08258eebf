/*
 * Request body carrying a list of vids, a sku id and a request number.
 */
package com.alvalin.vctb.network.model;

import java.util.ArrayList;
import java.util.List;

public class BatchUploadBody {

    /**
     * 二维码列表
     */
    private List<String> vids;
    private String skuId;
    /**
     * 请求唯一标识
     */
    private String requestNo;

    public BatchUploadBody(List<String> vids, String skuId, String requestNo) {
        this.vids = vids;
        this.skuId = skuId;
        this.requestNo = requestNo;
    }

    /**
     * Builds a body for one vid; skuId and requestNo stay null.
     */
    public BatchUploadBody(String vid) {
        vids = new ArrayList<>();
        vids.add(vid);
    }
}
