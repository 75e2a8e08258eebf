/*
 * Models one page of a general record-list result: paging counters, an exist flag and a list of
 * nested ListBean rows. Every field is written only through setters and read back unchanged, so
 * nothing here checks that page, size or rows agree with the list. Until setList runs, the list is
 * null, not empty, and the primitive fields read back as 0 or false.
 */
package com.alvalin.vctb.network.model.datapoint.record;

import java.util.List;

public class CommonRecordResponse {

    private boolean exist;
    private int page;
    private int rows;
    private int size;
    /**
     * getList returns this very list, so callers that modify it change this response as well.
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
     * One row of the result; as a static nested class, it needs no enclosing response to be built.
     */
    public static class ListBean {

        private String bizDataId;
        private String bizDataName;
        private String bizDataType;
        /**
         * Both createTime and updateTime are longs, so values beyond the int range fit; unset,
         * they read back 0.
         */
        private long createTime;
        private String creator;
        /**
         * Typed as Object, unlike the String dataInfo in the other row classes, so callers must
         * check its runtime type before casting. It holds whatever the setter was given, or null.
         */
        private Object dataInfo;
        private String dataUuid;
        /**
         * These have the same field names as the request's datamodelUuid and instanceUuid filters;
         * nothing here checks that a row's values match the request's.
         */
        private String datamodelUuid;
        private String instanceUuid;
        private String modifier;
        private String submitStatus;
        private long updateTime;
        private String verificationStatus;
        private String version;

        public String getBizDataId() {
            return bizDataId;
        }

        public String getBizDataName() {
            return bizDataName;
        }

        public String getBizDataType() {
            return bizDataType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public Object getDataInfo() {
            return dataInfo;
        }

        public String getDataUuid() {
            return dataUuid;
        }

        public String getDatamodelUuid() {
            return datamodelUuid;
        }

        public String getInstanceUuid() {
            return instanceUuid;
        }

        public String getModifier() {
            return modifier;
        }

        public String getSubmitStatus() {
            return submitStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public String getVersion() {
            return version;
        }

        public void setBizDataId(String bizDataId) {
            this.bizDataId = bizDataId;
        }

        public void setBizDataName(String bizDataName) {
            this.bizDataName = bizDataName;
        }

        public void setBizDataType(String bizDataType) {
            this.bizDataType = bizDataType;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDataInfo(Object dataInfo) {
            this.dataInfo = dataInfo;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setDatamodelUuid(String datamodelUuid) {
            this.datamodelUuid = datamodelUuid;
        }

        public void setInstanceUuid(String instanceUuid) {
            this.instanceUuid = instanceUuid;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setSubmitStatus(String submitStatus) {
            this.submitStatus = submitStatus;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
