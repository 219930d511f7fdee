/*
 * Groups the home-delivery choices of one kind under a title for the screen that lists them. Gson
 * fills both fields, and Parcel transport writes the title and then the typed list. The list
 * elements are rebuilt through HDDetailCommon.CREATOR, so each choice keeps its select flag across
 * a parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of home-delivery choices (frequency or duration).
 */
public class HDDetailCommonWrapper implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("data")
    private List<HDDetailCommon> data;

    public String getTitle() {
        return title;
    }

    public List<HDDetailCommon> getData() {
        return data;
    }

    public HDDetailCommonWrapper() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeTypedList writes the list size and then each element's own writeToParcel. A null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(this.data);
    }

    protected HDDetailCommonWrapper(Parcel in) {
        this.title = in.readString();
        // The title is read before the list, matching the write order.
        this.data = in.createTypedArrayList(HDDetailCommon.CREATOR);
    }

    public static final Creator<HDDetailCommonWrapper> CREATOR = new Creator<HDDetailCommonWrapper>() {
        @Override
        public HDDetailCommonWrapper createFromParcel(Parcel source) {
            return new HDDetailCommonWrapper(source);
        }

        @Override
        public HDDetailCommonWrapper[] newArray(int size) {
            return new HDDetailCommonWrapper[size];
        }
    };
}
