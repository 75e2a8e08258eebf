/*
 * Base for commands sent to the sensor, held as a byte array whose first byte is the command id
 * and whose second is a tag that the id constructors set to 0. Subclasses size the array and may
 * splice a key in with insetKey. encode returns the array itself for sending, and the Parcel form
 * stores only that array.
 */
package com.alvalin.sensor.connect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public abstract class Command implements Parcelable {

    private static final byte commandTag = 0;
    // Placeholder key bytes
    protected static final byte[] KEY = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
    protected byte[] data;

    private boolean enableInsert = true;

    public Command(Parcel in) {
        readFromParcel(in);
    }

    public Command(NHSMessage.Id id) {
        this(id, 2);
    }

    /**
     * length must be at least 2, or the writes to the first two bytes throw.
     */
    public Command(NHSMessage.Id id, int length) {
        data = new byte[length];
        data[0] = id.getInt();
        data[1] = commandTag;
    }

    /**
     * Grows data by keyLength and places the key at index, shifting later bytes right; if index is
     * past the end, the gap is zero-filled. Example from insetKey on a 2-byte command: index 4 and
     * keyLength 4 give newLength 8, the 2 bytes copy over, remain is -2 so nothing shifts, and the
     * key fills bytes 4 to 7 while bytes 2 and 3 stay 0.
     */
    private void insertKey(byte[] key, int index, int keyLength) {
        if (!enableInsert) return;

        // The flag clears before the argument checks, so only the first call on a command can
        // change data, even when that call is rejected.
        enableInsert = false;

        if (key == null || keyLength == 0)
            return;
        if (key.length < keyLength)
            return;

        if (index < 0)
            return;

        byte[] newData;
        int newLength = data.length + keyLength;
        if (index > data.length) {
            newLength = index + keyLength;
        }
        newData = new byte[newLength];

        if (index > 0) {
            if (index < data.length) {
                System.arraycopy(data, 0, newData, 0, index);
            } else {
                System.arraycopy(data, 0, newData, 0, data.length);
            }

            int remain = data.length - index;
            if (remain > 0) {
                System.arraycopy(data, index, newData, index + keyLength, remain);
            }
            System.arraycopy(key, 0, newData, index, keyLength);
        } else {
            System.arraycopy(data, 0, newData, keyLength, data.length);
            System.arraycopy(key, 0, newData, index, keyLength);
        }

        data = newData;
    }

    private void insetKey() {
        insetKey(KEY);
    }

    protected void insetKey(byte[] key) {
        insertKey(key, 4, 4);
    }

    private void readFromParcel(Parcel in) {
        data = in.createByteArray();
    }

    public byte[] encode() {
        return data;
    }

    public NHSMessage.Id getId() {
        return NHSMessage.Id.GetEnum(data[0]);
    }

    /**
     * Masking gives the tag as 0 to 255 rather than as a signed byte.
     */
    public int getTag() {
        return data[1] & 0xFF;
    }

    @Override
    public String toString() {
        return "C." + getId().toString() + "." + Integer.toString(data[1]) + " - " + Arrays.toString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
