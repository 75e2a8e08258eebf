/*
 * Carries one page of business data records together with its paging numbers and a flag for
 * whether any data exists. The outer class holds page, size, rows and exist plus a list of
 * ListBean entries, and each ListBean is a flat set of strings and int times for one record. None
 * of the accessors check or derive values. A result that never had setList called therefore
 * returns null from getList, not an empty list.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class DataQueryRecordListResult {

    /**
     * exist : true
     * list : [{"createTime":0,"creator":"string","updateTime":0,"modifier":"string","snapshotUuid":"string","datamodelUuid":"string","instanceUuid":"string","dataUuid":"string","bizDataId":"string","bizDataName":"string","bizDataType":"string","verificationStatus":"VERIFY_SUCCESS","blockChainStatus":"ON_CHAIN","dataPointName":"string","dataStatus":"string"}]
     * page : 0
     * rows : 0
     * size : 0
     */
    /**
     * 是否有数据
     */
    private boolean exist;
    /**
     * Entries follow the element shape in the sample above. setList stores the given reference
     * without copying it, so changes made through that list are seen by every holder of it.
     */
    private List<ListBean> list;
    /**
     * 分页
     */
    private int page;
    /**
     * Like page and size, rows is an int that stays 0 until setRows is called, so a 0 here does
     * not tell a set value from an unset one.
     */
    private int rows;
    /**
     * 分页大小
     */
    private int size;

    /**
     * Returns the stored reference itself, not a copy, and it is null until setList is called.
     */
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

    /**
     * exist is false by default, so a newly built result reads as having no data until
     * setExist(true) is called.
     */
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
     * 业务数据列表信息
     */
    public static class ListBean {
        /**
         * bizDataId : string
         * bizDataName : string
         * bizDataType : string
         * blockChainStatus : string
         * createTime : 0
         * creator : string
         * dataPointName : string
         * dataStatus : string
         * dataUuid : string
         * datamodelUuid : string
         * instanceUuid : string
         * modifier : string
         * snapshotUuid : string
         * updateTime : 0
         * verificationStatus : string
         */
        /**
         * 业务数据UUID
         */
        private String bizDataId;
        /**
         * 业务数据名称
         */
        private String bizDataName;
        /**
         * 业务数据类型
         */
        private String bizDataType;
        /**
         * 上链状态
         */
        private String blockChainStatus;
        /**
         * 创建时间
         */
        private int createTime;
        /**
         * 创建人
         */
        private String creator;
        /**
         * 数据实例名称
         */
        private String dataPointName;
        /**
         * 业务状态
         */
        private String dataStatus;
        /**
         * 数据uuid
         */
        private String dataUuid;
        /**
         * 数据模型UUID
         */
        private String datamodelUuid;
        /**
         * 数据点实例Uuid
         */
        private String instanceUuid;
        /**
         * 修改人
         */
        private String modifier;
        /**
         * 快照uuid
         */
        private String snapshotUuid;
        /**
         * 更新时间
         */
        private int updateTime;
        /**
         * 校验状态
         */
        private String verificationStatus;

        /**
         * bizDataId is described above as the business data UUID. dataUuid, instanceUuid,
         * snapshotUuid and datamodelUuid each hold a separate identifier, so the five must not be
         * swapped for one another.
         */
        public String getBizDataId() {
            return bizDataId;
        }

        public String getBizDataName() {
            return bizDataName;
        }

        public String getBizDataType() {
            return bizDataType;
        }

        /**
         * The sample shape shows values such as ON_CHAIN here and VERIFY_SUCCESS for
         * verificationStatus, but both are plain strings and any text is stored unchecked.
         */
        public String getBlockChainStatus() {
            return blockChainStatus;
        }

        /**
         * createTime and updateTime are int, so they only hold values from -2147483648 to
         * 2147483647, and a larger number cannot be stored in these fields.
         */
        public int getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        /**
         * dataPointName is the instance name and is kept apart from bizDataName, the business data
         * name.
         */
        public String getDataPointName() {
            return dataPointName;
        }

        /**
         * dataStatus is separate from verificationStatus and blockChainStatus. Each of the three
         * is set and read on its own, with no link between them.
         */
        public String getDataStatus() {
            return dataStatus;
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

        public String getSnapshotUuid() {
            return snapshotUuid;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public String getVerificationStatus() {
            return verificationStatus;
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

        public void setBlockChainStatus(String blockChainStatus) {
            this.blockChainStatus = blockChainStatus;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setDataPointName(String dataPointName) {
            this.dataPointName = dataPointName;
        }

        public void setDataStatus(String dataStatus) {
            this.dataStatus = dataStatus;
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

        public void setSnapshotUuid(String snapshotUuid) {
            this.snapshotUuid = snapshotUuid;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setVerificationStatus(String verificationStatus) {
            this.verificationStatus = verificationStatus;
        }
    }
}
