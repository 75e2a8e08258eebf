/*
 * Sends a 2-byte GETUID command with no bytes written beyond what the base constructor sets.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetUidCommand extends Command {
    private static final int LENGTH = 2;

    public GetUidCommand() {
        super(NHSMessage.Id.GETUID, LENGTH);
    }

    /**
     * Rebuilds only base-class state, which is all this command carries. CREATOR calls it when
     * Android unparcels the command.
     */
    private GetUidCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetUidCommand> CREATOR = new Parcelable.Creator<GetUidCommand>() {
        @Override
        public GetUidCommand createFromParcel(Parcel in) {
            return new GetUidCommand(in);
        }

        @Override
        public GetUidCommand[] newArray(int size) {
            return new GetUidCommand[size];
        }
    };
}
