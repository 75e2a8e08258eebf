/*
 * Result of a bind detail query. It bundles the SKU business data id, the SKU data and basic info
 * typed by SkuResponse's nested beans, and a snapshot whose value type is generic. Values are only
 * held and returned.
 */
package com.alvalin.vctb.network.model.datapoint;

public class DataQueryBindDetailResult{

    private String skuBizDataId;
    private SkuResponse.DataInfoBean dataInfo;
    private SkuResponse.BasicInfoBean basicInfo;
    /**
     * Declared with the raw type, so getSkuSnapShot().getDataValue() yields an Object that must be
     * cast. This is a different class from DataPoint.SkuSnapShot, which holds a String and is
     * Serializable.
     */
    private SkuSnapShot skuSnapShot;

    public SkuResponse.BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public SkuResponse.DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public String getSkuBizDataId() {
        return skuBizDataId;
    }

    public SkuSnapShot getSkuSnapShot() {
        return skuSnapShot;
    }

    public void setBasicInfo(SkuResponse.BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setDataInfo(SkuResponse.DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setSkuBizDataId(String skuBizDataId) {
        this.skuBizDataId = skuBizDataId;
    }

    public void setSkuSnapShot(SkuSnapShot skuSnapShot) {
        this.skuSnapShot = skuSnapShot;
    }

    /**
     * Generic holder with a setter, unlike DataPoint.SkuSnapShot. T is erased at runtime, so the
     * declared type argument alone does not tell a deserializer what to build.
     */
    public static class SkuSnapShot<T>{
        private T dataValue;

        public T getDataValue() {
            return dataValue;
        }

        public void setDataValue(T dataValue) {
            this.dataValue = dataValue;
        }
    }
}
