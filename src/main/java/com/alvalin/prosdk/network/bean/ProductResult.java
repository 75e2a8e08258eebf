/*
 * Parcelable product record that carries a code, an identifier, a URL, two flags, a chain type, a
 * nested SKUInfo and an access token between Android components. Parcel data has no field names,
 * so writeToParcel and the Parcel constructor must handle the same fields in the same order.
 * CREATOR is the hook the platform uses to rebuild instances. setVid normalizes the identifier
 * through VidUtils.formatVid. A Parcel read or direct field mapping assigns the field without that
 * step.
 */
package com.alvalin.prosdk.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alvalin.common.utils.VidUtils;

public class ProductResult implements Parcelable {

    /**
     * Static entry point the Parcelable mechanism needs to rebuild single objects and arrays. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<ProductResult> CREATOR = new Creator<ProductResult>() {
        @Override
        public ProductResult createFromParcel(Parcel in) {
            return new ProductResult(in);
        }

        @Override
        public ProductResult[] newArray(int size) {
            return new ProductResult[size];
        }
    };
    private int code;
    private String vid;
    private String url;
    private boolean authorizedURL;
    private String chaintype;
    private SKUInfo skuInfo;
    private boolean isTc4;
    @SerializedName(value = "vidAccessToken", alternate = "accessToken")
    private String vidAccessToken;

    /**
     * No-arg constructor for callers and for mappers that create the object first and fill its
     * fields afterwards.
     */
    public ProductResult() {
    }

    /**
     * Read order must match writeToParcel exactly: int, string, string, byte, string, parcelable,
     * byte, string. A new field must be added at the same position in both methods.
     */
    protected ProductResult(Parcel in) {
        code = in.readInt();
        vid = in.readString();
        url = in.readString();
        // Booleans travel as one byte: 0 reads as false and any other value as true.
        authorizedURL = in.readByte() != 0;
        chaintype = in.readString();
        // Passes SKUInfo's class loader so the nested CREATOR can be found. A null written by
        // writeParcelable comes back as null.
        skuInfo = in.readParcelable(SKUInfo.class.getClassLoader());
        isTc4 = in.readByte() != 0;
        vidAccessToken = in.readString();
    }

    public String getChaintype() {
        return chaintype;
    }

    public int getCode() {
        return code;
    }

    public SKUInfo getSkuInfo() {
        return skuInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getVidAccessToken() {
        return vidAccessToken;
    }

    public boolean isAuthorizedURL() {
        return authorizedURL;
    }

    public boolean isTc4() {
        return isTc4;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setAuthorizedURL(boolean authorizedURL) {
        this.authorizedURL = authorizedURL;
    }

    public void setChaintype(String chaintype) {
        this.chaintype = chaintype;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSkuInfo(SKUInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public void setTc4(boolean tc4) {
        isTc4 = tc4;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVid(String vid) {
        // Each value set here is normalized by VidUtils.formatVid. The Parcel constructor assigns
        // the stored string directly without formatting it again.
        this.vid = VidUtils.formatVid(vid);
    }

    public void setVidAccessToken(String vidAccessToken) {
        this.vidAccessToken = vidAccessToken;
    }

    @Override
    public String toString() {
        return "ProductResult{" +
                "code=" + code +
                ", vid='" + vid + '\'' +
                ", url='" + url + '\'' +
                ", authorizedURL=" + authorizedURL +
                ", chaintype='" + chaintype + '\'' +
                ", skuInfo=" + skuInfo +
                ", isTc4=" + isTc4 +
                ", vidAccessToken='" + vidAccessToken + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. writeParcelable stores skuInfo's class
        // name ahead of its fields so that the reader can find the matching CREATOR.
        dest.writeInt(code);
        dest.writeString(vid);
        dest.writeString(url);
        dest.writeByte((byte) (authorizedURL ? 1 : 0));
        dest.writeString(chaintype);
        dest.writeParcelable(skuInfo, flags);
        dest.writeByte((byte) (isTc4 ? 1 : 0));
        dest.writeString(vidAccessToken);
    }
}
