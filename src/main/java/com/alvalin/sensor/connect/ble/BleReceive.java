package com.alvalin.sensor.connect.ble;

import com.alvalin.sensor.connect.Response;
import com.alvalin.sensor.connect.Util;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Reassembles device notifications framed like BleSend's frames (first FF FA, middle FF FB, end
 * FF FC, each chunk followed by its CRC16, the end frame also by the CRC16 of the whole payload).
 * Frames may arrive split over several notifications. A complete payload is decoded as a Response
 * and handed to the listener; a frame with a bad CRC or out of order drops the message.
 */
public class BleReceive {

    private static final int FIRST_HEADER = 11;
    private static final int OTHER_HEADER = 6;

    private byte[] pending = new byte[0];
    private ByteArrayOutputStream message;
    private int total;
    private int nextOrder;
    private ReceiveListener receiveListener;

    public interface ReceiveListener {
        void onReceive(Response response);
    }

    public BleReceive() {
    }

    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * CRC-16/MODBUS (reflected polynomial 0xA001, initial 0xFFFF), low byte first.
     */
    public static byte[] crc16(byte[] data) {
        int crc = 0xFFFF;
        if (data != null) {
            for (byte b : data) {
                crc ^= b & 0xFF;
                for (int i = 0; i < 8; i++) {
                    crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
                }
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >> 8) & 0xFF)};
    }

    public synchronized void receiveBuffer(byte[] chunk) {
        if (chunk == null || chunk.length == 0) {
            return;
        }
        pending = Util.merged(pending, chunk);
        while (true) {
            int start = findFrameStart();
            if (start < 0) {
                // keep a trailing 0xFF, it may begin the next frame
                pending = pending.length > 0 && pending[pending.length - 1] == -1 ? new byte[]{-1} : new byte[0];
                return;
            }
            if (start > 0) {
                pending = Util.copy(pending, start, pending.length - start);
            }
            int type = pending[1];
            int header = type == -6 ? FIRST_HEADER : OTHER_HEADER;
            if (pending.length < header) {
                return;
            }
            int chunkLength = Util.bytes2Int(pending, header - 2, 2);
            int frameLength = header + chunkLength + (type == -4 ? 4 : 2);
            if (pending.length < frameLength) {
                return;
            }
            byte[] frame = Util.copy(pending, 0, frameLength);
            pending = Util.copy(pending, frameLength, pending.length - frameLength);
            handleFrame(frame, type, header, chunkLength);
        }
    }

    private int findFrameStart() {
        for (int i = 0; i + 1 < pending.length; i++) {
            if (pending[i] == -1 && (pending[i + 1] == -6 || pending[i + 1] == -5 || pending[i + 1] == -4)) {
                return i;
            }
        }
        return -1;
    }

    private void handleFrame(byte[] frame, int type, int header, int chunkLength) {
        byte[] body = Util.copy(frame, header, chunkLength);
        byte[] crc = Util.copy(frame, header + chunkLength, 2);
        if (!Arrays.equals(crc16(body), crc)) {
            message = null;
            return;
        }
        if (type == -6) {
            total = Util.bytes2Int(frame, 3, 4);
            nextOrder = 2;
            message = new ByteArrayOutputStream();
        } else {
            int order = Util.bytes2Int(frame, 2, 2);
            if (message == null || order != nextOrder) {
                message = null;
                return;
            }
            nextOrder++;
        }
        message.write(body, 0, body.length);
        if (message.size() < total) {
            if (type == -4) {
                message = null;
            }
            return;
        }
        byte[] payload = message.toByteArray();
        message = null;
        if (type == -4 && !Arrays.equals(crc16(payload), Util.copy(frame, header + chunkLength + 2, 2))) {
            return;
        }
        Response response = Response.decode(payload);
        if (response != null && receiveListener != null) {
            receiveListener.onReceive(response);
        }
    }
}
