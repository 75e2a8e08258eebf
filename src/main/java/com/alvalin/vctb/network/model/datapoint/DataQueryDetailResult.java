/*
 * Result of a detail query. It holds SKU data and basic info, typed by SkuResponse's nested beans,
 * with plain accessors.
 */
package com.alvalin.vctb.network.model.datapoint;

public class DataQueryDetailResult{

    /**
     * The same pair that DataQueryBindDetailResult carries, without the SKU business data id and
     * the snapshot.
     */
    private SkuResponse.DataInfoBean dataInfo;
    private SkuResponse.BasicInfoBean basicInfo;

    public SkuResponse.BasicInfoBean getBasicInfo() {
        return basicInfo;
    }

    public SkuResponse.DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setBasicInfo(SkuResponse.BasicInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public void setDataInfo(SkuResponse.DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }
}
