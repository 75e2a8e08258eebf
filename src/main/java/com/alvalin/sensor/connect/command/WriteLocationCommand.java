/*
 * Packs a location fix into a 16-byte WRITELOCATION payload, each value least significant byte
 * first. Longitude goes in bytes 2–5, latitude in 6–9, accuracy in 10–11 and timestamp in 12–15.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class WriteLocationCommand extends Command {
    private static final int LENGTH = 16;

    public WriteLocationCommand(int longitude, int latitude, int accuracy, int timestamp) {
        super(NHSMessage.Id.WRITELOCATION, LENGTH);
        data[2] = (byte) (longitude & 0xff);
        data[3] = (byte) ((longitude >> 8) & 0xff);
        data[4] = (byte) ((longitude >> 16) & 0xff);
        data[5] = (byte) ((longitude >> 24) & 0xff);
        data[6] = (byte) (latitude & 0xff);
        data[7] = (byte) ((latitude >> 8) & 0xff);
        data[8] = (byte) ((latitude >> 16) & 0xff);
        data[9] = (byte) ((latitude >> 24) & 0xff);
        // Accuracy keeps only 16 bits, so 70000 (0x11170) is sent as 0x70, 0x11.
        data[10] = (byte) (accuracy & 0xff);
        data[11] = (byte) ((accuracy >> 8) & 0xff);
        data[12] = (byte) (timestamp & 0xff);
        data[13] = (byte) ((timestamp >> 8) & 0xff);
        data[14] = (byte) ((timestamp >> 16) & 0xff);
        data[15] = (byte) ((timestamp >> 24) & 0xff);
    }

    @Override
    public byte[] encode() {
        return data;
    }

    protected WriteLocationCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WriteLocationCommand> CREATOR = new Parcelable.Creator<WriteLocationCommand>() {
        @Override
        public WriteLocationCommand createFromParcel(Parcel in) {
            return new WriteLocationCommand(in);
        }

        @Override
        public WriteLocationCommand[] newArray(int size) {
            return new WriteLocationCommand[size];
        }
    };
}
