/*
 * Parses a device reply to a read request into an answer byte, a 4-byte result code, a 2-byte
 * length and an optional payload, and decodes that payload on request. SetData fills
 * compressedBytes, and decode passes them to Util.decode; before SetData runs, or when the reply
 * carries no usable payload, decode returns null.
 */
package com.alvalin.sensor.connect.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

public class ReadLis3DHResponse extends Response {

    private int answer;
    private int result;
    private int length;
    private int offset;
    /**
     * Stays null unless result is 0, length is nonzero and exactly length bytes follow the 8-byte
     * header.
     */
    private byte[] compressedBytes;//未编码的原始数据

    @Override
    protected void SetData(byte[] data) throws ArrayIndexOutOfBoundsException {
        super.SetData(data);
        // Fields sit at fixed offsets: answer at 1, result at 2 to 5, length at 6 to 7, and the
        // payload from 8 on.
        int index = 1;
        answer = Util.bytes2Int(data, index, 1);
        index += 1;
        result = Util.bytes2Int(data, index, 4);
        index += 4;
        length = Util.bytes2Int(data, index, 2);
        if (result != 0 || length == 0) {
            return;
        }
        if (length <= 0) {
            return;
        }

        int originLength = data.length;
        // For example, a 20-byte reply with length 12 passes, since 20 - 8 = 12, and bytes 8 to 19
        // are copied; any mismatch leaves compressedBytes null.
        if (originLength - 8 != length) {//8是除去压缩长度的包头
            return;
        }

        compressedBytes = new byte[length];
        System.arraycopy(data, 8, compressedBytes, 0, compressedBytes.length);
    }

    /**
     * 解码压缩的数据
     *
     * @return 解码后的数据, 没有数据或解码出错时返回null
     */
    public int[] decode(int compress) {
        if (compressedBytes == null) {
            return null;
        }

        int[] dstBytes = null;
        // Any Exception or Error thrown by Util.decode is printed and swallowed, so a failure
        // reaches callers only as null.
        try {
            dstBytes = Util.decode(compressedBytes, compressedBytes.length, 8, compress);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return dstBytes;
    }


    public ReadLis3DHResponse() {
        // Unlike the other responses in this package, which use 6, this one sets LENGTH to 0.
        LENGTH = 0;
    }

    public ReadLis3DHResponse(byte[] bytes) {
        super(bytes);
    }


    private ReadLis3DHResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ReadLis3DHResponse> CREATOR = new Parcelable.Creator<ReadLis3DHResponse>() {
        @Override
        public ReadLis3DHResponse createFromParcel(Parcel in) {
            return new ReadLis3DHResponse(in);
        }

        @Override
        public ReadLis3DHResponse[] newArray(int size) {
            return new ReadLis3DHResponse[size];
        }
    };
}
