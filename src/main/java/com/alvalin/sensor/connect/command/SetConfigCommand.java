/*
 * Serializes a full device configuration into an 82-byte SETCONFIG payload at construction time
 * and keeps the raw arguments in fields for the getters. Multi-byte values are little-endian, and
 * some are clamped or reordered first, so a getter can report a different number than the bytes
 * hold. encode resolves the hex auth key, passes it to insetKey and returns the same data array.
 * setAuthKey must therefore be called before encode for the key to take effect.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Util;

import java.nio.charset.Charset;

public class SetConfigCommand extends Command {
    private static final int LENGTH = 82;
    private String authKey;
    /**
     * These hold the constructor arguments before clamping or swapping. horizontalAccuracyMeters
     * and accuracy both receive the accuracy argument.
     */
    long currentTime;
    int interval;
    int startDelay;
    int runningTime;
    int validMinimum;
    int validMaximum;
    int longitude;
    int latitude;
    int horizontalAccuracyMeters;
    int accuracy;

    @Override
    public byte[] encode() {
        // The decoded key can be null, as the check shows, for example when authKey was never set.
        // A null key or one shorter than 4 bytes is replaced by KEY. The array returned is the
        // data buffer itself.
        byte[] key = Util.hexStringToByteArray(authKey);
        if (key == null || key.length < 4) {
            key = KEY;
        }
        insetKey(key);
        return data;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String key) {
        authKey = key;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Returns the payload array itself, not a copy.
     */
    public byte[] getData() {
        return data;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public int getValidMinimum() {
        return validMinimum;
    }

    public int getValidMaximum() {
        return validMaximum;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    // Packs the configuration little-endian into the payload; the local name fills the last 30 bytes.
    public SetConfigCommand(String vendorId, String localName,
                            long currentTime, boolean sensorEnabled,
                            int interval,
                            int startDelay, int runningTime,
                            int minimumValid, int maximumValid,
                            int rawTempThreshold, boolean sampleMode, int sampleRequests,
                            int timeoutDisconnectMS, int timeoutReconnectMS,
                            boolean enableLongRange,
                            int axisMask,
                            int odr, int scale,
                            int accelXOffset, int accelYOffset, int acelZOffset,
                            int longitude, int latitude, int accuracy) {
        super(NHSMessage.Id.SETCONFIG, LENGTH);
        this.currentTime = currentTime;
        this.interval = interval;
        this.startDelay = startDelay;
        this.runningTime = runningTime;
        this.validMinimum = minimumValid;
        this.validMaximum = maximumValid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.horizontalAccuracyMeters = accuracy;
        this.accuracy = accuracy;

        byte[] vid = Util.hexStringToByteArray(vendorId);
        // vendorId must decode to at least two bytes, and only the first two are used.
        data[2] = vid[0];
        data[3] = vid[1];
        // Only the low 32 bits of currentTime are sent, least significant byte first.
        data[4] = (byte) (currentTime & 0xff);
        data[5] = (byte) ((currentTime >> 8) & 0xff);
        data[6] = (byte) ((currentTime >> 16) & 0xff);
        data[7] = (byte) ((currentTime >> 24) & 0xff);
        data[8] = (byte) (sensorEnabled ? 1 : 0);
        // interval is clamped to 0..65535, so -5 is sent as 0 and 70000 as 0xFF, 0xFF.
        // sampleRequests below gets the same clamp.
        int realInterval = Math.min(Math.max(0, interval), 0xffff);
        data[9] = (byte) (realInterval & 0xff);
        data[10] = (byte) ((realInterval >> 8) & 0xff);
        data[11] = (byte) (startDelay & 0xff);
        data[12] = (byte) ((startDelay >> 8) & 0xff);
        data[13] = (byte) ((startDelay >> 16) & 0xff);
        data[14] = (byte) ((startDelay >> 24) & 0xff);
        data[15] = (byte) (runningTime & 0xff);
        data[16] = (byte) ((runningTime >> 8) & 0xff);
        data[17] = (byte) ((runningTime >> 16) & 0xff);
        data[18] = (byte) ((runningTime >> 24) & 0xff);
        // A reversed range is swapped before the bounds apply, so min 900 and max 100 become min
        // 100 and max 900.
        if (minimumValid > maximumValid) {
            int temp = maximumValid;
            maximumValid = minimumValid;
            minimumValid = temp;
        }
        // The minimum is raised to at least -400 and the maximum lowered to at most 850, each
        // stored as 16 bits. A maximum of 900 goes out as 850 = 0x0352, sent as 0x52, 0x03; -400
        // is sent as 0x70, 0xFE.
        int realMinimum = Math.max(-400, minimumValid);
        data[19] = (byte) (realMinimum & 0xff);
        data[20] = (byte) ((realMinimum >> 8) & 0xff);
        int realMaximum = Math.min(850, maximumValid);
        data[21] = (byte) (realMaximum & 0xff);
        data[22] = (byte) ((realMaximum >> 8) & 0xff);
        // Only the low byte of the threshold is kept. The two timeouts below are sent as full
        // 32-bit values without clamping.
        data[23] = (byte) rawTempThreshold;
        data[24] = (byte) (sampleMode ? 1 : 0);
        int realSampleRequests = Math.min(Math.max(0, sampleRequests), 0xffff);
        data[25] = (byte) (realSampleRequests & 0xff);
        data[26] = (byte) ((realSampleRequests >> 8) & 0xff);
        data[27] = (byte) (timeoutDisconnectMS & 0xff);
        data[28] = (byte) ((timeoutDisconnectMS >> 8) & 0xff);
        data[29] = (byte) ((timeoutDisconnectMS >> 16) & 0xff);
        data[30] = (byte) ((timeoutDisconnectMS >> 24) & 0xff);
        data[31] = (byte) (timeoutReconnectMS & 0xff);
        data[32] = (byte) ((timeoutReconnectMS >> 8) & 0xff);
        data[33] = (byte) ((timeoutReconnectMS >> 16) & 0xff);
        data[34] = (byte) ((timeoutReconnectMS >> 24) & 0xff);
        data[35] = (byte) (enableLongRange ? 1 : 0);
        // The axis mask, odr, scale and three offsets take one byte each, and higher bits are
        // discarded.
        data[36] = (byte) (axisMask & 0xff);
        data[37] = (byte) (odr & 0xff);
        data[38] = (byte) (scale & 0xff);
        data[39] = (byte) (accelXOffset & 0xff);
        data[40] = (byte) (accelYOffset & 0xff);
        data[41] = (byte) (acelZOffset & 0xff);
        // Longitude and latitude are 32-bit values at bytes 42–49, and accuracy keeps its low 16
        // bits at bytes 50–51.
        data[42] = (byte) (longitude & 0xff);
        data[43] = (byte) ((longitude >> 8) & 0xff);
        data[44] = (byte) ((longitude >> 16) & 0xff);
        data[45] = (byte) ((longitude >> 24) & 0xff);
        data[46] = (byte) (latitude & 0xff);
        data[47] = (byte) ((latitude >> 8) & 0xff);
        data[48] = (byte) ((latitude >> 16) & 0xff);
        data[49] = (byte) ((latitude >> 24) & 0xff);
        data[50] = (byte) (accuracy & 0xff);
        data[51] = (byte) ((accuracy >> 8) & 0xff);

        // The name is encoded as US-ASCII, and at most 30 bytes are copied into bytes 52–81, which
        // ends at LENGTH. A shorter name leaves the trailing bytes unwritten.
        byte[] name = localName.getBytes(Charset.forName("US-ASCII"));
        int bytes = Math.min(30, name.length);
        System.arraycopy(name, 0, data, 52, bytes);
    }

    /**
     * Sets none of this class's fields, so after unparceling the field getters return 0 or null.
     */
    protected SetConfigCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SetConfigCommand> CREATOR = new Parcelable.Creator<SetConfigCommand>() {
        @Override
        public SetConfigCommand createFromParcel(Parcel in) {
            return new SetConfigCommand(in);
        }

        @Override
        public SetConfigCommand[] newArray(int size) {
            return new SetConfigCommand[size];
        }
    };
}
