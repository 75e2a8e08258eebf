/*
 * Response body for a data point query. It carries a version, an instance uuid and one
 * ProcessDetailBean. The process detail holds the process code, id, name and type, plus a list of
 * DataModelInfosBean entries, each describing one data model with its own uuid, type, permission
 * and version. A caller goes from the response to getProcessDetail and then to getDataModelInfos
 * to reach each model. The classes hold values only and do no checking or computing.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class DataPointResponse {

    /**
     * Null when the response has no process detail, so getProcessDetail must be checked before
     * reading its list.
     */
    private ProcessDetailBean processDetail;
    private String version;
    private String instanceUuid;

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public ProcessDetailBean getProcessDetail() {
        return processDetail;
    }

    public String getVersion() {
        return version;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setProcessDetail(ProcessDetailBean processDetail) {
        this.processDetail = processDetail;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested class, so it can be created and deserialized without a DataPointResponse
     * instance.
     */
    public static class ProcessDetailBean {

        private String processCode;
        /**
         * Primitive int, so a missing processId reads as 0 and cannot be told apart from an
         * explicit 0.
         */
        private int processId;
        private String processName;
        private String processType;
        /**
         * One entry per data model of the process. The list may be null when the response omits
         * it, and it may be empty.
         */
        private List<DataModelInfosBean> dataModelInfos;

        public List<DataModelInfosBean> getDataModelInfos() {
            return dataModelInfos;
        }

        public String getProcessCode() {
            return processCode;
        }

        public int getProcessId() {
            return processId;
        }

        public String getProcessName() {
            return processName;
        }

        public String getProcessType() {
            return processType;
        }

        public void setDataModelInfos(List<DataModelInfosBean> dataModelInfos) {
            this.dataModelInfos = dataModelInfos;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public void setProcessId(int processId) {
            this.processId = processId;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        /**
         * Describes one data model within the process. Several fields (datamodelUuid,
         * instanceUuid, modelType, permission, version) share names with DataPoint fields, but
         * nothing in this class copies values between the two.
         */
        public static class DataModelInfosBean {

            /**
             * Kept as the raw text received. It is not parsed into a date or a number.
             */
            private String createTime;
            private String datamodelCreator;
            private String datamodelDescription;
            private String datamodelIsDefault;
            private String datamodelName;
            private String datamodelUuid;
            private String instanceUuid;
            /**
             * Primitive int, so it defaults to 0 when absent, unlike modelUuid, which stays null.
             */
            private int modelId;
            private String modelName;
            private String modelType;
            private String modelUuid;
            /**
             * A plain string. No keyword check like DataPoint.hasOperatePermission exists on this
             * class.
             */
            private String permission;
            private String processCode;
            private String version;

            public String getCreateTime() {
                return createTime;
            }

            public String getDatamodelCreator() {
                return datamodelCreator;
            }

            public String getDatamodelDescription() {
                return datamodelDescription;
            }

            public String getDatamodelIsDefault() {
                return datamodelIsDefault;
            }

            public String getDatamodelName() {
                return datamodelName;
            }

            public String getDatamodelUuid() {
                return datamodelUuid;
            }

            public String getInstanceUuid() {
                return instanceUuid;
            }

            public int getModelId() {
                return modelId;
            }

            public String getModelName() {
                return modelName;
            }

            public String getModelType() {
                return modelType;
            }

            public String getModelUuid() {
                return modelUuid;
            }

            public String getPermission() {
                return permission;
            }

            public String getProcessCode() {
                return processCode;
            }

            public String getVersion() {
                return version;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDatamodelCreator(String datamodelCreator) {
                this.datamodelCreator = datamodelCreator;
            }

            public void setDatamodelDescription(String datamodelDescription) {
                this.datamodelDescription = datamodelDescription;
            }

            public void setDatamodelIsDefault(String datamodelIsDefault) {
                this.datamodelIsDefault = datamodelIsDefault;
            }

            public void setDatamodelName(String datamodelName) {
                this.datamodelName = datamodelName;
            }

            public void setDatamodelUuid(String datamodelUuid) {
                this.datamodelUuid = datamodelUuid;
            }

            public void setInstanceUuid(String instanceUuid) {
                this.instanceUuid = instanceUuid;
            }

            public void setModelId(int modelId) {
                this.modelId = modelId;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public void setModelType(String modelType) {
                this.modelType = modelType;
            }

            public void setModelUuid(String modelUuid) {
                this.modelUuid = modelUuid;
            }

            public void setPermission(String permission) {
                this.permission = permission;
            }

            public void setProcessCode(String processCode) {
                this.processCode = processCode;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            /**
             * Declares no fields or methods, so an instance carries no data.
             */
            public static class DatamodelValueBean {
            }

            /**
             * Like DatamodelValueBean, this class has no members.
             */
            public static class ConfigurationValueBean {
            }


            /**
             * No members, so any value mapped to this type keeps none of its content.
             */
            public static class UuidValueListBean {
            }
        }
    }

}
