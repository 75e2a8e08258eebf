/*
 * Decodes a 13-byte reply into an answer code, a result, capability flags derived from a type
 * byte, and firmware and hardware version strings. The flags come from a fixed mapping of type
 * values 6 through 9. The version strings are built from single bytes at offsets 8 to 12. Setters
 * let callers replace the flags and strings after parsing.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

import java.util.Locale;

public class GetVersionResponse extends Response {

    private int answer;
    private int result;
    private int sensorType;

    private boolean isSupportTemp;
    private boolean isSupportHumility;
    private boolean isSupportAccelerate;
    private int swMajorVersion;
    private int swMinorVersion;
    private int apiMajorVersion;
    private int apiMinorVersion;
    private int reserved2;
    private int deviceId;
    private String firmwareVersion;
    private String hardwareVersion;

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public boolean isSupportTemp() {
        return isSupportTemp;
    }

    public boolean isSupportHumility() {
        return isSupportHumility;
    }

    public boolean isSupportAccelerate() {
        return isSupportAccelerate;
    }

    public int getSwMajorVersion() {
        return swMajorVersion;
    }

    public int getSwMinorVersion() {
        return swMinorVersion;
    }

    public int getApiMajorVersion() {
        return apiMajorVersion;
    }

    public int getApiMinorVersion() {
        return apiMinorVersion;
    }

    public int getReserved2() {
        return reserved2;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setSupportTemp(boolean supportTemp) {
        isSupportTemp = supportTemp;
    }

    public void setSupportHumility(boolean supportHumility) {
        isSupportHumility = supportHumility;
    }

    public void setSupportAccelerate(boolean supportAccelerate) {
        isSupportAccelerate = supportAccelerate;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public GetVersionResponse() {
        // 13 bytes, because the last field read is at offset 12; offset 7 is skipped.
        LENGTH = 13;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);

        // Type 6 adds temperature, 7 adds humidity, 8 adds acceleration instead, and 9 adds both.
        // The branches only set flags to true and never clear them. Any other type leaves all
        // three flags as they were, which is false on a new object.
        int type = Util.bytes2Int(data, 6, 1);
        if (type == 6) {
            isSupportTemp = true;
        } else if (type == 7) {
            isSupportTemp = true;
            isSupportHumility = true;
        } else if (type == 8) {
            isSupportTemp = true;
            isSupportAccelerate = true;
        } else if (type == 9) {
            isSupportTemp = true;
            isSupportHumility = true;
            isSupportAccelerate = true;
        }

        int firmwareMajor = Util.bytes2Int(data, 8, 1);
        int firmwareMinor = Util.bytes2Int(data, 9, 1);
        int firmwarePatch = Util.bytes2Int(data, 10, 1);
        int hardwareMajor = Util.bytes2Int(data, 11, 1);
        int hardwareMinor = Util.bytes2Int(data, 12, 1);

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. Example: bytes 1, 2
        // and 3 at offsets 8 to 10 give "1.2.3", and bytes 4 and 0 at offsets 11 and 12 give
        // "4.0".
        firmwareVersion = String.format(Locale.ENGLISH, "%d.%d.%d", firmwareMajor, firmwareMinor, firmwarePatch);
        hardwareVersion = String.format(Locale.ENGLISH, "%d.%d", hardwareMajor, hardwareMinor);
    }


    private GetVersionResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVersionResponse> CREATOR = new Parcelable.Creator<GetVersionResponse>() {
        @Override
        public GetVersionResponse createFromParcel(Parcel in) {
            return new GetVersionResponse(in);
        }

        @Override
        public GetVersionResponse[] newArray(int size) {
            return new GetVersionResponse[size];
        }
    };
}
