/*
 * Sends a 2-byte GETLIS3DH command with no payload. ReadLis3DHCommand uses the same id but adds a
 * two-byte mask.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetLis3DHCommand extends Command {
    private static final int LENGTH = 2;

    public GetLis3DHCommand() {
        super(NHSMessage.Id.GETLIS3DH, LENGTH);
    }

    /**
     * This constructor is protected rather than private, so a subclass could rebuild itself from a
     * parcel. The class adds no fields, so only base state is read.
     */
    protected GetLis3DHCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetLis3DHCommand> CREATOR = new Parcelable.Creator<GetLis3DHCommand>() {
        @Override
        public GetLis3DHCommand createFromParcel(Parcel in) {
            return new GetLis3DHCommand(in);
        }

        @Override
        public GetLis3DHCommand[] newArray(int size) {
            return new GetLis3DHCommand[size];
        }
    };
}
