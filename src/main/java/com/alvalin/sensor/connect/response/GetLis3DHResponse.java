/*
 * Decodes a fixed 17-byte reply: answer and result in the usual leading fields, then nine
 * single-byte settings at offsets 6 to 14 copied as raw bytes, and a 2-byte value at offset 15.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class GetLis3DHResponse extends Response {

    private int answer;
    private int result;
    private byte triggerCount;
    private byte sensor;
    private byte mode;
    private byte odr;
    private byte range;
    private byte interruptMode;
    private byte interruptGSetting;
    private byte interruptTime;
    private byte sampleCount;
    private int takeSampleTime;

    public GetLis3DHResponse() {
        // 17 bytes, because the last field read spans offsets 15 and 16.
        LENGTH = 17;
    }

    public GetLis3DHResponse(byte[] data) {
        super(data);
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);

        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);
        // These nine fields are stored as signed Java bytes, so a raw 200 reads back as −56. Mask
        // with 0xFF to recover the unsigned value.
        triggerCount = data[6];
        sensor = data[7];
        mode = data[8];
        odr = data[9];
        range = data[10];
        interruptMode = data[11];
        interruptGSetting = data[12];
        interruptTime = data[13];
        sampleCount = data[14];
        takeSampleTime = Util.bytes2Int(data, 15, 2);
    }


    private GetLis3DHResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetLis3DHResponse> CREATOR = new Parcelable.Creator<GetLis3DHResponse>() {
        @Override
        public GetLis3DHResponse createFromParcel(Parcel in) {
            return new GetLis3DHResponse(in);
        }

        @Override
        public GetLis3DHResponse[] newArray(int size) {
            return new GetLis3DHResponse[size];
        }
    };
}
