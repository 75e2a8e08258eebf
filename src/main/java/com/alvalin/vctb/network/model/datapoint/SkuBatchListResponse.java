package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

/**
 * The batches of a project's SKUs. Handed to the web page unchanged.
 */
public class SkuBatchListResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String batchId;
        private String dataUuid;
        private String batchName;
        private String skuBizDataId;
        private String version;

        public String getBatchId() {
            return batchId;
        }

        public String getDataUuid() {
            return dataUuid;
        }
    }
}
