/*
 * Builds a 5-byte GETCOMPRESSED command that carries a sample count and an interval, and can be
 * parceled through CREATOR.
 */
package com.alvalin.sensor.connect.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.sensor.connect.Command;
import com.alvalin.sensor.connect.NHSMessage;

public class GetCompressedCommand extends Command {
    private static final int LENGTH = 5;

    public GetCompressedCommand(int interval, int count) {
        super(NHSMessage.Id.GETCOMPRESSED, LENGTH);
        // Byte 1 is cleared and the count keeps only its low 8 bits, so 300 becomes 44. The
        // interval is stored as 16 bits, low byte first: 0x1234 gives 0x34, 0x12.
        data[1] = 0;
        data[2] = (byte) count;
        data[3] = (byte) (interval & 0xff);
        data[4] = (byte) ((interval >> 8) & 0xff);
    }

    private GetCompressedCommand(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetCompressedCommand> CREATOR = new Parcelable.Creator<GetCompressedCommand>() {
        @Override
        public GetCompressedCommand createFromParcel(Parcel in) {
            return new GetCompressedCommand(in);
        }

        @Override
        public GetCompressedCommand[] newArray(int size) {
            return new GetCompressedCommand[size];
        }
    };
}
