/*
 * Decodes a 39-byte reply into an answer code, a result, two identifiers kept as hex strings and
 * several numeric fields read at fixed offsets. Every field is parsed whatever result holds.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class GetVidResponse extends Response {

    private int answer;
    private int result;
    private String vid;
    private String saltVersion;
    private int battery;
    private int DPD;
    private int ACTIVE;
    private int totalRam;
    private int accelerateRam;
    private int ratio;

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public String getVid() {
        return vid;
    }

    public String getSaltVersion() {
        return saltVersion;
    }

    public int getBattery() {
        return battery;
    }

    public int getDPD() {
        return DPD;
    }

    public int getACTIVE() {
        return ACTIVE;
    }

    public int getTotalRam() {
        return totalRam;
    }

    public int getAccelerateRam() {
        return accelerateRam;
    }

    public int getRatio() {
        return ratio;
    }

    public GetVidResponse() {
        // 39 bytes, because the last field, ratio, is the single byte at offset 38.
        LENGTH = 39;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // 下标从0开始
        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);

        // The 20 bytes at offsets 6 to 25 and the 4 bytes at 26 to 29 are kept as hex text rather
        // than numbers.
        vid = Util.bytesToHexStringWithoutPrefix(Util.copy(data, 6, 20));
        saltVersion = Util.bytesToHexStringWithoutPrefix(Util.copy(data, 26, 4));

        // The numeric fields follow without gaps: two bytes at 30, single bytes at 32 and 33, and
        // two bytes each at 34 and 36.
        battery = Util.bytes2Int(data, 30, 2);
        DPD = Util.bytes2Int(data, 32, 1);
        ACTIVE = Util.bytes2Int(data, 33, 1);
        totalRam = Util.bytes2Int(data, 34, 2);
        accelerateRam = Util.bytes2Int(data, 36, 2);
        ratio = Util.bytes2Int(data, 38, 1);
    }

    private GetVidResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVidResponse> CREATOR = new Parcelable.Creator<GetVidResponse>() {
        @Override
        public GetVidResponse createFromParcel(Parcel in) {
            return new GetVidResponse(in);
        }

        @Override
        public GetVidResponse[] newArray(int size) {
            return new GetVidResponse[size];
        }
    };
}
