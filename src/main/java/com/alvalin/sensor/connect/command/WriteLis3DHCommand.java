/*
 * Lays out a 12-byte WRITELIS3DH payload. The byte fields fill positions 2–9 in declaration order
 * from sensor to sampleCount, and takeSampleTime follows as 16 bits little-endian in bytes 10 and
 * 11. The payload is filled once in the constructor, so the field values at that moment are what
 * gets sent.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class WriteLis3DHCommand extends Command {
    private static final int LENGTH = 12;
    private byte sensor;
    private byte liss3dhMode;
    private byte odrSetting;
    private byte rangeSetting;
    private byte interruptMode;
    private byte interruptGSetting;
    private byte interruptTime;
    private byte sampleCount;
    private int takeSampleTime;

    public WriteLis3DHCommand() {
        super(NHSMessage.Id.WRITELIS3DH, LENGTH);
        data[2] = sensor;
        data[3] = liss3dhMode;
        data[4] = odrSetting;
        data[5] = rangeSetting;
        data[6] = interruptMode;
        data[7] = interruptGSetting;
        data[8] = interruptTime;
        data[9] = sampleCount;
        // takeSampleTime keeps only its low 16 bits, so 0x1012C goes out as 0x2C, 0x01.
        data[10] = (byte) (takeSampleTime & 0xff);
        data[11] = (byte) ((takeSampleTime >> 8) & 0xff);
    }

    protected WriteLis3DHCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WriteLis3DHCommand> CREATOR = new Parcelable.Creator<WriteLis3DHCommand>() {
        @Override
        public WriteLis3DHCommand createFromParcel(Parcel in) {
            return new WriteLis3DHCommand(in);
        }

        @Override
        public WriteLis3DHCommand[] newArray(int size) {
            return new WriteLis3DHCommand[size];
        }
    };
}
