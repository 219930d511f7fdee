/*
 * Wraps the "country" list from a JSON response, plus the Data fields, and passes only that list
 * through a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryWrapper extends Data implements Parcelable {

    @SerializedName("country")
    private List<Country> country;

    public List<Country> getCountry() {
        return country;
    }

    public CountryWrapper setCountry(List<Country> country) {
        this.country = country;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the element count and each Country's own fields without a class
        // name, so the reader must use Country.CREATOR and any subclass data is lost. A null list
        // reads back as null.
        dest.writeTypedList(this.country);
    }

    public CountryWrapper() {
    }

    protected CountryWrapper(Parcel in) {
        this.country = in.createTypedArrayList(Country.CREATOR);
    }

    public static final Creator<CountryWrapper> CREATOR = new Creator<CountryWrapper>() {
        @Override
        public CountryWrapper createFromParcel(Parcel source) {
            return new CountryWrapper(source);
        }

        @Override
        public CountryWrapper[] newArray(int size) {
            return new CountryWrapper[size];
        }
    };
}
