package com.alvalin.vctb.network.model.bu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A business unit the account belongs to. Parcelable so the list can travel in an Intent and in
 * saved state; toString gives the name, which is what the spinner shows.
 */
public class BuResponse implements Parcelable {

    private String id;
    private String name;

    protected BuResponse(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuResponse> CREATOR = new Creator<BuResponse>() {
        @Override
        public BuResponse createFromParcel(Parcel in) {
            return new BuResponse(in);
        }

        @Override
        public BuResponse[] newArray(int size) {
            return new BuResponse[size];
        }
    };
}
