/*
 * Holds the ten properties of a CheckVersionResult and implements Parcelable so the object can
 * pass between Android components. writeToParcel and the protected Parcel constructor work as a
 * pair and must handle the same fields in the same order. CREATOR is the entry point Android uses
 * to reach that constructor. The public no-arg constructor keeps the field initializers, while
 * unparcelling replaces every field with its stored value.
 */
package com.alvalin.common.network.bean.update;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckVersionResult implements Parcelable {

    public static final int VERSION_UPGRADE_MUST = 1;//强制更新
    public static final int VERSION_UPGRADE_OPTIONAL = 0;//可选更新

    private String appHash;
    private String description;
    private String id;
    private String latestAppHash;
    private String latestVersion;
    private String platformType;
    private long releasets;
    /**
     * Starts at -1, which equals neither VERSION_UPGRADE_MUST (1) nor VERSION_UPGRADE_OPTIONAL
     * (0), so an object whose update was never set matches neither constant.
     */
    private int update=-1;
    private String url;
    /**
     * Starts non-null, unlike the other string fields, so getVersionCode on a fresh object never
     * returns null until a setter or unparcelling assigns null.
     */
    private String versionCode="";

    public CheckVersionResult() {
    }

    public String getAppHash() {
        return appHash;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getLatestAppHash() {
        return latestAppHash;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getPlatformType() {
        return platformType;
    }

    public long getReleasets() {
        return releasets;
    }

    public int getUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatestAppHash(String latestAppHash) {
        this.latestAppHash = latestAppHash;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setReleasets(long releasets) {
        this.releasets = releasets;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Lists eight of the ten fields and leaves out appHash and latestAppHash, so two results
        // that differ only in those hashes print the same.
        return "CheckVersionResult{" +
                "latestVersion='" + latestVersion + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", id='" + id + '\'' +
                ", description='" + description + '\'' +
                ", platformType='" + platformType + '\'' +
                ", update=" + update +
                ", releasets=" + releasets +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, which is the only special content this
        // flag reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ten fields in a fixed order that the Parcel constructor below reads back.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later read onto the wrong value.
        dest.writeString(this.latestVersion);
        dest.writeString(this.versionCode);
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.platformType);
        dest.writeInt(this.update);
        dest.writeLong(this.releasets);
        dest.writeString(this.appHash);
        dest.writeString(this.latestAppHash);
        dest.writeString(this.url);
    }

    /**
     * Reads the values in exactly the write order. For example, update is the sixth value both
     * written and read, so moving writeInt ahead of writeString(platformType) would make readInt
     * consume platformType's data.
     */
    protected CheckVersionResult(Parcel in) {
        this.latestVersion = in.readString();
        this.versionCode = in.readString();
        this.id = in.readString();
        this.description = in.readString();
        this.platformType = in.readString();
        this.update = in.readInt();
        this.releasets = in.readLong();
        this.appHash = in.readString();
        this.latestAppHash = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<CheckVersionResult> CREATOR = new Creator<CheckVersionResult>() {
        @Override
        public CheckVersionResult createFromParcel(Parcel source) {
            return new CheckVersionResult(source);
        }

        @Override
        public CheckVersionResult[] newArray(int size) {
            return new CheckVersionResult[size];
        }
    };
}
