/*
 * Decodes a 13-byte reply into an answer code, a 4-byte result and a 7-byte identifier kept as a
 * hex string.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class GetUidResponse extends Response {
    private int answer;
    private int result;
    private String nfcUid;

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public String getNfcUid() {
        return nfcUid;
    }

    public GetUidResponse() {
        // 13 bytes, because the identifier occupies offsets 6 to 12.
        LENGTH = 13;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // 下标从0开始
        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);
        // The identifier is not gated on result, so it is filled in even when result is nonzero.
        nfcUid = Util.bytesToHexStringWithoutPrefix(Util.copy(data, 6, 7));
    }

    private GetUidResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetUidResponse> CREATOR = new Parcelable.Creator<GetUidResponse>() {
        @Override
        public GetUidResponse createFromParcel(Parcel in) {
            return new GetUidResponse(in);
        }

        @Override
        public GetUidResponse[] newArray(int size) {
            return new GetUidResponse[size];
        }
    };
}
