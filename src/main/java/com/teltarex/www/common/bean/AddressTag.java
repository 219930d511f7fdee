/*
 * Holds an address label's id and name, filled by Gson and passed between components as a
 * Parcelable; its setters return the object for chaining.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A label for an address, such as home or office.
 */
public class AddressTag implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public AddressTag setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AddressTag setName(String name) {
        this.name = name;
        return this;
    }

    public AddressTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first and the name second, and the Parcel constructor must read them
        // in that same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Rebuilds a tag from a parcel; Address reaches it through CREATOR when it reads its nested
     * tag.
     */
    protected AddressTag(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<AddressTag> CREATOR = new Parcelable.Creator<AddressTag>() {
        @Override
        public AddressTag createFromParcel(Parcel source) {
            return new AddressTag(source);
        }

        @Override
        public AddressTag[] newArray(int size) {
            return new AddressTag[size];
        }
    };
}
