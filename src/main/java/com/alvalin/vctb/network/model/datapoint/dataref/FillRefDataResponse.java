/*
 * Mutable holder wrapping a list of ListBean records, each a flat set of fields. Several ListBean
 * fields share names with FillRefDataRequest.DataListBean: dataUuid, clauseIndex, txid, dataVid
 * and dataHash. Others share names with AuthInfoBean: fromModelUuid, fromDcpUuid, fromDcpName,
 * fromBuName, fromProjectName, collaborationId, agreementId and dataName. No code here copies or
 * compares values between these types.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

import java.util.List;

public class FillRefDataResponse {

    /**
     * Holds the caller's list reference as is. It is null until set, and iterating a null list
     * throws NullPointerException.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of list. It is static nested, so it can be created without an enclosing
     * FillRefDataResponse.
     */
    public static class ListBean {

        private String fromModelUuid;
        private String dataName;
        private String clauseIndex;
        /**
         * createTime and updateTime are primitive long, so an entry never given them reads 0,
         * which cannot be told apart from an explicit 0.
         */
        private long createTime;
        private String fromProjectUuid;
        private String txid;
        private String dataUuid;
        private long updateTime;
        private String dataVid;
        /**
         * latestDataHash sits beside dataHash, but the class neither compares them nor derives one
         * from the other.
         */
        private String latestDataHash;
        /**
         * updated is a String, not a boolean, so it carries whatever text was set and no
         * true/false check is made.
         */
        private String updated;
        private String fromDcpName;
        private String agreementId;
        private String dataHash;
        private String fromBuName;
        /**
         * The from-side ids here are named fromBuUuid and fromProjectUuid, whereas AuthInfoBean
         * uses fromBuId and fromProjectId. Code that moves values between the two types has to map
         * the names itself.
         */
        private String fromBuUuid;
        private String collaborationId;
        /**
         * authStatus is a String with no set of allowed values enforced. DetailResponse has a
         * field with the same name and type.
         */
        private String authStatus;
        private String fromDcpUuid;
        private String fromProjectName;
        /**
         * Typed as Object, so any value can be stored. Readers must test its runtime type before
         * casting, or a ClassCastException is thrown.
         */
        private Object bizDataParams;

        public String getFromModelUuid() {
            return fromModelUuid;
        }

        public String getDataName() {
            return dataName;
        }

        public String getClauseIndex() {
            return clauseIndex;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFromProjectUuid() {
            return fromProjectUuid;
        }

        public String getTxid() {
            return txid;
        }

        public String getDataUuid() {
            return dataUuid;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getDataVid() {
            return dataVid;
        }

        public String getLatestDataHash() {
            return latestDataHash;
        }

        public String getUpdated() {
            return updated;
        }

        public String getFromDcpName() {
            return fromDcpName;
        }

        public String getAgreementId() {
            return agreementId;
        }

        public String getDataHash() {
            return dataHash;
        }

        public String getFromBuName() {
            return fromBuName;
        }

        public String getFromBuUuid() {
            return fromBuUuid;
        }

        public String getCollaborationId() {
            return collaborationId;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public String getFromDcpUuid() {
            return fromDcpUuid;
        }

        public String getFromProjectName() {
            return fromProjectName;
        }

        public Object getBizDataParams() {
            return bizDataParams;
        }

        public void setFromModelUuid(String fromModelUuid) {
            this.fromModelUuid = fromModelUuid;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public void setClauseIndex(String clauseIndex) {
            this.clauseIndex = clauseIndex;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFromProjectUuid(String fromProjectUuid) {
            this.fromProjectUuid = fromProjectUuid;
        }

        public void setTxid(String txid) {
            this.txid = txid;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setDataVid(String dataVid) {
            this.dataVid = dataVid;
        }

        public void setLatestDataHash(String latestDataHash) {
            this.latestDataHash = latestDataHash;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public void setFromDcpName(String fromDcpName) {
            this.fromDcpName = fromDcpName;
        }

        public void setAgreementId(String agreementId) {
            this.agreementId = agreementId;
        }

        public void setDataHash(String dataHash) {
            this.dataHash = dataHash;
        }

        public void setFromBuName(String fromBuName) {
            this.fromBuName = fromBuName;
        }

        public void setFromBuUuid(String fromBuUuid) {
            this.fromBuUuid = fromBuUuid;
        }

        public void setCollaborationId(String collaborationId) {
            this.collaborationId = collaborationId;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }

        public void setFromDcpUuid(String fromDcpUuid) {
            this.fromDcpUuid = fromDcpUuid;
        }

        public void setFromProjectName(String fromProjectName) {
            this.fromProjectName = fromProjectName;
        }

        public void setBizDataParams(Object bizDataParams) {
            this.bizDataParams = bizDataParams;
        }
    }
}
