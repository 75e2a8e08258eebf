/*
 * Mutable holder for one page of results: page, size and rows counters plus a list of
 * TagMappingInfoListBean records, each a flat set of ten string fields. The counters and the list
 * are independent, and nothing here checks that the list length matches size or rows.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

import java.util.List;

public class TagMappingResponse {

    /**
     * These are Integer wrappers rather than int, so page, rows and size read null when never set.
     * Arithmetic on them unboxes and throws NullPointerException on null.
     */
    private Integer page;
    private Integer rows;
    private Integer size;
    /**
     * Holds the caller's list as is because the setter does not copy it, so changes made to that
     * list after setTagMappingInfoList are visible through the getter.
     */
    private List<TagMappingInfoListBean> tagMappingInfoList;

    public Integer getPage() {
        return page;
    }

    public Integer getRows() {
        return rows;
    }

    public Integer getSize() {
        return size;
    }

    public List<TagMappingInfoListBean> getTagMappingInfoList() {
        return tagMappingInfoList;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setTagMappingInfoList(List<TagMappingInfoListBean> tagMappingInfoList) {
        this.tagMappingInfoList = tagMappingInfoList;
    }

    /**
     * One result record. It is static nested, so it needs no enclosing TagMappingResponse and can
     * be built on its own.
     */
    public static class TagMappingInfoListBean {

        /**
         * createTime is kept as a String, unlike the long createTime in BasicInfoBean, so no
         * parsing or time zone handling happens here.
         */
        private String createTime;
        private String externalId;
        private String externalIdFormat;
        private String mainId;
        private String mainIdFormat;
        private String owner;
        private String pkey;
        private String pvalue;
        private String requestNo;
        private String subowner;

        public String getCreateTime() {
            return createTime;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getExternalIdFormat() {
            return externalIdFormat;
        }

        public String getMainId() {
            return mainId;
        }

        public String getMainIdFormat() {
            return mainIdFormat;
        }

        public String getOwner() {
            return owner;
        }

        public String getPkey() {
            return pkey;
        }

        public String getPvalue() {
            return pvalue;
        }

        public String getRequestNo() {
            return requestNo;
        }

        public String getSubowner() {
            return subowner;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setExternalId(String externalId) {
            this.externalId = externalId;
        }

        public void setExternalIdFormat(String externalIdFormat) {
            this.externalIdFormat = externalIdFormat;
        }

        public void setMainId(String mainId) {
            this.mainId = mainId;
        }

        public void setMainIdFormat(String mainIdFormat) {
            this.mainIdFormat = mainIdFormat;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setPkey(String pkey) {
            this.pkey = pkey;
        }

        public void setPvalue(String pvalue) {
            this.pvalue = pvalue;
        }

        public void setRequestNo(String requestNo) {
            this.requestNo = requestNo;
        }

        public void setSubowner(String subowner) {
            this.subowner = subowner;
        }
    }

}
