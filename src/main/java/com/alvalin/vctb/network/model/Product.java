/*
 * Holds a product's sku, vid, url and code plus a nested CollectionOrProduct. It writes them to a
 * Parcel and reads them back in one fixed order, which subclasses extend.
 */
package com.alvalin.vctb.network.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Product implements Parcelable {

    protected int code;
    protected CollectionOrProduct info;
    protected String skuId;
    protected String skuName;
    protected String vid;
    protected String url;

    public int getCode() {
        return code;
    }

    public CollectionOrProduct getInfo() {
        return info;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    /**
     * Joins the base url with the vid; for example, url "base/" and vid "V1" give "base/V1". A
     * null or empty url gives "", and a null vid is appended as the text null.
     */
    public String getUrl() {
        if (TextUtils.isEmpty(url))
            return "";
        else
            return url + vid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public Product() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.skuId);
        dest.writeString(this.skuName);
        dest.writeString(this.vid);
        dest.writeString(this.url);
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.code);
    }

    protected Product(Parcel in) {
        this.skuId = in.readString();
        this.skuName = in.readString();
        this.vid = in.readString();
        this.url = in.readString();
        // writeParcelable records the concrete class, and the loader of CollectionOrProduct lets
        // readParcelable find that class and its CREATOR. A null info comes back as null.
        this.info = in.readParcelable(CollectionOrProduct.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
