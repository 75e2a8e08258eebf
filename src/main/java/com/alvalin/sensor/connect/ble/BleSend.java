/*
 * Splits an outgoing payload into frames of at most 220 data bytes each for BLE writes. getPackage
 * counts frames with ceiling division and emits a first frame, one middle frame for each chunk
 * between the first and the last, and an end frame. Each frame has a marker, a 1-based order, the
 * chunk length in two little-endian bytes, the chunk and its CRC16 from BleReceive. The first
 * frame also carries the payload's first byte and its total length, and the end frame adds a CRC16
 * of the whole payload. Example: 500 bytes give three frames carrying 220, 220 and 60 bytes.
 */
package com.alvalin.sensor.connect.ble;

import com.alvalin.sensor.connect.Util;

import java.util.ArrayList;
import java.util.List;

public class BleSend {

    /**
     * Largest chunk of payload bytes carried by one frame.
     */
    private static final int MAX = 220;
    private static final byte[] FIRST = new byte[]{-1, -6};
    private static final byte[] MIDDLE = new byte[]{-1, -5};
    private static final byte[] END = new byte[]{-1, -4};

    /**
     * Takes the leftover length%MAX bytes, e.g. 500 gives 60 bytes with order 3; an exact multiple
     * of MAX gives the last full MAX bytes. The frame also carries a CRC16 of the whole payload.
     */
    private static byte[] getEnd(byte[] data) {
        int length = data.length;
        int last = length % MAX == 0 ? MAX : length % MAX;
        byte[] dest = Util.copy(data, length - last, last);
        int packetSize = length / MAX;
        int order = length % MAX > 0 ? packetSize + 1 : packetSize;
        byte[] orderBytes = new byte[]{(byte) (order & 0xFF), (byte) ((order >> 8) & 0xFF)};
        byte[] lengthBytes = new byte[]{(byte) (last & 0xFF), (byte) ((last >> 8) & 0xFF)};

        byte[] crc16 = BleReceive.crc16(dest);
        byte[] hash = BleReceive.crc16(data);
        byte[] send = Util.merged(END, orderBytes, lengthBytes, dest, crc16, hash);
        return send;
    }

    private static byte[] getFirst(byte[] data) {
        // A payload of 220 bytes or fewer fits entirely in this frame, whose order is fixed at 1.
        byte[] dest = data.length > MAX ? Util.copy(data, 0, MAX) : data;

        byte[] crc16 = BleReceive.crc16(dest);
        byte[] sizeBytes = Util.int2Bytes(data.length);
        byte[] funBytes = new byte[]{data[0]};
        byte[] orderBytes = new byte[]{1, 0};

        byte[] destSizeBytes = new byte[2];
        destSizeBytes[0] = (byte) (dest.length & 0xff);
        destSizeBytes[1] = (byte) (dest.length >> 8 & 0xff);

        byte[] send = Util.merged(FIRST, funBytes, sizeBytes, orderBytes, destSizeBytes, dest, crc16);
        return send;
    }

    /**
     * order is the 0-based chunk index and is written as order + 1; for example, order 1 copies
     * bytes 220 to 439 and writes frame order 2.
     */
    private static byte[] getMiddle(byte[] data, int order) {
        int length = data.length;
        byte[] dest = Util.copy(data, order * MAX, MAX);

        byte[] orderBytes = new byte[2];
        orderBytes[0] = (byte) ((order + 1) & 0xff);
        orderBytes[1] = (byte) ((order + 1) >> 8 & 0xff);

        byte[] sizeBytes = new byte[2];
        sizeBytes[0] = (byte) (MAX & 0xff);
        sizeBytes[1] = (byte) (MAX >> 8 & 0xff);

        byte[] crc16 = BleReceive.crc16(dest);
        byte[] send = Util.merged(MIDDLE, orderBytes, sizeBytes, dest, crc16);
        return send;
    }

    public static List<byte[]> getPackage(byte[] data) {
        int length = data.length;
        int packetSize = length / MAX;
        if (length % MAX > 0) {
            packetSize++;
        }
        List<byte[]> packageList = new ArrayList<>();
        // A single-frame payload gets no end frame, and therefore no whole-payload CRC; an empty
        // payload gives an empty list.
        if (packetSize == 1) {
            packageList.add(getFirst(data));
        } else if (packetSize == 2) {
            packageList.add(getFirst(data));
            packageList.add(getEnd(data));
        } else if (packetSize > 2) {
            packageList.add(getFirst(data));
            for (int i = 1; i < packetSize - 1; ++i) {
                packageList.add(getMiddle(data, i));
            }
            packageList.add(getEnd(data));
        }
        return packageList;
    }
}
