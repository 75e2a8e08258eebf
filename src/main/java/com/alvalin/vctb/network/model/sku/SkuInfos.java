/*
 * Wraps a paged SKU query result: paging values (page number, page size, total and a paging flag),
 * an exists flag, a ConditionBean of condition fields, an untyped sum, and the SkuInfo records
 * under the JSON key list. Every member is a plain accessor with no derived logic. The records are
 * reached through getSkuInfos, which has no matching setter.
 */
package com.alvalin.vctb.network.model.sku;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuInfos {

    private boolean exists;
    private ConditionBean condition;
    private boolean paging;
    private int pageSize;
    private int pageNum;
    /**
     * Typed Object, so whatever JSON value arrives is kept in Gson's generic form and callers must
     * inspect or cast it before use.
     */
    private Object sum;
    private int total;
    /**
     * Only this field carries an explicit SerializedName; the other fields rely on their Java
     * names matching the JSON keys.
     */
    @SerializedName("list")
    private List<SkuInfo> list;

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * pageNum and pageSize are stored as received; nothing checks them against total or against
     * the size of the list.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Object getSum() {
        return sum;
    }

    public void setSum(Object sum) {
        this.sum = sum;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show through, and it
     * is null when the JSON had no list key.
     */
    public List<SkuInfo> getSkuInfos() {
        return list;
    }

    /**
     * Most fields here are Object so that any JSON shape deserializes, while name is a String and
     * totalVid an int that stays 0 when absent.
     */
    public static class ConditionBean {

        private Object projectId;
        private String name;
        private Object skuId;
        private Object prefix;
        private Object mainImg;
        private Object otherImgs;
        private Object description;
        private Object website;
        private Object draft;
        private Object videoUrl;
        private Object code;
        private int totalVid;
        /**
         * Unlike SkuInfo, which keeps ext as a JSON string and parses it on request, this ext is
         * an untyped Object and is not parsed further.
         */
        private Object ext;

        public Object getProjectId() {
            return projectId;
        }

        public void setProjectId(Object projectId) {
            this.projectId = projectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getSkuId() {
            return skuId;
        }

        public void setSkuId(Object skuId) {
            this.skuId = skuId;
        }

        public Object getPrefix() {
            return prefix;
        }

        public void setPrefix(Object prefix) {
            this.prefix = prefix;
        }

        public Object getMainImg() {
            return mainImg;
        }

        public void setMainImg(Object mainImg) {
            this.mainImg = mainImg;
        }

        public Object getOtherImgs() {
            return otherImgs;
        }

        public void setOtherImgs(Object otherImgs) {
            this.otherImgs = otherImgs;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getWebsite() {
            return website;
        }

        public void setWebsite(Object website) {
            this.website = website;
        }

        public Object getDraft() {
            return draft;
        }

        public void setDraft(Object draft) {
            this.draft = draft;
        }

        public Object getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(Object videoUrl) {
            this.videoUrl = videoUrl;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }

        public int getTotalVid() {
            return totalVid;
        }

        public void setTotalVid(int totalVid) {
            this.totalVid = totalVid;
        }

        public Object getExt() {
            return ext;
        }

        public void setExt(Object ext) {
            this.ext = ext;
        }
    }
}
