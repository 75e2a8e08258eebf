/*
 * Holds one SKU record made of top-level names, an operator, a submit time, a count, a bind status
 * and four nested groups. BasicInfoBean carries the statuses and times, BlockInfoBean the chain
 * record, DataInfoBean the data identifiers and value, and VerificatonInfoBean the audit and
 * verification record. A reader takes a nested bean from its getter and then reads its fields.
 * Each nested reference is null until its setter is called, so it needs a null check before use.
 * No method computes or checks a value, and every accessor only stores or returns a field.
 */
package com.alvalin.vctb.network.model.datapoint;

public class SkuResponse {

    /**
     * bindStatus : string
     * bizDataId : string
     * batchName : string
     *
     * skuName:string
     * operator:string
     * submitTime:string
     * vidCount: int
     * dataValue: string
     *
     * basicInfo : {"account":"string","archivedStatus":"ARCHIVED","blockChainStatus":"ON_CHAIN","createTime":0,"creator":"string","dataStatus":"string","modifier":"string","onlineProcessing":"string","onlineStatus":"ONLINE","updateTime":0,"verificationStatus":"VERIFY_SUCCESS"}
     * blockInfo : {"chain":"string","clauseIndex":0,"dataUuid":"string","dataVid":"string","hash":"string","txId":"string"}
     * dataInfo : {"dataUuid":"string","dataValue":{},"datamodelUuid":"string","instanceUuid":"string","modelName":"string","name":"string","snapshotUUid":"string"}
     * verificatonInfo : {"auditBu":"string","auditReportId":"string","auditTime":0,"auditor":"string","chain":"string","clauseIndex":0,"hash":"string","txId":"string","verificateDataVid":"string","verificationDataModelValue":"string"}
     */
    //原料批次关联的sku的名称
    private String batchName;
    //原料批次关联的sku 上链事件
    private String submitTime;
    //原料批次的名称
    private String skuName;
    //原料批次关联的操作账户名称
    private String operator;
    /**
     * This dataValue is a String and is separate from the dataValue inside DataInfoBean, whose
     * type is a type parameter. The two are set and read independently.
     */
    private String dataValue;
    //原料批次的上链数量
    private int vidCount;
    //原料批次的访问设置 PRIVATE, PUBLIC,
    // INNER 表示和bundle绑定,不可单独访问
    // 所有业务数据都需要明确访问权限
    private String bindStatus;
    /**
     * bizDataId sits at the top level. The nested beans carry their own dataUuid fields, which are
     * separate and are not filled from this one.
     */
    private String bizDataId;
    /**
     * The four nested beans are stored by reference as given and start out null. The sample shape
     * above shows the keys each one holds.
     */
    private BasicInfoBean basicInfo;
    private BlockInfoBean blockInfo;
    /**
     * dataInfo uses the raw type DataInfoBean, so getDataInfo().getDataValue() yields Object and
     * the caller must cast it to the type actually stored.
     */
    private DataInfoBean dataInfo;
    private VerificatonInfoBean verificatonInfo;

    public BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public String getBatchName() {
        return batchName;
    }

    /**
     * bindStatus is a plain string. The values listed in the comment on its field are not
     * enforced, so any text is stored.
     */
    public String getBindStatus() {
        return bindStatus;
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

    public String getDataValue() {
        return dataValue;
    }

    public String getOperator() {
        return operator;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * submitTime is a String, unlike the numeric times in BasicInfoBean and VerificatonInfoBean,
     * so its format is whatever text was set.
     */
    public String getSubmitTime() {
        return submitTime;
    }

    public VerificatonInfoBean getVerificatonInfo() {
        return verificatonInfo;
    }

    /**
     * vidCount is an int that stays 0 when unset, so a 0 does not show whether the count was ever
     * set.
     */
    public int getVidCount() {
        return vidCount;
    }

    public void setBasicInfo(BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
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

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setVerificatonInfo(VerificatonInfoBean verificatonInfo) {
        this.verificatonInfo = verificatonInfo;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }

    /**
     * Record state: several status strings, the account, creator and modifier, and create and
     * update times held as long.
     */
    public static class BasicInfoBean {
        /**
         * account : string
         * archivedStatus : ARCHIVED
         * blockChainStatus : ON_CHAIN
         * createTime : 0
         * creator : string
         * dataStatus : string
         * modifier : string
         * onlineProcessing : string
         * onlineStatus : ONLINE
         * updateTime : 0
         * verificationStatus : VERIFY_SUCCESS
         */

        private String account;
        /**
         * archivedStatus, blockChainStatus, onlineStatus and verificationStatus are plain strings.
         * The sample shows ARCHIVED, ON_CHAIN, ONLINE and VERIFY_SUCCESS, but no value is checked.
         */
        private String archivedStatus;
        private String blockChainStatus;
        /**
         * The time fields are long with a default of 0, so an unset time reads as 0.
         */
        private long createTime;
        private String creator;
        private String dataStatus;
        private String modifier;
        /**
         * onlineProcessing and onlineStatus are separate strings, and setting one does not change
         * the other.
         */
        private String onlineProcessing;
        private String onlineStatus;
        private long updateTime;
        private String verificationStatus;

        public String getAccount() {
            return account;
        }

        public String getArchivedStatus() {
            return archivedStatus;
        }

        public String getBlockChainStatus() {
            return blockChainStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public String getDataStatus() {
            return dataStatus;
        }

        public String getModifier() {
            return modifier;
        }

        public String getOnlineProcessing() {
            return onlineProcessing;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getVerificationStatus() {
            return verificationStatus;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setArchivedStatus(String archivedStatus) {
            this.archivedStatus = archivedStatus;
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

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setOnlineProcessing(String onlineProcessing) {
            this.onlineProcessing = onlineProcessing;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }
    }

    /**
     * Chain record for the data, holding the chain, clause index, data ids, hash and transaction
     * id, each stored and returned as set.
     */
    public static class BlockInfoBean {
        /**
         * chain : string
         * clauseIndex : 0
         * dataUuid : string
         * dataVid : string
         * hash : string
         * txId : string
         */

        private String chain;
        /**
         * clauseIndex is an int that is 0 when unset, so an unset value cannot be told apart from
         * a real index of 0.
         */
        private int clauseIndex;
        private String dataUuid;
        /**
         * dataVid and dataUuid are two separate identifiers, and nothing here links one to the
         * other.
         */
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

    /**
     * T types only dataValue, and the other fields are plain strings. A raw use of the class, as
     * in the dataInfo field above, treats dataValue as Object.
     */
    public static class DataInfoBean<T> {
        /**
         * dataUuid : string
         * dataValue : {}
         * datamodelUuid : string
         * instanceUuid : string
         * modelName : string
         * name : string
         * snapshotUUid : string
         */

        private String dataUuid;
        /**
         * The sample shape shows dataValue as an object, so T is whatever type the value was built
         * as, and nothing here converts it.
         */
        private T dataValue;
        private String datamodelUuid;
        private String instanceUuid;
        private String modelName;
        private String name;
        /**
         * The field and its accessors are spelled snapshotUUid with two capital Us, so any code or
         * key that matches by name must use that exact spelling.
         */
        private String snapshotUUid;

        public String getDataUuid() {
            return dataUuid;
        }

        public T getDataValue() {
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

        public void setDataValue(T dataValue) {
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
         * DataValueBean declares no fields or methods, so an instance carries no data of its own.
         */
        public static class DataValueBean {
        }
    }

    /**
     * Audit and verification record: auditor, auditBu, report id and audit time, plus the chain,
     * clause index, hash and transaction id of the verified data, verificateDataVid and
     * verificationDataModelValue.
     */
    public static class VerificatonInfoBean {
        /**
         * auditBu : string
         * auditReportId : string
         * auditTime : 0
         * auditor : string
         * chain : string
         * clauseIndex : 0
         * hash : string
         * txId : string
         * verificateDataVid : string
         * verificationDataModelValue : string
         */

        private String auditBu;
        private String auditReportId;
        /**
         * auditTime is an int, unlike the long times in BasicInfoBean, so it only holds values
         * from -2147483648 to 2147483647.
         */
        private int auditTime;
        private String auditor;
        /**
         * chain, clauseIndex, hash and txId repeat the names in BlockInfoBean but are separate
         * fields, so each bean must be filled on its own.
         */
        private String chain;
        private int clauseIndex;
        private String hash;
        private String txId;
        private String verificateDataVid;
        /**
         * verificationDataModelValue is a String, unlike the T-typed dataValue in DataInfoBean.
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
}
