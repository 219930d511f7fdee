/*
 * Holds the seasonal theme's two Advert boards as Gson fills them from JSON, and passes them
 * between components as a Parcelable. Both boards are nested Parcelables. They are written middle
 * first, then bottom, and read back in that order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Seasonal home page theme: the middle board and the background of the bottom guide icons.
 */
public class Theme implements Parcelable, Serializable {

    @SerializedName("middle")
    private Advert middle;
    @SerializedName("bottom")
    private Advert bottom;

    public Advert getMiddle() {
        return middle;
    }

    public Advert getBottom() {
        return bottom;
    }

    public Theme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the Advert's class name before its data. A null board is stored
        // as null and read back as null.
        dest.writeParcelable(this.middle, flags);
        dest.writeParcelable(this.bottom, flags);
    }

    protected Theme(Parcel in) {
        // The class loader lets Android find Advert when it rebuilds the nested object.
        this.middle = in.readParcelable(Advert.class.getClassLoader());
        this.bottom = in.readParcelable(Advert.class.getClassLoader());
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
