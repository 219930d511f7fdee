/*
 * Holds the list of address tags that Gson fills from the "tag" key. It turns that list into an
 * Android Parcel and rebuilds it through CREATOR. Only the tag list is written to the Parcel, so
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 标签
 */

public class AddressTagList extends Data implements Parcelable {

    @SerializedName("tag")
    private List<AddressTag> tags;

    public List<AddressTag> getTags() {
        return tags;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AddressTagList setTags(List<AddressTag> tags) {
        this.tags = tags;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tags);
    }

    public AddressTagList() {
    }

    protected AddressTagList(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so a null tags field
        // stays null after the round trip.
        this.tags = in.createTypedArrayList(AddressTag.CREATOR);
    }

    public static final Parcelable.Creator<AddressTagList> CREATOR = new Parcelable.Creator<AddressTagList>() {
        @Override
        public AddressTagList createFromParcel(Parcel source) {
            return new AddressTagList(source);
        }

        @Override
        public AddressTagList[] newArray(int size) {
            return new AddressTagList[size];
        }
    };
}
