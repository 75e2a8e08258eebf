/*
 * Carries the values for submitting SKU data. It has the same project, model, instance, business
 * data, language, status and two free-form value fields as the draft request, plus ids for a
 * batch, a SKU and a SKU snapshot. It extends BaseProcessVersion, so it also carries that parent's
 * state. Every accessor here only stores or returns a field, with no checks.
 */
package com.alvalin.vctb.network.model.datapoint;

import com.alvalin.vctb.network.model.datapoint.version.BaseProcessVersion;

public class SkuSubmitRequest extends BaseProcessVersion {
    /**
     * baseValue : {}
     * bizDataId : string
     * bizLanguage : string
     * customValue : {}
     * dataStatus : string
     * datamodelUuid : string
     * instanceUuid : string
     * projectId : string
     */


    private String bizDataId;
    /**
     * batchBizDataId and skuBizDataId are separate from bizDataId, and each must be set on its own
     * because no setter fills one from another.
     */
    private String batchBizDataId;
    private String bizLanguage;

    private String dataStatus;
    /**
     * 数据模型UUID
     */
    private String datamodelUuid;
    /**
     * 数据点实例Uuid
     */
    private String instanceUuid;
    /**
     * 项目UUID
     */
    private String projectId;
    /**
     * 数据点数据值
     */
    private Object baseValue;
    /**
     * 业务数据值
     */
    private Object customValue;

    /**
     * sku2送检的是反冲
     */
    private String skuBizDataId;
    //sku快照id
    private String skuSnapShotId;

    /**
     * baseValue and customValue are typed Object, so a reader must cast to whatever type the
     * caller stored. The sample shape shows each as an object.
     */
    public Object getBaseValue() {
        return baseValue;
    }

    public String getBatchBizDataId() {
        return batchBizDataId;
    }

    public String getBizDataId() {
        return bizDataId;
    }

    public String getBizLanguage() {
        return bizLanguage;
    }

    public Object getCustomValue() {
        return customValue;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public String getDatamodelUuid() {
        return datamodelUuid;
    }

    public String getInstanceUuid() {
        return instanceUuid;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSkuBizDataId() {
        return skuBizDataId;
    }

    /**
     * The field and getter are spelled skuSnapShotId with a capital S in Shot, and any match by
     * name must use that spelling.
     */
    public String getSkuSnapShotId() {
        return skuSnapShotId;
    }



    public void setBaseValue(Object baseValue) {
        this.baseValue = baseValue;
    }

    public void setBatchBizDataId(String batchBizDataId) {
        this.batchBizDataId = batchBizDataId;
    }

    public void setBizDataId(String bizDataId) {
        this.bizDataId = bizDataId;
    }

    public void setBizLanguage(String bizLanguage) {
        this.bizLanguage = bizLanguage;
    }

    public void setCustomValue(Object customValue) {
        this.customValue = customValue;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setDatamodelUuid(String datamodelUuid) {
        this.datamodelUuid = datamodelUuid;
    }

    public void setInstanceUuid(String instanceUuid) {
        this.instanceUuid = instanceUuid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSkuBizDataId(String skuBizDataId) {
        this.skuBizDataId = skuBizDataId;
    }

    public void setSkuSnapShotId(String skuSnapShotId) {
        this.skuSnapShotId = skuSnapShotId;
    }
}
