/*
 * Decodes an 8-byte reply into an answer code, a 4-byte result and a 2-byte code kept as a hex
 * string.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class GetVerifyCodeResponse extends Response {
    private int answer;
    private int result;
    private String verifyCode;

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public GetVerifyCodeResponse() {
        // 8 bytes, because the code spans offsets 6 and 7.
        LENGTH = 8;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // 下标从0开始
        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);
        // The code is converted whatever result holds, so a failed reply still yields a string
        // built from the bytes at offsets 6 and 7.
        verifyCode = Util.bytesToHexStringWithoutPrefix(Util.copy(data, 6, 2));
    }

    private GetVerifyCodeResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVerifyCodeResponse> CREATOR = new Parcelable.Creator<GetVerifyCodeResponse>() {
        @Override
        public GetVerifyCodeResponse createFromParcel(Parcel in) {
            return new GetVerifyCodeResponse(in);
        }

        @Override
        public GetVerifyCodeResponse[] newArray(int size) {
            return new GetVerifyCodeResponse[size];
        }
    };
}
