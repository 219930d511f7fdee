/*
 * Holds a nationality's id and display name as Gson reads them, and passes the choice between
 * components as a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A nationality the customer can pick.
 */
public class Country implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    /**
     * Returns this so setId and setName can be chained.
     */
    public Country setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Country setName(String name) {
        this.name = name;
        return this;
    }

    public Country() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before name, and the Parcel constructor reads them in that order; swapping
        // either side would swap the two values.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected Country(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a Country from a Parcel and newArray to create arrays of
     * them.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
