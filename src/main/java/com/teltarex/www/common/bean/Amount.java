/*
 * Holds one recharge option's amount, name and sale label from Gson, plus a selection flag, and
 * carries all four through a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One recharge amount the customer can pick. amount is the value sent back when recharging;
 * selected is screen state and is not part of the answer.
 */
public class Amount implements Parcelable {

    @SerializedName("amount")
    private String amount;

    @SerializedName("name")
    private String name;

    @SerializedName("sale_name")
    private String saleName;

    /**
     * Has no SerializedName, but Gson still maps it by its field name, so it stays false unless
     * the JSON has a "selected" key.
     */
    private boolean selected;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Amount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings come first and the byte last; the Parcel constructor reads the same
        // four values in this order.
        dest.writeString(this.amount);
        dest.writeString(this.name);
        dest.writeString(this.saleName);
        // The flag goes into the parcel as one byte: 1 for true, 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected Amount(Parcel in) {
        this.amount = in.readString();
        this.name = in.readString();
        this.saleName = in.readString();
        // Any non-zero byte reads as true: true is written as 1, and 1 != 0 gives true back.
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel source) {
            return new Amount(source);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
