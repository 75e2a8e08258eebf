package com.alvalin.sensor.connect.ble.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

/**
 * Command carrying only a BLE MAC address; it uses the NONE message id and a two-byte buffer.
 */
public class ConnectBLECommand extends Command {
    private String mac;

    public String getMac() {
        return mac;
    }

    public ConnectBLECommand(String mac) {
        super(NHSMessage.Id.NONE, 2);
        this.mac = mac;
    }

    /**
     * Restores only the base fields from the parcel, so mac stays null after unparceling.
     */
    private ConnectBLECommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ConnectBLECommand> CREATOR = new Parcelable.Creator<ConnectBLECommand>() {
        @Override
        public ConnectBLECommand createFromParcel(Parcel in) {
            return new ConnectBLECommand(in);
        }

        @Override
        public ConnectBLECommand[] newArray(int size) {
            return new ConnectBLECommand[size];
        }
    };
}
