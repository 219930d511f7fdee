/*
 * Holds a product's special-state badge as Gson fills it from JSON, and carries it between Android
 * components as a Parcelable. The Parcel keeps no field names, so writeToParcel and the Parcel
 * constructor must use the same order: code, text, image. Android rebuilds single objects and
 * arrays through CREATOR.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product's special state: code is one of out_of_stock, area_out_of_stock, pre_order_product
 * or limit_order_product; text explains it and image is the badge shown on the product.
 */
public class SpecialStatus implements Parcelable, Serializable {

    @SerializedName("code")
    private String code;
    @SerializedName("text")
    private String text;
    @SerializedName("image")
    private String image;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public SpecialStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back. Reordering only one side
        // silently swaps the fields. Null strings survive as null.
        dest.writeString(this.code);
        dest.writeString(this.text);
        dest.writeString(this.image);
    }

    protected SpecialStatus(Parcel in) {
        this.code = in.readString();
        this.text = in.readString();
        this.image = in.readString();
    }

    /**
     * Android finds this field by name through reflection, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<SpecialStatus> CREATOR = new Creator<SpecialStatus>() {
        @Override
        public SpecialStatus createFromParcel(Parcel source) {
            return new SpecialStatus(source);
        }

        @Override
        public SpecialStatus[] newArray(int size) {
            return new SpecialStatus[size];
        }
    };
}
