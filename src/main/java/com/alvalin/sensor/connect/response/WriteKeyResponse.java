/*
 * Holds the reply to a write-key command: SetData pulls an answer byte from offset 1 and a 4-byte
 * result from offsets 2 to 5, and the getters return them.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class WriteKeyResponse extends Response {
    private int answer;
    private int result;

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // Parsing begins at offset 1, and nothing here rejects a nonzero result; callers must act
        // on getResult.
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

    public WriteKeyResponse() {
        // Six bytes cover offset 0 plus the answer and result fields read by SetData.
        LENGTH = 6;
    }

    public WriteKeyResponse(byte[] bytes) {
        super(bytes);
    }


    private WriteKeyResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WriteKeyResponse> CREATOR = new Parcelable.Creator<WriteKeyResponse>() {
        @Override
        public WriteKeyResponse createFromParcel(Parcel in) {
            return new WriteKeyResponse(in);
        }

        @Override
        public WriteKeyResponse[] newArray(int size) {
            return new WriteKeyResponse[size];
        }
    };
}
