/*
 * Holds one card row's product id, name, image and price as text from Gson, and carries it
 * serialized or as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a home card: a gift product offered to a new customer, or a gift about to expire.
 */
public class AlertItemList implements Serializable, Parcelable {

    /**
     * Fixed so serialized rows stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * The price keeps the text the JSON sent, so nothing is rounded here; any arithmetic or
     * formatting is left to the caller.
     */
    @SerializedName("price")
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public AlertItemList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings that the Parcel constructor reads back in this same order, so adding
        // a field means adding it at the same position in both places.
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
    }

    protected AlertItemList(Parcel in) {
        productId = in.readString();
        name = in.readString();
        image = in.readString();
        price = in.readString();
    }

    /**
     * Used by the platform to rebuild rows, and arrays of rows, from a Parcel.
     */
    public static final Creator<AlertItemList> CREATOR = new Creator<AlertItemList>() {
        @Override
        public AlertItemList createFromParcel(Parcel in) {
            return new AlertItemList(in);
        }

        @Override
        public AlertItemList[] newArray(int size) {
            return new AlertItemList[size];
        }
    };
}
