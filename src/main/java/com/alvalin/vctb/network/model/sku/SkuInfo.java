/*
 * Holds one SKU read from JSON by Gson, offering its name, id and code, an image URL built from
 * prefix and mainImg, and extra attributes parsed from the ext string.
 */
package com.alvalin.vctb.network.model.sku;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SkuInfo {

    @SerializedName("name")
    private String name;
    @SerializedName("skuId")
    private String skuId;

    @SerializedName("sku_name")
    private String mSkuName;
    @SerializedName("sku_number")
    private String mSkuNumber;
    @SerializedName("code")
    private String skuCode;
    @SerializedName("mainImg")
    private String mainImg;
    @SerializedName("prefix")
    private String prefix;
    @SerializedName("ext")
    private String mExtraInfo;
    @SerializedName("picture")
    private String mImagePath;

    public SkuInfo(String name, String skuId, String mainImg) {
        this.name = name;
        this.skuId = skuId;
        this.mainImg = mainImg;
    }


    /**
     * Parses the ext JSON on every call; a null ext, a null result or an empty array each yield a
     * new empty list.
     */
    public ArrayList<ExtraInfo> getExtraInfo() {
        if (mExtraInfo == null) return new ArrayList<>();
        Gson gson = new Gson();
        ArrayList<ExtraInfo> extraInfo = gson.fromJson(mExtraInfo, new TypeToken<List<ExtraInfo>>() {
        }.getType());
        if (extraInfo != null && extraInfo.size() > 0) return extraInfo;
        else return new ArrayList<>();
    }

    /**
     * A mainImg starting with http, https included, is returned as is; otherwise prefix and a
     * slash go in front, so img and p1.png give img/p1.png.
     */
    public String getImagePath() {
        if (mainImg.startsWith("http")) return mainImg;
        else return prefix + "/" + mainImg;
    }

    public String getSkuCode() {
        return skuCode;
    }

    /**
     * Reads name, not mSkuName.
     */
    public String getSkuName() {
        return name;
    }

    /**
     * Reads skuId, not mSkuNumber.
     */
    public String getSkuNumber() {
        return skuId;
    }

    /**
     * One entry of the ext array: a named extra attribute of the SKU.
     */
    public static class ExtraInfo {
        private String name;
        private String value;
    }
}
