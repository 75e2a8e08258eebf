/*
 * Generic wrapper whose JSON key list holds the items of type T.
 */
package com.alvalin.vctb.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfoList<T> {

    @SerializedName("list")
    private ArrayList<T> list;

    public ArrayList<T> getList() {
        return list;
    }
}
