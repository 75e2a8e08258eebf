/*
 * Builds a 42-byte WRITEKEY payload in fixed slots: the vendor ID at bytes 2–21, the previous
 * unlock code at 22–25 and the message at 26–41. The two constructors differ only in how the
 * unlock code arrives, as an int written little-endian or as a byte array copied as is. Every slot
 * is written in full, with zeros padding short input.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;
import com.alvalin.sensor.connect.Util;

public class WriteKeyCommand extends Command {
    static private final int LENGTH = 2 + 20 + 4 + 16;

    public WriteKeyCommand(String vendorId, int previousUnlockCode, byte[] message) {
        super(NHSMessage.Id.WRITEKEY, LENGTH);
        byte[] vid = Util.hexStringToByteArray(vendorId);
        // The decoded vendor ID is right-aligned in 20 bytes. A 3-byte ID gives diff 17, so bytes
        // 2–18 are zero and bytes 19–21 hold the ID. A 24-byte ID gives diff -4, and only its last
        // 20 bytes are kept.
        int diff = 20 - vid.length;
        if (diff < 0) {
            for (int i = 0; i < 20; i++) {
                data[2 + i] = vid[0 - diff + i];
            }
        } else {
            for (int i = 0; i < 20; i++) {
                if (i < diff) {
                    data[2 + i] = 0;
                } else {
                    data[2 + i] = vid[i - diff];
                }
            }
        }
        // The int code goes least significant byte first, so 0x01020304 is sent as 04 03 02 01.
        data[22] = (byte) (previousUnlockCode & 0xff);
        data[23] = (byte) ((previousUnlockCode >> 8) & 0xff);
        data[24] = (byte) ((previousUnlockCode >> 16) & 0xff);
        data[25] = (byte) ((previousUnlockCode >> 24) & 0xff);

        // Only the first 16 message bytes are used, and shorter messages are zero-padded. message
        // must not be null.
        int length = message.length;
        for (int i = 0; i < 16; i++) {
            if (i < length) {
                data[26 + i] = message[i];
            } else {
                data[26 + i] = 0;
            }
        }
    }

    public WriteKeyCommand(String vendorId, byte[] previousUnlockCode, byte[] message) {
        super(NHSMessage.Id.WRITEKEY, LENGTH);
        byte[] vid = Util.hexStringToByteArray(vendorId);
        int diff = 20 - vid.length;
        if (diff < 0) {
            for (int i = 0; i < 20; i++) {
                data[2 + i] = vid[0 - diff + i];
            }
        } else {
            for (int i = 0; i < 20; i++) {
                if (i < diff) {
                    data[2 + i] = 0;
                } else {
                    data[2 + i] = vid[i - diff];
                }
            }
        }
        // A null array counts as length 0, so all four code bytes become zero. A longer array
        // keeps only its first four bytes.
        int length = previousUnlockCode != null ? previousUnlockCode.length : 0;
        for (int i = 0; i < 4; i++) {
            if (i < length) {
                data[22 + i] = previousUnlockCode[i];
            } else {
                data[22 + i] = 0;
            }
        }

        length = message.length;
        for (int i = 0; i < 16; i++) {
            if (i < length) {
                data[26 + i] = message[i];
            } else {
                data[26 + i] = 0;
            }
        }
    }

    @Override
    public byte[] encode() {
        return data;
    }

    protected WriteKeyCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WriteKeyCommand> CREATOR = new Parcelable.Creator<WriteKeyCommand>() {
        @Override
        public WriteKeyCommand createFromParcel(Parcel in) {
            return new WriteKeyCommand(in);
        }

        @Override
        public WriteKeyCommand[] newArray(int size) {
            return new WriteKeyCommand[size];
        }
    };
}
