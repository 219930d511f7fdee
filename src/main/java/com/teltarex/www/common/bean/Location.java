/*
 * Holds a map position as the server sends it, with latitude and longitude both kept as strings.
 * Gson fills the two fields, and the Parcel methods copy them in the same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A map position as latitude and longitude strings.
 */
public class Location implements Parcelable {

    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    /**
     * This returns the raw string, which callers must parse, for example with Double.parseDouble,
     * before using it as a coordinate.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Location() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // latitude is written before longitude. Swapping either side would swap the two
        // coordinates.
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    protected Location(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
