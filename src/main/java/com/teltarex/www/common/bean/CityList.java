/*
 * Holds lists of City grouped under string keys, parsed by Gson from "city" together with the Data
 * fields. The whole map goes through a Parcel by Java serialization, so every List and City inside
 * must be Serializable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

public class CityList extends Data implements Parcelable {
    /**
     * A LinkedHashMap keeps keys in the order Gson inserted them from the JSON, and that order
     * survives serialization.
     */
    @SerializedName("city")
    private LinkedHashMap<String, List<City>> city;

    public LinkedHashMap<String, List<City>> getCity() {
        return city;
    }

    public void setCity(LinkedHashMap<String, List<City>> city) {
        this.city = city;
    }

    public CityList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.city);
    }

    protected CityList(Parcel in) {
        this.city = (LinkedHashMap<String, List<City>>) in.readSerializable();
    }

    public static final Parcelable.Creator<CityList> CREATOR = new Parcelable.Creator<CityList>() {
        @Override
        public CityList createFromParcel(Parcel source) {
            return new CityList(source);
        }

        @Override
        public CityList[] newArray(int size) {
            return new CityList[size];
        }
    };
}
