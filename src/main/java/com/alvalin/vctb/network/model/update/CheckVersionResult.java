/*
 * Holds the result of a version check: the latest version, a download url, app hashes, a release
 * timestamp and an upgrade mode. Android components can pass it to each other as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the fields in the same order and
 * with the same types. CREATOR is the hook the platform uses to rebuild an instance from a Parcel.
 */
package com.alvalin.vctb.network.model.update;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckVersionResult implements Parcelable {
    public static final int VERSION_UPGRADE_OPTIONAL = 0;//0：可选升级
    public static final int VERSION_UPGRADE_MUST = 1;//1：强制升级
    public static final int VERSION_UPGRADE_AUTO = 2;//2：自动升级

    private String latestVersion;
    /**
     * Defaults to the empty string, so it reads "" before any setter runs; a copy restored from a
     * Parcel can still be null if null was written.
     */
    private String versionCode = "";
    private String id;
    private String description;
    /**
     * -1 lies outside the 0..2 range of the VERSION_UPGRADE_ constants, so it stands for "no mode
     * received".
     */
    private int update = -1;//升级提示： 0：可选升级 1：强制升级 2：自动升级
    private String platformType;
    private long releasets;
    private String url;
    private String appHash;
    private String latestAppHash;

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this one is spelled out
     * for plain construction and setter-based filling.
     */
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
        // 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is not the field declaration order: url comes last, after the two
        // hashes. The Parcel constructor reads in exactly this sequence. Any new field or
        // reordering has to be made in both places, or every later value is read from the wrong
        // slot.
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
     * Mirrors writeToParcel step for step: five strings, an int, a long, then three strings.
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
     * Parcelable requires a static field with exactly this name; newArray returns an array filled
     * with nulls.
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
