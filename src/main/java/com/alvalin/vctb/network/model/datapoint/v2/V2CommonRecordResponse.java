/*
 * Gson-style model for one page of generic data-point records: paging counters and the record
 * list, where each record is a flat ListBean of ids, status strings and hashes. No field carries
 * @SerializedName, so under Gson's default naming every JSON key must match the field name
 * exactly, and renaming a field silently drops that value. Getters and setters only store and
 * return values; nothing here checks or derives them. A key missing from the reply leaves its
 * field at the Java default: false, 0 or null.
 */
package com.alvalin.vctb.network.model.datapoint.v2;

import java.util.List;

public class V2CommonRecordResponse {

    private boolean exist;
    private int page;
    private int rows;
    private int size;

    /**
     * Gson reads this from the "list" key. It is null, not empty, when the key is absent, so
     * callers must check before iterating.
     */
    private List<ListBean> list;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the stored reference itself, so changes made through it are visible to anyone else
     * holding this response.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One record. Apart from updateTime, which is a long, and the two lists, every value is kept
     * as a String, even ones that read like flags or times, such as submitted and createTime.
     * Callers must therefore parse or compare these as text.
     */
    public static class ListBean {
        private String chain;
        private String blockChainStatus;
        private String snapshotUuid;
        private String datamodelUuid;
        private String dataPointName;
        private String owner;
        private String creator;
        private String clauseIndex;
        private String dataUuid;
        private String instanceUuid;
        private String dnvGlDataPointVerificationStatus;
        private String ownerType;
        private String txId;
        private String latestModifier;
        /**
         * A primitive long, so a missing key gives 0 and cannot be told apart from a real zero. A
         * non-numeric JSON value makes Gson fail on the whole reply. createTime, by contrast,
         * stays a raw String.
         */
        private long updateTime;
        private String dataVid;
        private String archivedStatus;
        private String dataStatus;
        private String storageFlag;
        private String dataVersion;
        private String buId;
        private String onlineStatus;
        private String submitType;
        private String dataHash;
        private String bizDataType;
        private String bizDataId;
        /**
         * Kept as text, so a check must compare strings, for example
         * "true".equals(getSubmitted()), rather than test a boolean.
         */
        private String submitted;
        /**
         * The elements are typed Object, so Gson builds them without a schema: a JSON object
         * becomes a map, a number becomes a Double and text becomes a String. Casts at use sites
         * must follow those types.
         */
        private List<Object> errorInfoList;
        private List<Object> displayInfoList;

        /**
         * A field separate from dataHash. Nothing here links the two or checks that they match.
         */
        private String onChainDataHash;

        private String createTime;

        public String getOnChainDataHash() {
            return onChainDataHash;
        }

        public void setOnChainDataHash(String onChainDataHash) {
            this.onChainDataHash = onChainDataHash;
        }

        public String getChain() {
            return chain;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public String getBlockChainStatus() {
            return blockChainStatus;
        }

        public void setBlockChainStatus(String blockChainStatus) {
            this.blockChainStatus = blockChainStatus;
        }

        public String getSnapshotUuid() {
            return snapshotUuid;
        }

        public void setSnapshotUuid(String snapshotUuid) {
            this.snapshotUuid = snapshotUuid;
        }

        public String getDatamodelUuid() {
            return datamodelUuid;
        }

        public void setDatamodelUuid(String datamodelUuid) {
            this.datamodelUuid = datamodelUuid;
        }

        public String getDataPointName() {
            return dataPointName;
        }

        public void setDataPointName(String dataPointName) {
            this.dataPointName = dataPointName;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getClauseIndex() {
            return clauseIndex;
        }

        public void setClauseIndex(String clauseIndex) {
            this.clauseIndex = clauseIndex;
        }

        public String getDataUuid() {
            return dataUuid;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public String getInstanceUuid() {
            return instanceUuid;
        }

        public void setInstanceUuid(String instanceUuid) {
            this.instanceUuid = instanceUuid;
        }

        public String getDnvGlDataPointVerificationStatus() {
            return dnvGlDataPointVerificationStatus;
        }

        public void setDnvGlDataPointVerificationStatus(String dnvGlDataPointVerificationStatus) {
            this.dnvGlDataPointVerificationStatus = dnvGlDataPointVerificationStatus;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public void setOwnerType(String ownerType) {
            this.ownerType = ownerType;
        }

        public String getTxId() {
            return txId;
        }

        public void setTxId(String txId) {
            this.txId = txId;
        }

        public String getLatestModifier() {
            return latestModifier;
        }

        public void setLatestModifier(String latestModifier) {
            this.latestModifier = latestModifier;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getDataVid() {
            return dataVid;
        }

        public void setDataVid(String dataVid) {
            this.dataVid = dataVid;
        }

        public String getArchivedStatus() {
            return archivedStatus;
        }

        public void setArchivedStatus(String archivedStatus) {
            this.archivedStatus = archivedStatus;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public String getStorageFlag() {
            return storageFlag;
        }

        public void setStorageFlag(String storageFlag) {
            this.storageFlag = storageFlag;
        }

        public String getDataVersion() {
            return dataVersion;
        }

        public void setDataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
        }

        public String getBuId() {
            return buId;
        }

        public void setBuId(String buId) {
            this.buId = buId;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getSubmitType() {
            return submitType;
        }

        public void setSubmitType(String submitType) {
            this.submitType = submitType;
        }

        public String getDataHash() {
            return dataHash;
        }

        public void setDataHash(String dataHash) {
            this.dataHash = dataHash;
        }

        public String getBizDataType() {
            return bizDataType;
        }

        public void setBizDataType(String bizDataType) {
            this.bizDataType = bizDataType;
        }

        public String getBizDataId() {
            return bizDataId;
        }

        public void setBizDataId(String bizDataId) {
            this.bizDataId = bizDataId;
        }

        /**
         * Returns the live list or null. Elements need the casts described at the field.
         */
        public List<Object> getErrorInfoList() {
            return errorInfoList;
        }

        public void setErrorInfoList(List<Object> errorInfoList) {
            this.errorInfoList = errorInfoList;
        }

        public List<Object> getDisplayInfoList() {
            return displayInfoList;
        }

        public void setDisplayInfoList(List<Object> displayInfoList) {
            this.displayInfoList = displayInfoList;
        }

        public String getSubmitted() {
            return submitted;
        }

        public void setSubmitted(String submitted) {
            this.submitted = submitted;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
