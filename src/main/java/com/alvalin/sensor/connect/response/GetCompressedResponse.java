/*
 * Parses a reply frame whose fixed 11-byte header (answer, a 4-byte result, a type byte, a 2-byte
 * offset and a 2-byte length) is followed by a payload of varying size. SetData keeps that payload
 * only when the header reports success and the declared length matches the bytes actually
 * received. Callers read the parsed values through the getters after SetData has run.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class GetCompressedResponse extends Response {
    private int answer;
    private int result;
    private int sensorType;
    private int offset;
    private int length;
    private byte[] compressedBytes;

    public int getAnswer() {
        return answer;
    }

    public int getResult() {
        return result;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public byte[] getCompressedBytes() {
        return compressedBytes;
    }

    public GetCompressedResponse() {
        // Zero here, while the fixed-size sibling responses set their byte count; this frame's
        // size varies with its payload.
        LENGTH = 0;
    }

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        int receivedLength = data.length;
        // 下标从0开始
        answer = Util.bytes2Int(data, 1, 1);
        result = Util.bytes2Int(data, 2, 4);
        sensorType = Util.bytes2Int(data, 6, 1);
        offset = Util.bytes2Int(data, 7, 2);
        length = Util.bytes2Int(data, 9, 2);
        // A nonzero result skips the payload, so compressedBytes is left as it was.
        if (result != 0) {
            return;
        }
        if (length == 0) return;

        // Example: a 111-byte frame with length 100 passes (111 − 11 = 100), and bytes 11 to 110
        // are copied. A 110-byte frame with the same length fails the check, and compressedBytes
        // stays null on a new object.
        if (length > 0 && receivedLength - 11 == length)// 检查响应压缩数据一致性
        {
            compressedBytes = new byte[length];
            System.arraycopy(data, 11, compressedBytes, 0, length);
        }
    }


    protected GetCompressedResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetCompressedResponse> CREATOR = new Parcelable.Creator<GetCompressedResponse>() {
        @Override
        public GetCompressedResponse createFromParcel(Parcel in) {
            return new GetCompressedResponse(in);
        }

        @Override
        public GetCompressedResponse[] newArray(int size) {
            return new GetCompressedResponse[size];
        }
    };
}
