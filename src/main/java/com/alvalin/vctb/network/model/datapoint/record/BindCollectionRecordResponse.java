/*
 * Models one page of a record-list result: paging counters plus a list of nested ListBean rows,
 * each row a flat set of strings, a long and an int. All fields are filled through setters with no
 * checks or derived values, so page, rows and size are only as consistent as whatever set them.
 * Until setList is called, getList returns null rather than an empty list, so callers that iterate
 * the rows need to guard for that.
 */
package com.alvalin.vctb.network.model.datapoint.record;

import java.util.List;

public class BindCollectionRecordResponse {

    private boolean exist;
    private int page;
    /**
     * This counter is set apart from list; nothing here ties it to list.size(), so the two can
     * differ.
     */
    private int rows;
    private int size;
    /**
     * getList hands out this same reference, so changes made through it show up in this object.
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
     * One row of the list; it is static, so it can be created without an outer response instance.
     */
    public static class ListBean {

        private String bizDataId;
        private String dataInfo;
        private String dataUuid;
        /**
         * Its accessors are spelled getNOnChainStatus and setNOnChainStatus, with a capital N
         * after get and set.
         */
        private String nOnChainStatus;
        private String name;
        /**
         * Held as a long, unlike the int time filters on the request classes, so it can take
         * values past the 32-bit range.
         */
        private long operateTime;
        private String operator;
        private String status;
        private String submitStatus;
        private String verificationStatus;
        private String version;
        private String vid;
        /**
         * A primitive int, so a row with no count set reads back 0, not null.
         */
        private int vidCount;

        public String getBizDataId() {
            return bizDataId;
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

        public String getName() {
            return name;
        }

        public long getOperateTime() {
            return operateTime;
        }

        public String getOperator() {
            return operator;
        }

        public String getStatus() {
            return status;
        }

        public String getSubmitStatus() {
            return submitStatus;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public String getVersion() {
            return version;
        }

        public String getVid() {
            return vid;
        }

        public int getVidCount() {
            return vidCount;
        }

        public void setBizDataId(String bizDataId) {
            this.bizDataId = bizDataId;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setOperateTime(long operateTime) {
            this.operateTime = operateTime;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubmitStatus(String submitStatus) {
            this.submitStatus = submitStatus;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setVidCount(int vidCount) {
            this.vidCount = vidCount;
        }
    }
}
