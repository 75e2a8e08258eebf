/*
 * Represents a disconnect request as a Command with message id NONE, length 2 and no extra state.
 * It does not override writeToParcel, so a parcel holds only what the base class writes, and the
 * Parcel constructor reads back just that.
 */
package com.alvalin.sensor.connect.ble.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class DisconnectBLECommand extends Command {
    public DisconnectBLECommand() {
        super(NHSMessage.Id.NONE, 2);
    }

    private DisconnectBLECommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DisconnectBLECommand> CREATOR = new Parcelable.Creator<DisconnectBLECommand>() {
        @Override
        public DisconnectBLECommand createFromParcel(Parcel in) {
            return new DisconnectBLECommand(in);
        }

        @Override
        public DisconnectBLECommand[] newArray(int size) {
            return new DisconnectBLECommand[size];
        }
    };
}
