/*
 * Decodes the short reply to a write-LIS3DH command into an answer byte at offset 1 and a 4-byte
 * result at offsets 2 to 5, both returned unchanged by the getters.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class WriteLis3DHResponse extends Response {
    private int answer;
    private int result;

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // The answer takes one byte and result takes the next four, so offsets 1 through 5 are
        // read in that order.
        int index = 1;
        answer = Util.bytes2Int(data, index, 1);
        index += 1;
        result = Util.bytes2Int(data, index, 4);
    }

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public WriteLis3DHResponse() {
        // LENGTH is 6 because SetData reads offsets 0 to 5.
        LENGTH = 6;
    }

    public WriteLis3DHResponse(byte[] bytes) {
        super(bytes);
    }


    private WriteLis3DHResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WriteLis3DHResponse> CREATOR = new Parcelable.Creator<WriteLis3DHResponse>() {
        @Override
        public WriteLis3DHResponse createFromParcel(Parcel in) {
            return new WriteLis3DHResponse(in);
        }

        @Override
        public WriteLis3DHResponse[] newArray(int size) {
            return new WriteLis3DHResponse[size];
        }
    };
}
