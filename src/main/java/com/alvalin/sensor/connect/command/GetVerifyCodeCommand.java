/*
 * Sends a 2-byte GETVERIFYCODE command with no bytes written beyond what the base constructor
 * sets.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetVerifyCodeCommand extends Command {
    private static final int LENGTH = 2;

    public GetVerifyCodeCommand() {
        super(NHSMessage.Id.GETVERIFYCODE, LENGTH);
    }

    /**
     * Rebuilds only base-class state, which is all this command carries. CREATOR calls it when
     * Android unparcels the command.
     */
    private GetVerifyCodeCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetVerifyCodeCommand> CREATOR = new Parcelable.Creator<GetVerifyCodeCommand>() {
        @Override
        public GetVerifyCodeCommand createFromParcel(Parcel in) {
            return new GetVerifyCodeCommand(in);
        }

        @Override
        public GetVerifyCodeCommand[] newArray(int size) {
            return new GetVerifyCodeCommand[size];
        }
    };
}
