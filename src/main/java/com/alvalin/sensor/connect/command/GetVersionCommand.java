/*
 * Sends a 2-byte GETVERSION command with no bytes written beyond what the base constructor sets.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetVersionCommand extends Command {
    private static final int LENGTH = 2;

    public GetVersionCommand() {
        super(NHSMessage.Id.GETVERSION, LENGTH);
    }

    /**
     * Rebuilds only base-class state, which is all this command carries. CREATOR calls it when
     * Android unparcels the command.
     */
    private GetVersionCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVersionCommand> CREATOR = new Parcelable.Creator<GetVersionCommand>() {
        @Override
        public GetVersionCommand createFromParcel(Parcel in) {
            return new GetVersionCommand(in);
        }

        @Override
        public GetVersionCommand[] newArray(int size) {
            return new GetVersionCommand[size];
        }
    };
}
