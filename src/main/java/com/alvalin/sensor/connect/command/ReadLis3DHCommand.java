/*
 * Builds a 4-byte command under the GETLIS3DH id, the same id that GetLis3DHCommand uses with 2
 * bytes, and adds a 16-bit mask.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class ReadLis3DHCommand extends Command {
    private static final int LENGTH = 4;

    public ReadLis3DHCommand(int mask) {
        super(NHSMessage.Id.GETLIS3DH, LENGTH);
        // The mask goes low byte first into bytes 2 and 3. Bits above 16 are dropped, so 0x10105
        // is sent as 0x05, 0x01.
        data[2] = (byte) (mask & 0xff);
        data[3] = (byte) ((mask >> 8) & 0xff);
    }

    protected ReadLis3DHCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ReadLis3DHCommand> CREATOR = new Parcelable.Creator<ReadLis3DHCommand>() {
        @Override
        public ReadLis3DHCommand createFromParcel(Parcel in) {
            return new ReadLis3DHCommand(in);
        }

        @Override
        public ReadLis3DHCommand[] newArray(int size) {
            return new ReadLis3DHCommand[size];
        }
    };
}
