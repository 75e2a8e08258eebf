/*
 * Parcelable description of a product SKU: an identifier, display fields, four int flags, two info
 * URLs, a platform, a status, a chain type and a chip type. The Parcel constructor and
 * writeToParcel form a pair that must list all fourteen fields in the same order with the same
 * types. The static isTestNet compares a chain type against the TEST_NET value without needing an
 * instance.
 */
package com.alvalin.prosdk.network.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SKUInfo implements Parcelable {

    /**
     * Hook the platform uses to recreate SKUInfo objects and arrays from a Parcel. ProductResult
     * depends on it when it reads its nested skuInfo.
     */
    public static final Creator<SKUInfo> CREATOR = new Creator<SKUInfo>() {
        @Override
        public SKUInfo createFromParcel(Parcel in) {
            return new SKUInfo(in);
        }

        @Override
        public SKUInfo[] newArray(int size) {
            return new SKUInfo[size];
        }
    };

    public static final String SKU_PUBLIC = "public";
    public static final String SKU_PRIVATE = "private";
    /**
     * The exact, case-sensitive value that isTestNet looks for.
     */
    public static final String TEST_NET = "TESTNET";

    private String vid;
    private String name;
    private String image;
    private String url;
    /**
     * The four has-flags are stored as ints and copied through the Parcel as ints, so any value
     * survives a round trip, not only 0 and 1.
     */
    private int hasbaseinfo;
    private int hasmoreinfo;
    private int hastrackinfo;
    private int hasownership;
    private String moreinfourl;
    private String trackinfourl;
    private String platform;
    private String status;
    private String chaintype;
    private String chipType;

    public SKUInfo() {
    }

    /**
     * Read order is four strings, four ints, then six strings. It must mirror writeToParcel field
     * for field.
     */
    protected SKUInfo(Parcel in) {
        vid = in.readString();
        name = in.readString();
        image = in.readString();
        url = in.readString();
        hasbaseinfo = in.readInt();
        hasmoreinfo = in.readInt();
        hastrackinfo = in.readInt();
        hasownership = in.readInt();
        moreinfourl = in.readString();
        trackinfourl = in.readString();
        platform = in.readString();
        status = in.readString();
        chaintype = in.readString();
        chipType = in.readString();
    }

    /**
     * Static, so it can check a chain type taken from any source. "TESTNET" gives true, while
     * "testnet", "" or null give false.
     */
    public static boolean isTestNet(String chaintype) {
        return TextUtils.equals(chaintype, TEST_NET);
    }

    public String getChaintype() {
        return chaintype;
    }

    public String getChipType() {
        return chipType;
    }

    public int getHasbaseinfo() {
        return hasbaseinfo;
    }

    public int getHasmoreinfo() {
        return hasmoreinfo;
    }

    public int getHasownership() {
        return hasownership;
    }

    public int getHastrackinfo() {
        return hastrackinfo;
    }

    public String getImage() {
        return image;
    }

    public String getMoreinfourl() {
        return moreinfourl;
    }

    public String getName() {
        return name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStatus() {
        return status;
    }

    public String getTrackinfourl() {
        return trackinfourl;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setChaintype(String chaintype) {
        this.chaintype = chaintype;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public void setHasbaseinfo(int hasbaseinfo) {
        this.hasbaseinfo = hasbaseinfo;
    }

    public void setHasmoreinfo(int hasmoreinfo) {
        this.hasmoreinfo = hasmoreinfo;
    }

    public void setHasownership(int hasownership) {
        this.hasownership = hasownership;
    }

    public void setHastrackinfo(int hastrackinfo) {
        this.hastrackinfo = hastrackinfo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMoreinfourl(String moreinfourl) {
        this.moreinfourl = moreinfourl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrackinfourl(String trackinfourl) {
        this.trackinfourl = trackinfourl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. Strings may be
     * null and come back as null. vid is stored as given, without the formatting ProductResult
     * applies.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vid);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeInt(hasbaseinfo);
        dest.writeInt(hasmoreinfo);
        dest.writeInt(hastrackinfo);
        dest.writeInt(hasownership);
        dest.writeString(moreinfourl);
        dest.writeString(trackinfourl);
        dest.writeString(platform);
        dest.writeString(status);
        dest.writeString(chaintype);
        dest.writeString(chipType);
    }
}
