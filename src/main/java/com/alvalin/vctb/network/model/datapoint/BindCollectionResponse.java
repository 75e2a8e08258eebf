/*
 * Holds a response record as a plain object tree: top-level identifiers, an operator, a bind time
 * and a vid count, plus four nested beans for basic, data, verification and block details. Every
 * field is reached only through its getter and setter, which store and return values as given with
 * no checks or copies. An unset object field therefore reads as null and an unset int as 0. The
 * nested classes are static, so each can be built on its own and then attached with the matching
 * setter on the outer object.
 */
package com.alvalin.vctb.network.model.datapoint;

public class BindCollectionResponse {

    /**
     * bizDataId and vid are free strings; nothing here ties them to the identifiers held inside
     * the nested beans, such as dataUuid in DataInfoBean or dataVid in BlockInfoBean.
     */
    private String          bizDataId;
    private BasicInfoBean   basicInfo;
    private String          vid;
    private DataInfoBean    dataInfo;
    private VerificatonInfoBean verificatonInfo;
    /**
     * vidCount is a primitive int, so a record that never sets it reads 0 rather than null; it is
     * stored on its own and is not counted from any list or derived from vid.
     */
    private int             vidCount;
    /**
     * bindTime is kept as a String, unlike the int createTime and updateTime in BasicInfoBean, so
     * callers that need a time value must convert it themselves.
     */
    private String          bindTime;
    private String          operator;
    private BlockInfoBean   blockInfo;

    public BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public String getBindTime() {
        return bindTime;
    }

    public String getBizDataId() {
        return bizDataId;
    }

    public BlockInfoBean getBlockInfo() {
        return blockInfo;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public String getOperator() {
        return operator;
    }

    public VerificatonInfoBean getVerificatonInfo() {
        return verificatonInfo;
    }

    public String getVid() {
        return vid;
    }

    public int getVidCount() {
        return vidCount;
    }

    public void setBasicInfo(BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setBlockInfo(BlockInfoBean blockInfo) {
        this.blockInfo = blockInfo;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVerificatonInfo(VerificatonInfoBean verificatonInfo) {
        this.verificatonInfo = verificatonInfo;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }


    /**
     * Status and audit-trail details; the two status fields are free strings, and no set of
     * allowed values is checked here.
     */
    public static class BasicInfoBean {

        private String blockChainStatus;
        /**
         * createTime and updateTime are int, so each reads 0 when unset, and a value beyond
         * 2147483647 cannot be held in them.
         */
        private int createTime;
        private String creator;
        private String modifier;
        private int updateTime;
        private String verificationStatus;


        public String getBlockChainStatus() {
            return blockChainStatus;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getModifier() {
            return modifier;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public void setBlockChainStatus(String blockChainStatus) {
            this.blockChainStatus = blockChainStatus;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }
    }


    /**
     * Groups the identifiers of a data record with its name, model name and a nested value bean;
     * every identifier is a separate string with no consistency check between them.
     */
    public static class DataInfoBean {

        private String dataUuid;
        /**
         * DataValueBean declares no fields, so getDataValue yields either null or an object that
         * carries no content of its own.
         */
        private DataValueBean dataValue;
        private String datamodelUuid;
        private String instanceUuid;
        private String modelName;
        private String name;
        private String snapshotUUid;

        public String getDataUuid() {
            return dataUuid;
        }

        public DataValueBean getDataValue() {
            return dataValue;
        }

        public String getDatamodelUuid() {
            return datamodelUuid;
        }

        public String getInstanceUuid() {
            return instanceUuid;
        }

        public String getModelName() {
            return modelName;
        }

        public String getName() {
            return name;
        }

        public String getSnapshotUUid() {
            return snapshotUUid;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setDataValue(DataValueBean dataValue) {
            this.dataValue = dataValue;
        }

        public void setDatamodelUuid(String datamodelUuid) {
            this.datamodelUuid = datamodelUuid;
        }

        public void setInstanceUuid(String instanceUuid) {
            this.instanceUuid = instanceUuid;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSnapshotUUid(String snapshotUUid) {
            this.snapshotUUid = snapshotUUid;
        }


        /**
         * With no members, every instance of this class is interchangeable; any value data a
         * response might hold has no field here to land in.
         */
        public static class DataValueBean {

        }
    }


    /**
     * Repeats chain, clauseIndex, hash and txId from BlockInfoBean in fields of its own; the two
     * sets are independent, so setting one does not change the other.
     */
    public static class VerificatonInfoBean {
        private String auditBu;
        private String auditReportId;
        /**
         * auditTime and clauseIndex are int and read 0 when unset, so a clauseIndex of 0 cannot be
         * told apart from a missing one.
         */
        private int auditTime;
        private String auditor;
        private String chain;
        private int clauseIndex;
        private String hash;
        private String txId;
        private String verificateDataVid;
        /**
         * Held as a plain string, not as a structured bean like DataValueBean.
         */
        private String verificationDataModelValue;

        public String getAuditBu() {
            return auditBu;
        }

        public String getAuditReportId() {
            return auditReportId;
        }

        public int getAuditTime() {
            return auditTime;
        }

        public String getAuditor() {
            return auditor;
        }

        public String getChain() {
            return chain;
        }

        public int getClauseIndex() {
            return clauseIndex;
        }

        public String getHash() {
            return hash;
        }

        public String getTxId() {
            return txId;
        }

        public String getVerificateDataVid() {
            return verificateDataVid;
        }

        public String getVerificationDataModelValue() {
            return verificationDataModelValue;
        }

        public void setAuditBu(String auditBu) {
            this.auditBu = auditBu;
        }

        public void setAuditReportId(String auditReportId) {
            this.auditReportId = auditReportId;
        }

        public void setAuditTime(int auditTime) {
            this.auditTime = auditTime;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public void setClauseIndex(int clauseIndex) {
            this.clauseIndex = clauseIndex;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setTxId(String txId) {
            this.txId = txId;
        }

        public void setVerificateDataVid(String verificateDataVid) {
            this.verificateDataVid = verificateDataVid;
        }

        public void setVerificationDataModelValue(String verificationDataModelValue) {
            this.verificationDataModelValue = verificationDataModelValue;
        }
    }


    /**
     * Block details for the record; apart from clauseIndex every field is a string that reads null
     * when unset.
     */
    public static class BlockInfoBean {
        private String chain;
        /**
         * Primitive int, so it defaults to 0 if never set.
         */
        private int clauseIndex;
        private String dataUuid;
        private String dataVid;
        private String hash;
        private String txId;

        public String getChain() {
            return chain;
        }

        public int getClauseIndex() {
            return clauseIndex;
        }

        public String getDataUuid() {
            return dataUuid;
        }

        public String getDataVid() {
            return dataVid;
        }

        public String getHash() {
            return hash;
        }

        public String getTxId() {
            return txId;
        }

        public void setChain(String chain) {
            this.chain = chain;
        }

        public void setClauseIndex(int clauseIndex) {
            this.clauseIndex = clauseIndex;
        }

        public void setDataUuid(String dataUuid) {
            this.dataUuid = dataUuid;
        }

        public void setDataVid(String dataVid) {
            this.dataVid = dataVid;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setTxId(String txId) {
            this.txId = txId;
        }
    }

}
