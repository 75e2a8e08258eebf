/*
 * Extends Product with a collection level, name and status, and carries them across a Parcel after
 * Product's own fields. A level above 1 marks a collection, and levels 2 to 4 map to localized
 * labels through the application context. Product's info field is typed as this class, so a nested
 * record is written and rebuilt through this class's CREATOR.
 */
package com.alvalin.vctb.network.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.formalwork.R;
import com.alvalin.vctb.application.AlvaLinApplication;

/**
 * 收纳箱码Bean
 */

public class CollectionOrProduct extends Product {

    private int collectionLevel;
    private String collectionName;
    private int status;

    public boolean IsCollection() {
        return collectionLevel > 1;
    }

    public int getCollectionLevel() {
        return collectionLevel;
    }

    /**
     * Any level other than 2, 3 or 4, including the default 0, yields an empty string.
     */
    public String getCollectionLevelString() {
        Context context = AlvaLinApplication.getAppContext();
        String result = "";
        switch (collectionLevel) {
            case 2:
                result = context.getString(R.string.collection_level_two);
                break;
            case 3:
                result = context.getString(R.string.collection_level_three);
                break;
            case 4:
                result = context.getString(R.string.collection_level_four);
                break;
        }
        return result;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public int getStatus() {
        return status;
    }

    public CollectionOrProduct() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: Product's fields first, then name, level
        // and status. A mismatch would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.collectionName);
        dest.writeInt(this.collectionLevel);
        dest.writeInt(this.status);
    }

    /**
     * Reads in exactly the order writeToParcel wrote.
     */
    protected CollectionOrProduct(Parcel in) {
        super(in);
        this.collectionName = in.readString();
        this.collectionLevel = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Hides Product.CREATOR, so a Parcel holding this class is rebuilt with its extra fields.
     */
    public static final Parcelable.Creator<CollectionOrProduct> CREATOR = new Parcelable.Creator<CollectionOrProduct>() {
        @Override
        public CollectionOrProduct createFromParcel(Parcel source) {
            return new CollectionOrProduct(source);
        }

        @Override
        public CollectionOrProduct[] newArray(int size) {
            return new CollectionOrProduct[size];
        }
    };
}
