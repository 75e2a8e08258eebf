/*
 * A Parcelable holder for three strings and a list of strings, so the data can be passed between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, or the values will be read into the wrong fields.
 */
package com.alvalin.idcard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AlvaLinIDCardSDK$IDCardData implements Parcelable
{
    private String firstString;
    private String secondString;
    private String thirdString;
    private List<String> stringList;
    /**
     * Parcelable requires this CREATOR to rebuild instances; createFromParcel hands the parcel to
     * the protected constructor.
     */
    public static final Creator<AlvaLinIDCardSDK$IDCardData> CREATOR = new Creator<AlvaLinIDCardSDK$IDCardData>()
    {
        @Override
        public AlvaLinIDCardSDK$IDCardData createFromParcel(Parcel in)
        {
            return new AlvaLinIDCardSDK$IDCardData(in);
        }

        @Override
        public AlvaLinIDCardSDK$IDCardData[] newArray(int size)
        {
            return new AlvaLinIDCardSDK$IDCardData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(firstString);
        dest.writeString(secondString);
        dest.writeString(thirdString);
        dest.writeStringList(stringList);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public AlvaLinIDCardSDK$IDCardData()
    {

    }

    protected AlvaLinIDCardSDK$IDCardData(Parcel in)
    {
        // Reads in the same order as writeToParcel: three strings, then the list.
        firstString = in.readString();
        secondString = in.readString();
        thirdString = in.readString();
        stringList = in.createStringArrayList();
    }
}
