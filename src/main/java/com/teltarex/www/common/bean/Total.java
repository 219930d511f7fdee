/*
 * Holds one total entry parsed from JSON: a code, title, text, an integer value, a sort order, a
 * price and a name. The setters return this for chaining, and the Parcel form writes and reads the
 * seven fields in one shared order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Total implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    /**
     * value is the only primitive field here. Gson leaves it 0 when the key is missing and rejects
     * a non-numeric JSON value for it, while all the other fields stay null when absent.
     */
    @SerializedName("value")
    private int value;
    /**
     * sort_order is kept as text, and no numeric parsing is done here.
     */
    @SerializedName("sort_order")
    private String sortOrder;

    @SerializedName("price")
    private String price;
    @SerializedName("name")
    private String name;

    public String getCode() {
        return code;
    }

    public Total setCode(String code) {
        this.code = code;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Total setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public Total setText(String text) {
        this.text = text;
        return this;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns this, e.g. new Total().setCode(code).setValue(3).setTitle(title) builds an entry in
     * one expression.
     */
    public Total setValue(int value) {
        this.value = value;
        return this;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public Total setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public Total setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getName() {
        return name;
    }

    public Total setName(String name) {
        this.name = name;
        return this;
    }

    public Total() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.text);
        // value is written with writeInt, so the constructor must call readInt at this same
        // position. Reading it as a string would misalign every field after it.
        dest.writeInt(this.value);
        dest.writeString(this.sortOrder);
        dest.writeString(this.price);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same order as writeToParcel, so any change there must be made here in the same
     * place.
     */
    protected Total(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.value = in.readInt();
        this.sortOrder = in.readString();
        this.price = in.readString();
        this.name = in.readString();
    }

    /**
     * Android finds this CREATOR by name when it rebuilds a Total or an array of Totals from a
     * Parcel.
     */
    public static final Parcelable.Creator<Total> CREATOR = new Parcelable.Creator<Total>() {
        @Override
        public Total createFromParcel(Parcel source) {
            return new Total(source);
        }

        @Override
        public Total[] newArray(int size) {
            return new Total[size];
        }
    };
}
