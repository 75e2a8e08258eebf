/*
 * Wraps a MAC address in a Command with message id NONE and length 2 so it can travel through
 * Android parcels. writeToParcel writes the base fields before the MAC string, and the private
 * Parcel constructor reads them back in that same order. Changing one order without the other
 * would misread the parcel.
 */
package com.alvalin.sensor.connect.ble.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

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
     * Restores the base fields and then the MAC address from the parcel.
     */
    private ConnectBLECommand(Parcel in) {
        super(in);
        this.mac = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mac);
    }

    /**
     * Android calls this CREATOR to rebuild the command when it is unparceled.
     */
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
