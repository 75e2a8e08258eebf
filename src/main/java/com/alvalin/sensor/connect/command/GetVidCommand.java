/*
 * Sends a 2-byte GETVID command with no bytes written beyond what the base constructor sets.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetVidCommand extends Command {
    private static final int LENGTH = 2;

    public GetVidCommand() {
        super(NHSMessage.Id.GETVID, LENGTH);
    }

    /**
     * Rebuilds only base-class state, which is all this command carries. CREATOR calls it when
     * Android unparcels the command.
     */
    private GetVidCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVidCommand> CREATOR = new Parcelable.Creator<GetVidCommand>() {
        @Override
        public GetVidCommand createFromParcel(Parcel in) {
            return new GetVidCommand(in);
        }

        @Override
        public GetVidCommand[] newArray(int size) {
            return new GetVidCommand[size];
        }
    };
}
