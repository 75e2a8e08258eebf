/*
 * Holds one data point, both as a row of the ORMLite table "dcp" and as extra values that live
 * only in memory. Each annotated field maps to a column named by one of the string constants, so
 * renaming a constant renames the column. Callers fill the object through its setters. getBiz
 * derives a business category from the data model UUID suffix and caches it, getSubmitVersion
 * chooses between two version fields, and the two permission checks look for keywords in the
 * permission string. The nested SkuSnapShot is stored whole in one column as a serialized Java
 * object.
 */
package com.alvalin.vctb.network.model.datapoint;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alvalin.vctb.business.javascript.BusinessMode;

import java.util.List;

/**
 * Stored rows use the table name "dcp". Changing it points ORMLite at a different table, and rows
 * already saved under the old name are no longer read.
 */
@DatabaseTable(tableName = "dcp")
public class DataPoint {

    /**
     * Column names for the persisted fields. Public ones such as INSTANCEUUID and ACCOUNTID can
     * also be used outside the class to build queries, so their values must stay equal to the
     * stored column names.
     */
    private static final String BUID = "buId";
    public static final String INSTANCEUUID = "instanceUuid";
    private static final String PROJECTID = "projectId";
    private static final String DATAMODELUUID = "datamodelUuid";
    public static final String ACCOUNTID = "accountId";
    private static final String PERMISSION = "permission";
    private static final String DATAUUID = "dataUuid";
    private static final String BIZDATAID = "bizDataId";
    private static final String SKUBIZDATAID = "skuBizDataId";
    private static final String SOFTDATASTATUS = "softDataStatus";
    private static final String MODELTYPE = "modelType";
    private static final String TEMPLATE = "template";
    private static final String TEMPLATEDATA = "templateData";
    private static final String TEMPLATEDATASTATUS = "templateDataStatus";
    private static final String LANGUAGE = "language";
    private static final String DATAPOINTNAME = "dataPointName";
    private static final String LOCAL = "isLocal";
    private static final String REFERENCELIST = "referenceList";
    private static final String ISMODIFY = "isModify";
    private static final String RECORDVERSION = "recordVersion";
    private static final String SKUSNAPSHOT = "skuSnapShot";
    private static final String ISSTANDARDV2 = "isStandardV2";
    /**
     * The values getBiz can return. BIZ_CUSTOM is the fallback for an empty or unmatched data
     * model UUID.
     */
    public static final String BIZ_BIND = "bind";
    public static final String BIZ_COLLECTION_BIND = "collectionBind";
    public static final String BIZ_COLLECTION_UNBIND = "collectionUnBind";
    public static final String BIZ_TRACK = "track";
    public static final String BIZ_CUSTOM = "custom";
    public static final String BIZ_DCPHASH = "dcpHash";
    /**
     * Status words for onlineStatus and onlineProcessing. Those two fields have no column
     * annotation, so these values are never written to the table.
     */
    public static final String ON_LINE_NORMAL = "NORMAL";
    public static final String ON_LINE_MANUALBLOCK = "MANUALBLOCK";
    public static final String ON_LINE_BLOCK = "BLOCK";
    public static final String ON_LINE_DELETE = "DELETE";
    public static final String ON_LINE_PROCESSING_INIT = "INIT";
    public static final String ON_LINE_PROCESSING_FINISH = "FINISH";
    public static final String DRAFT = "draft";
    /**
     * TIME is also the column name of the time field. DRAFT and SUBMITTED are not used as column
     * names in this class.
     */
    public static final String TIME = "time";
    public static final String SUBMITTED = "submitted";
    private static final String BIZ = "biz";
    public static final String VERSION = "version";
    /**
     * Keywords that hasOperatePermission and hasUpdatePermission look for, in upper case, inside
     * the permission string. VIEW is declared, but no method here checks for it.
     */
    public static final String OPERATE = "OPERATE";
    public static final String UPDATE = "UPDATE";
    public static final String VIEW = "VIEW";

    /**
     * Primary key of the dcp table. ORMLite finds a row by this value when updating or deleting
     * it, so it must be set before the object is saved.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField(columnName = VERSION)
    private String version;

    @DatabaseField(columnName = INSTANCEUUID)
    private String instanceUuid;

    @DatabaseField(columnName = PROJECTID)
    private String projectId;

    @DatabaseField(columnName = DATAMODELUUID)
    private String datamodelUuid;

    @DatabaseField(columnName = ACCOUNTID)
    private String accountId;

    @DatabaseField(columnName = DATAUUID)
    private String dataUuid;

    @DatabaseField(columnName = PERMISSION)
    private String permission;

    @DatabaseField(columnName = BIZDATAID)
    private String bizDataId;

    @DatabaseField(columnName = MODELTYPE)
    private String modelType;

    @DatabaseField(columnName = TEMPLATE)
    private String template;

    @DatabaseField(columnName = TEMPLATEDATA)
    private String templateData;

    @DatabaseField(columnName = TEMPLATEDATASTATUS)
    private String templateDataStatus;

    @DatabaseField(columnName = LANGUAGE)
    private String language;

    @DatabaseField(columnName = DATAPOINTNAME)
    private String dataPointName;

    /**
     * Stored under the column "isLocal". The setter is named setLocal, not setIsLocal.
     */
    @DatabaseField(columnName = LOCAL)
    private boolean isLocal;

    @DatabaseField(columnName = REFERENCELIST)
    private String referenceList;

    @DatabaseField(columnName = ISMODIFY)
    private boolean isModify;

    @DatabaseField(columnName = RECORDVERSION)
    private String recordVersion;

    /**
     * A primitive long, so an object that never had its time set stores and returns 0.
     */
    @DatabaseField(columnName = TIME)
    private long time;

    @DatabaseField(columnName = SKUBIZDATAID)
    private String skuBizDataId;

    @DatabaseField(columnName = SOFTDATASTATUS)
    private String softDataStatus;

    /**
     * Persisted, and also a cache for getBiz. Once this column holds a value, that value wins over
     * anything derived from datamodelUuid.
     */
    @DatabaseField(columnName = BIZ)
    private String biz;

    @DatabaseField(columnName = BUID)
    private String buId;

    /**
     * DataType.SERIALIZABLE makes ORMLite write the whole SkuSnapShot object as Java-serialized
     * bytes into this one column.
     */
    @DatabaseField(columnName = SKUSNAPSHOT, dataType = DataType.SERIALIZABLE)
    private SkuSnapShot skuSnapShot;

    @DatabaseField(columnName = ISSTANDARDV2)
    private boolean isStandardV2;

    private BusinessMode businessMode;

    private String errorDataInfo;

    private String onlineProcessing;

    private String onlineStatus;

    private List<ErrorDataInfo.DataBean> errorVidList;


    public String getAccountId() {
        return accountId;
    }

    /**
     * Returns the stored biz if there is one. Otherwise it classifies datamodelUuid by its last
     * six characters and saves the result in biz. For example, "dm:1:200003" ends with "200003"
     * and becomes BIZ_COLLECTION_BIND. A null or empty UUID, or any suffix not listed, becomes
     * BIZ_CUSTOM.
     */
    public String getBiz() {
        // Because of this early return, calling setDatamodelUuid after getBiz has run does not
        // change the category. No setter for biz exists, so the cached value stays on this object.
        if (this.biz != null) return this.biz;
        if (TextUtils.isEmpty(datamodelUuid)) {
            this.biz = BIZ_CUSTOM;
        } else if (datamodelUuid.endsWith("200002")) {
            // 采集码——绑定
            this.biz = BIZ_BIND;
        } else if (datamodelUuid.endsWith("200003")) {
            // 采集码——集合绑定
            this.biz = BIZ_COLLECTION_BIND;
        } else if (datamodelUuid.endsWith("200004")) {
            // 采集码——解绑
            this.biz = BIZ_COLLECTION_UNBIND;
        } else if (datamodelUuid.endsWith("200005")) {
            // 采集码——回溯
            this.biz = BIZ_TRACK;
        } else if (datamodelUuid.endsWith("200015")) {
            // DCP Hash
            this.biz = BIZ_DCPHASH;
        } else {
            // 非业务dcp
            this.biz = BIZ_CUSTOM;
        }
        return biz;
    }

    public String getBizDataId() {
        return bizDataId;
    }

    public String getBuId() {
        return buId;
    }

    /**
     * When no mode has been set, the method answers BusinessMode.WORKSPACE. A null is never
     * returned, but the null is still what remains stored in the field.
     */
    public BusinessMode getBusinessMode() {
        return businessMode == null ? BusinessMode.WORKSPACE : businessMode;
    }

    public String getDataPointName() {
        return dataPointName;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public String getErrorDataInfo() {
        return errorDataInfo;
    }

    public List<ErrorDataInfo.DataBean> getErrorVidList() {
        return errorVidList;
    }

    public String getId() {
        return id;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getLanguage() {
        return language;
    }

    public String getModelType() {
        return modelType;
    }

    public String getOnlineProcessing() {
        return onlineProcessing;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public String getPermission() {
        return permission;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRecordVersion() {
        return recordVersion;
    }

    public String getReferenceList() {
        return referenceList;
    }

    public String getSkuBizDataId() {
        return skuBizDataId;
    }

    public SkuSnapShot getSkuSnapShot() {
        return skuSnapShot;
    }

    public String getSoftDataStatus() {
        return softDataStatus;
    }

    /**
     * Uses recordVersion when it is non-empty and falls back to version otherwise. For example,
     * recordVersion "" with version "3" gives "3". If both are empty, the value of version is
     * returned as it is, and that may be null.
     */
    public String getSubmitVersion() {
        if (!TextUtils.isEmpty(recordVersion)) {
            return recordVersion;
        }
        return version;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateData() {
        return templateData;
    }

    public String getTemplateDataStatus() {
        return templateDataStatus;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    /**
     * An upper-case substring test. A permission string "view,operate" becomes "VIEW,OPERATE",
     * which contains OPERATE, so the method returns true. A null or empty permission returns
     * false.
     */
    public boolean hasOperatePermission(){
        if (TextUtils.isEmpty(permission)) return false;
        return permission.toUpperCase().contains(OPERATE);
    }

    /**
     * Same test with UPDATE. A permission string such as "update" passes. Permissions are not
     * split into separate tokens, so any string that contains the letters UPDATE matches.
     */
    public boolean hasUpdatePermission(){
        if (TextUtils.isEmpty(permission)) return false;
        return permission.toUpperCase().contains(UPDATE);
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isModify() {
        return isModify;
    }

    public boolean isStandardV2() {
        return isStandardV2;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public void setBusinessMode(BusinessMode businessMode) {
        this.businessMode = businessMode;
    }

    public void setDataPointName(String dataPointName) {
        this.dataPointName = dataPointName;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setErrorDataInfo(String errorDataInfo) {
        this.errorDataInfo = errorDataInfo;
    }

    public void setErrorVidList(List<ErrorDataInfo.DataBean> errorVidList) {
        this.errorVidList = errorVidList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public void setOnlineProcessing(String onlineProcessing) {
        this.onlineProcessing = onlineProcessing;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRecordVersion(String recordVersion) {
        this.recordVersion = recordVersion;
    }

    public void setReferenceList(String referenceList) {
        this.referenceList = referenceList;
    }

    public void setSkuBizDataId(String skuBizDataId) {
        this.skuBizDataId = skuBizDataId;
    }

    public void setSkuSnapShot(SkuSnapShot skuSnapShot) {
        this.skuSnapShot = skuSnapShot;
    }

    public void setSoftDataStatus(String softDataStatus) {
        this.softDataStatus = softDataStatus;
    }

    public void setStandardV2(boolean standardV2) {
        isStandardV2 = standardV2;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public void setTemplateDataStatus(String templateDataStatus) {
        this.templateDataStatus = templateDataStatus;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The SKU's data as it was when bound, kept as JSON text in dataValue. Serializable because the
     * dcp table stores it as a serialized object.
     */
    public static class SkuSnapShot implements java.io.Serializable {
        /**
         * This number must stay the same. Java serialization checks it when rows saved earlier in
         * the skuSnapShot column are read back, and those rows fail to deserialize if it changes.
         */
        private static final long serialVersionUID = 1L;

        /**
         * No setter exists, so only deserialization, either from the database column or from a
         * JSON mapper, fills this field.
         */
        private String dataValue;

        public String getDataValue() {
            return dataValue;
        }
    }
}
