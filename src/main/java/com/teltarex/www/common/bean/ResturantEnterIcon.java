/*
 * Holds a small and a big image value filled by Gson. It implements both Parcelable and
 * Serializable, so either mechanism can carry it between components.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The two images of the home page restaurant entry.
 */
public class ResturantEnterIcon implements Parcelable, Serializable {

    @SerializedName("small")
    private String small;
    @SerializedName("big")
    private String big;

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }

    public ResturantEnterIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes small, then big. The Parcel constructor must read them in that order, or the two
     * images would be swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.small);
        dest.writeString(this.big);
    }

    protected ResturantEnterIcon(Parcel in) {
        this.small = in.readString();
        this.big = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a ResturantEnterIcon from a
     * Parcel.
     */
    public static final Creator<ResturantEnterIcon> CREATOR = new Creator<ResturantEnterIcon>() {
        @Override
        public ResturantEnterIcon createFromParcel(Parcel source) {
            return new ResturantEnterIcon(source);
        }

        @Override
        public ResturantEnterIcon[] newArray(int size) {
            return new ResturantEnterIcon[size];
        }
    };
}
