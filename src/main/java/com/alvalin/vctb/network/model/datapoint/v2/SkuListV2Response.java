/*
 * Gson model for one page of a SKU list reply: paging counters plus the list of SKU entries, each
 * held in a ListBean. Gson fills the fields directly, so the getters and setters only expose them.
 * The list accepts either of two JSON key names.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuListV2Response {

    private boolean exist;
    private int page;
    private int rows;
    private int size;
    /**
     * Gson reads the array from a "skulist" key or, failing that, from a "list" key. Gson always
     * writes it back as "skulist". If neither key is present the field stays null, so getList can
     * return null.
     */
    @SerializedName(value = "skulist", alternate = {"list"})
    private List<ListBean> skulist;

    /**
     * The accessor pair is named getList/setList, not after the field, so callers can treat this
     * reply like the other list replies.
     */
    public List<ListBean> getList() {
        return skulist;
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

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setList(List<ListBean> list) {
        this.skulist = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * One SKU entry, with every value kept as a String. Under Gson's default naming each field
     * name is also its JSON key, so renaming a field such as skuclauseIndex (lower-case "c")
     * changes which key is read.
     */
    public static class ListBean {

        private String dataUuid;
        private String dataVid;
        private String skuBizDataId;
        private String skuDataHash;
        private String skuName;
        private String skuTxid;
        private String skuclauseIndex;
        private String skuCode;
        private String skuDescription;
        private String skuImage;
        private String skuSnapshotUuid;

        public String getDataUuid() {
            return dataUuid;
        }

        public String getDataVid() {
            return dataVid;
        }

        public String getSkuBizDataId() {
            return skuBizDataId;
        }

        public String getSkuDataHash() {
            return skuDataHash;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuTxid() {
            return skuTxid;
        }

        public String getSkuclauseIndex() {
            return skuclauseIndex;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public String getSkuDescription() {
            return skuDescription;
        }

        public String getSkuImage() {
            return skuImage;
        }

        public String getSkuSnapshotUuid() {
            return skuSnapshotUuid;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setDataVid(String dataVid) {
            this.dataVid = dataVid;
        }

        public void setSkuBizDataId(String skuBizDataId) {
            this.skuBizDataId = skuBizDataId;
        }

        public void setSkuDataHash(String skuDataHash) {
            this.skuDataHash = skuDataHash;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setSkuTxid(String skuTxid) {
            this.skuTxid = skuTxid;
        }

        public void setSkuclauseIndex(String skuclauseIndex) {
            this.skuclauseIndex = skuclauseIndex;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setSkuDescription(String skuDescription) {
            this.skuDescription = skuDescription;
        }

        public void setSkuImage(String skuImage) {
            this.skuImage = skuImage;
        }

        public void setSkuSnapshotUuid(String skuSnapshotUuid) {
            this.skuSnapshotUuid = skuSnapshotUuid;
        }
    }
}
