/*
 * Holds an id and a name parsed from JSON. It implements both Parcelable and Serializable, so
 * either mechanism can carry it between screens or into a bundle.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place of origin products can be filtered by; id is sent as the filter.
 */
public class PlaceOrOrigin implements Parcelable, Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PlaceOrOrigin() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then name. The Parcel constructor must read them in the same order, or the two
     * values would come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected PlaceOrOrigin(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a PlaceOrOrigin from a Parcel.
     */
    public static final Creator<PlaceOrOrigin> CREATOR = new Creator<PlaceOrOrigin>() {
        @Override
        public PlaceOrOrigin createFromParcel(Parcel source) {
            return new PlaceOrOrigin(source);
        }

        @Override
        public PlaceOrOrigin[] newArray(int size) {
            return new PlaceOrOrigin[size];
        }
    };
}
