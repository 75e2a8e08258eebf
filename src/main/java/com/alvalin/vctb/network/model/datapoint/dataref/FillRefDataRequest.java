/*
 * Mutable holder for a request carrying a projectId and a dataList. The nested DataListBean has
 * six string fields: dataUuid, clauseIndex, txid, dataVid, dataHash and source.
 */
package com.alvalin.vctb.network.model.datapoint.dataref;

public class FillRefDataRequest {

    /**
     * Initialised to "DATASHARING" on every instance. The class has no getter or setter for it, so
     * code using this class cannot change the value.
     */
    private String serviceId = "DATASHARING";
    private String projectId;
    /**
     * Typed as Object, so any value is accepted and the compiler checks nothing. No code in this
     * class ties dataList to DataListBean.
     */
    private Object dataList;

    public String getProjectId() {
        return projectId;
    }

    public Object getDataList() {
        return dataList;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setDataList(Object dataList) {
        this.dataList = dataList;
    }

    public static class DataListBean {

        private String dataUuid;
        /**
         * clauseIndex is a String rather than a number, so values like "2" and "10" compare as
         * text.
         */
        private String clauseIndex;
        private String txid;
        private String dataVid;
        private String dataHash;
        private String source;

        public String getDataUuid() {
            return dataUuid;
        }

        public String getClauseIndex() {
            return clauseIndex;
        }

        public String getTxid() {
            return txid;
        }

        public String getDataVid() {
            return dataVid;
        }

        public String getDataHash() {
            return dataHash;
        }

        public String getSource() {
            return source;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setClauseIndex(String clauseIndex) {
            this.clauseIndex = clauseIndex;
        }

        public void setTxid(String txid) {
            this.txid = txid;
        }

        public void setDataVid(String dataVid) {
            this.dataVid = dataVid;
        }

        public void setDataHash(String dataHash) {
            this.dataHash = dataHash;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
