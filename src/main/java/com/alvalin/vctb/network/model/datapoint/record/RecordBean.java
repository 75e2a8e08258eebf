/*
 * Describes a single data record, pairing many status and identity strings with a nested
 * DataStatus enum that maps status code strings to display string resources. The enum's static
 * helpers take a raw status string and match it case-insensitively against each constant's code in
 * declaration order. They fall back to UNKONW when the input is empty or matches nothing. Two
 * generations of codes coexist: the V2 constants use different code text but reuse the older
 * display resources. The outer class is otherwise a bean, with isStorage and isSubmitted turning
 * its string flags into booleans.
 */
package com.alvalin.vctb.network.model.datapoint.record;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.network.model.datapoint.DataPoint;
import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class RecordBean extends BaseProcessVersion {

    /**
     * Each constant pairs a status code string with a string resource id; UNKONW carries an empty
     * code and -1 as its resource.
     */
    public static enum DataStatus{
        PROCESSING("PROCESSING", R.string.components_table_status_PROCESSING),
        DRAFT_SUCCESS("DRAFT_SUCCESS", R.string.components_table_status_DRAFT_SUCCESS),
        SUBMITED("SUBMITED", R.string.components_table_status_SUBMITED),
        ONCHAIN("ONCHAIN", R.string.components_table_status_ONCHAIN),
        /**
         * Its code is SUCCESS, not its constant name, so lookups must pass SUCCESS to reach it.
         */
        SUBMIT_SUCCESS("SUCCESS", R.string.components_table_status_SUBMIT_SUCCESS),
        /**
         * The V2 codes reuse the v1 resources, so SAVING shows the same text as PROCESSING, and
         * SAVED the same as SUBMITED.
         */
        SAVING_V2("SAVING",R.string.components_table_status_PROCESSING),
        DRAFT_SUCCESS_V2("DRAFT_SAVED",R.string.components_table_status_DRAFT_SUCCESS),
        SAVED_V2("SAVED",R.string.components_table_status_SUBMITED),
        ONCHAIN_PROCESSING_V2("ONCHAIN_PROCESSING",R.string.components_table_status_ONCHAIN),
        ONCHAIN_SUCCESS_V2("ONCHAIN_SUCCESS",R.string.components_table_status_SUBMIT_SUCCESS),
        /**
         * SAVE_FAILURE is the only constant using the FAILURE resource.
         */
        SAVE_FAILURE_V2("SAVE_FAILURE",R.string.components_table_status_FAILURE),
        UNKONW("",-1);

        DataStatus(String status,@StringRes int resString){
            this.status = status;
            this.resString =resString;
        }


        public String getStatus() {
            return status;
        }

        private String status;
        private int  resString;

        /**
         * These setters change the shared enum constant itself, so a new status or resource set
         * here is seen by every later lookup in the process.
         */
        public void setResString(int resString) {
            this.resString = resString;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getResString() {
            return resString;
        }

        /**
         * Example: getDataStatus("onchain_success") matches ONCHAIN_SUCCESS_V2 because the
         * comparison ignores case, while getDataStatus("DONE") runs through every constant without
         * a match and returns UNKONW. Null and empty input return UNKONW before the loop starts.
         */
        public static DataStatus getDataStatus(String status){
            if(TextUtils.isEmpty(status)) return UNKONW;
            for(DataStatus item:DataStatus.values()){
                if(item.getStatus().equalsIgnoreCase(status))
                    return item;
            }
            return UNKONW;
        }

        /**
         * Returns -1, the UNKONW resource, for empty or unmatched input, so callers should check
         * for -1 before resolving it as a string. Example: getResString("SAVED") returns the
         * components_table_status_SUBMITED resource.
         */
        @StringRes
        public static int getResString(String dataStatus){
            if(TextUtils.isEmpty(dataStatus))return UNKONW.getResString();
            for(DataStatus status:DataStatus.values()){
                if(status.getStatus().equalsIgnoreCase(dataStatus)){
                    return status.getResString();
                }
            }
            return UNKONW.getResString();
        }

        /**
         * Only the v1 code DRAFT_SUCCESS counts; the v2 code DRAFT_SAVED returns false here.
         */
        public static boolean isDraftStatus(String dataStatus){
            if(TextUtils.isEmpty(dataStatus)) return false;
            return DRAFT_SUCCESS.getStatus().equalsIgnoreCase(dataStatus);
        }

        /**
         * True only for the v1 codes DRAFT_SUCCESS and SUCCESS; null or empty input returns false.
         */
        public static boolean isFinalStatus(String dataStatus) {
            if(TextUtils.isEmpty(dataStatus)) return false;
            return DRAFT_SUCCESS.getStatus().equalsIgnoreCase(dataStatus)
                    || SUBMIT_SUCCESS.getStatus().equalsIgnoreCase(dataStatus);
        }
        /**
         * 判断数据是否已经到了最终形态。
         */
        public static boolean isFinalStatusV2(String dataStatus) {
            // A failed save counts as final alongside DRAFT_SAVED and ONCHAIN_SUCCESS; SAVING and
            // ONCHAIN_PROCESSING return false, as do empty and null input.
            if(TextUtils.isEmpty(dataStatus)) return false;
            return DRAFT_SUCCESS_V2.getStatus().equalsIgnoreCase(dataStatus)
                    || ONCHAIN_SUCCESS_V2.getStatus().equalsIgnoreCase(dataStatus)
                    || SAVE_FAILURE_V2.getStatus().equalsIgnoreCase(dataStatus);
        }

    }

    private String bizDataName;
    private String bizDataType;
    private String blockChainStatus;
    private String creator;

    private String dataInfo;
    /**
     * Holds a DataPoint object alongside the raw dataInfo string; nothing here keeps the two in
     * step.
     */
    private DataPoint dataPoint;

    private String bizDataId;
    private String dataUuid;
    private String modifier;
    private String verificationStatus;
    private String submitStatus;
    /**
     * Kept as a string; isSubmitted reads it as a boolean.
     */
    private String submitted;
    /**
     * 数据状态：
     *     PROCESSING：处理中
     *     DRAFT_SUCCESS：已存证
     *     SUBMITED：已留痕状态
     *     ONCHAIN：已上链
     *     SUCCESS：上传成功
     *     SAVING：保存中
     *     DRAFT_SAVED：已存证
     *     SAVED：已保存
     *     ONCHAIN_PROCESSING：已上链
     *     ONCHAIN_SUCCESS：上链成功
     *     SAVE_FAILURE：保存失败
     */
    private String dataStatus;

    /**
     * A long, unlike the int time fields in the request classes.
     */
    private long submitTime;

    //是否处于草稿状态
    private boolean draftStatus;

    private String snapshotUuid;

    //是否为本地数据
    private boolean isLocal;

    private String vid;
    private int vidCount;

    private String softDataStatus;//轻数据审核状态
    private String nOnChainStatus;
    private String storageFlag;//表示存储方式：true：端侧存储
    private String skuName;//SKU名称
    private String skuBizDataId;//SKU业务数据ID

    public String getBizDataId() {
        return bizDataId;
    }

    public String getBizDataName() {
        return bizDataName;
    }

    public String getBizDataType() {
        return bizDataType;
    }

    public String getBlockChainStatus() {
        return blockChainStatus;
    }

    public String getCreator() {
        return creator;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public DataPoint getDataPoint() {
        return dataPoint;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    /**
     * Named getDraftStatus rather than isDraftStatus, and independent of dataStatus: setting one
     * does not change the other.
     */
    public boolean getDraftStatus() {
        return draftStatus;
    }

    public String getModifier() {
        return modifier;
    }


    public String getSnapshotUuid() {
        return snapshotUuid;
    }

    public String getSoftDataStatus() {
        return softDataStatus;
    }

    public String getStorageFlag() {
        return storageFlag;
    }

    public String getSubmitStatus() {
        return submitStatus;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public String getSubmitted() {
        return submitted;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public String getVid() {
        return vid;
    }

    public int getVidCount() {
        return vidCount;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * True only when storageFlag equals "true" ignoring case, so "TRUE" also counts, while null,
     * empty or any other text gives false.
     */
    public boolean isStorage() {
        return "true".equalsIgnoreCase(storageFlag);
    }

    /**
     * Applies the same rule as isStorage to submitted: only the text "true", in any case, gives
     * true.
     */
    public boolean isSubmitted() {
        return "true".equalsIgnoreCase(submitted);
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuBizDataId() {
        return skuBizDataId;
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

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setDataPoint(DataPoint dataPoint) {
        this.dataPoint = dataPoint;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDataUuid(String dataUuid) {
        this.dataUuid = dataUuid;
    }

    public void setDraftStatus(boolean draftStatus) {
        this.draftStatus = draftStatus;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setSkuBizDataId(String skuBizDataId) {
        this.skuBizDataId = skuBizDataId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSnapshotUuid(String snapshotUuid) {
        this.snapshotUuid = snapshotUuid;
    }

    public void setSoftDataStatus(String softDataStatus) {
        this.softDataStatus = softDataStatus;
    }

    public void setStorageFlag(String storageFlag) {
        this.storageFlag = storageFlag;
    }

    public void setSubmitStatus(String submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public void setSubmitted(String submitted) {
        this.submitted = submitted;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }

    /**
     * Spelled getnOnChainStatus with a lowercase n, unlike getNOnChainStatus on the list row
     * classes, so code copying between them must use each name as it stands.
     */
    public String getnOnChainStatus() {
        return nOnChainStatus;
    }

    public void setnOnChainStatus(String nOnChainStatus) {
        this.nOnChainStatus = nOnChainStatus;
    }
}
