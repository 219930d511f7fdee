/*
 * Holds a line name and its display text. Gson fills both from JSON, and the class can be passed
 * between Android components as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One line of a price summary, e.g. "Subtotal" and its formatted amount.
 */
public class PayTotal implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("value_text")
    private String valueText;

    public String getName() {
        return name;
    }

    public String getValueText() {
        return valueText;
    }

    public PayTotal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, then valueText. The Parcel constructor reads them back in that same order, so
     * both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.valueText);
    }

    protected PayTotal(Parcel in) {
        this.name = in.readString();
        this.valueText = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a PayTotal from a Parcel.
     */
    public static final Creator<PayTotal> CREATOR = new Creator<PayTotal>() {
        @Override
        public PayTotal createFromParcel(Parcel source) {
            return new PayTotal(source);
        }

        @Override
        public PayTotal[] newArray(int size) {
            return new PayTotal[size];
        }
    };
}
