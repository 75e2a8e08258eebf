/*
 * Reads the reply to a set-config command, which holds an answer byte at offset 1 and a 4-byte
 * result code at offsets 2 to 5, and exposes both through getters.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class SetConfigResponse extends Response {
    private int answer;
    private int result;

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // Offset 0 is not read here, and result is stored without being checked, so callers must
        // inspect getResult themselves.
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

    public SetConfigResponse() {
        // A LENGTH of 6 matches the bytes 0 through 5 that SetData reads.
        LENGTH = 6;
    }

    public SetConfigResponse(byte[] bytes) {
        super(bytes);
    }


    private SetConfigResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SetConfigResponse> CREATOR = new Parcelable.Creator<SetConfigResponse>() {
        @Override
        public SetConfigResponse createFromParcel(Parcel in) {
            return new SetConfigResponse(in);
        }

        @Override
        public SetConfigResponse[] newArray(int size) {
            return new SetConfigResponse[size];
        }
    };
}
