/*
 * Holds the project list the server returns for one business unit. Each project is Parcelable so
 * the list can be put in an Intent and rebuilt on another screen: writeToParcel writes the fields
 * and the Parcel constructor reads them back in the same order.
 */
package com.alvalin.vctb.network.model.project;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The projects of one business unit.
 */
public class ProjectResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One project. Parcelable so the list can be passed to the next screen; toString gives the
     * name, which is what the spinner shows. A stopped project cannot be entered.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String buId;
        private String name;
        private boolean projectStop;

        /**
         * Reads id, buId, name and then the stop flag in exactly the order writeToParcel writes
         * them; changing one side without the other shifts every later field.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            buId = in.readString();
            name = in.readString();
            // Any nonzero byte counts as stopped; writeToParcel only ever writes 1 or 0.
            projectStop = in.readByte() != 0;
        }

        public String getId() {
            return id;
        }

        public String getBuId() {
            return buId;
        }

        public String getName() {
            return name;
        }

        public boolean isProjectStop() {
            return projectStop;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(buId);
            dest.writeString(name);
            dest.writeByte((byte) (projectStop ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel framework uses this to rebuild single ListBean objects and arrays of them
         * when the list is read back.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
