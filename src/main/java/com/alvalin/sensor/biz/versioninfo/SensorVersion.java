/*
 * Holds one sensor's capability flags and its firmware and hardware version strings, and can be
 * passed between Android components as a Parcelable. ReadSensorVersion fills it through the
 * setters. writeToParcel and the Parcel constructor must agree on field order: the three flags as
 * single bytes, then the two strings.
 */
package com.alvalin.sensor.biz.versioninfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Name of the class : SensorVersion
 * Description : 传感器版本数据
 */
public class SensorVersion implements Parcelable {

    private boolean isSupportTemperature;
    private boolean isSupportHumility;
    private boolean isSupportAcceleration;
    private String firmwareVersion;
    private String hardwareVersion;

    public SensorVersion() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any byte other than 0
     * counts as true; a new field must go at the same position in both methods.
     */
    protected SensorVersion(Parcel in) {
        isSupportTemperature = in.readByte() != 0;
        isSupportHumility = in.readByte() != 0;
        isSupportAcceleration = in.readByte() != 0;
        firmwareVersion = in.readString();
        hardwareVersion = in.readString();
    }

    /**
     * CREATOR is the static field the Android Parcelable mechanism looks up to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<SensorVersion> CREATOR = new Creator<SensorVersion>() {
        @Override
        public SensorVersion createFromParcel(Parcel in) {
            return new SensorVersion(in);
        }

        @Override
        public SensorVersion[] newArray(int size) {
            return new SensorVersion[size];
        }
    };

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public boolean isSupportAcceleration() {
        return isSupportAcceleration;
    }

    public boolean isSupportHumility() {
        return isSupportHumility;
    }

    public boolean isSupportTemperature() {
        return isSupportTemperature;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setSupportAcceleration(boolean supportAcceleration) {
        isSupportAcceleration = supportAcceleration;
    }

    public void setSupportHumility(boolean supportHumility) {
        isSupportHumility = supportHumility;
    }

    public void setSupportTemperature(boolean supportTemperature) {
        isSupportTemperature = supportTemperature;
    }

    @Override
    public String toString() {
        // ReadSensorVersion logs this at debug level; null version strings print as null inside
        // the quotes.
        return "SensorVersion{" +
                "isSupportTemperature=" + isSupportTemperature +
                ", isSupportHumility=" + isSupportHumility +
                ", isSupportAcceleration=" + isSupportAcceleration +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 for true and 0 for false, to match the != 0 test on read.
        // For example, all flags true with versions "a" and "b" writes 1, 1, 1 and then the two
        // strings.
        dest.writeByte((byte) (isSupportTemperature ? 1 : 0));
        dest.writeByte((byte) (isSupportHumility ? 1 : 0));
        dest.writeByte((byte) (isSupportAcceleration ? 1 : 0));
        dest.writeString(firmwareVersion);
        dest.writeString(hardwareVersion);
    }
}
