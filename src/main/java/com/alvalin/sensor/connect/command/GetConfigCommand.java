/*
 * Sends a 2-byte GETCONFIG command with no bytes written beyond what the base constructor sets.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetConfigCommand extends Command {
    static private final int LENGTH = 2;

    public GetConfigCommand() {
        super(NHSMessage.Id.GETCONFIG, LENGTH);
    }

    /**
     * Used only by CREATOR. It restores whatever the base class wrote, which is all this class
     * carries, since it adds no fields.
     */
    private GetConfigCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetConfigCommand> CREATOR = new Parcelable.Creator<GetConfigCommand>() {
        @Override
        public GetConfigCommand createFromParcel(Parcel in) {
            return new GetConfigCommand(in);
        }

        @Override
        public GetConfigCommand[] newArray(int size) {
            return new GetConfigCommand[size];
        }
    };
}
