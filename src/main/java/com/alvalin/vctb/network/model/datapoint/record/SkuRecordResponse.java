/*
 * Models one page of a SKU record-list result: paging counters, an exist flag and a list of nested
 * ListBean rows. All values come in through setters and go out unchanged, with no check that page,
 * size or rows agree with the list's length. getList returns null until setList is called, and the
 * primitive fields read back 0 or false until set.
 */
package com.alvalin.vctb.network.model.datapoint.record;

import java.util.List;

public class SkuRecordResponse {

    private boolean exist;
    private int page;
    /**
     * Set separately from the list, so it need not equal the number of rows in list.
     */
    private int rows;
    private int size;
    /**
     * getList returns this same reference, so changes a caller makes to it are visible through
     * this response.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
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
        this.list = list;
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
     * One row of the SKU result; it is a static nested class, so it is built without an outer
     * response.
     */
    public static class ListBean {

        private String batchName;
        private String bizDataId;
        private String creator;
        /**
         * A plain string here, whereas the general result row types dataInfo as Object.
         */
        private String dataInfo;
        private String dataUuid;
        /**
         * The accessors use a capital N, getNOnChainStatus and setNOnChainStatus, which differs
         * from RecordBean's getnOnChainStatus.
         */
        private String nOnChainStatus;
        /**
         * skuBizDataId and skuName share their names with fields on RecordBean, though nothing
         * here copies values across.
         */
        private String skuBizDataId;
        private String skuName;
        private String status;
        private String submitStatus;
        /**
         * A long, so it holds values beyond the int range; unset, it reads back 0.
         */
        private long submitTime;
        private String verificationStatus;
        private String version;
        /**
         * A primitive int, so a row without a count reads 0, never null.
         */
        private int vidCount;

        public String getBatchName() {
            return batchName;
        }

        public String getBizDataId() {
            return bizDataId;
        }

        public String getCreator() {
            return creator;
        }

        public String getDataInfo() {
            return dataInfo;
        }

        public String getDataUuid() {
            return dataUuid;
        }

        public String getNOnChainStatus() {
            return nOnChainStatus;
        }

        public String getSkuBizDataId() {
            return skuBizDataId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getStatus() {
            return status;
        }

        public String getSubmitStatus() {
            return submitStatus;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public String getVersion() {
            return version;
        }

        public int getVidCount() {
            return vidCount;
        }

        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public void setBizDataId(String bizDataId) {
            this.bizDataId = bizDataId;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDataInfo(String dataInfo) {
            this.dataInfo = dataInfo;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setNOnChainStatus(String nOnChainStatus) {
            this.nOnChainStatus = nOnChainStatus;
        }

        public void setSkuBizDataId(String skuBizDataId) {
            this.skuBizDataId = skuBizDataId;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubmitStatus(String submitStatus) {
            this.submitStatus = submitStatus;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVidCount(int vidCount) {
            this.vidCount = vidCount;
        }
    }
}
