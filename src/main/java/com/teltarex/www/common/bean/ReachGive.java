/*
 * Holds the products of one promotion. Gson fills them from the products array, and the promotion
 * can be passed between Android components as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A spend-and-get promotion of the cart with the products it offers.
 */
public class ReachGive implements Parcelable {

    @SerializedName("products")
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }

    public ReachGive() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A typed list carries no class names, so the constructor below must rebuild it with
        // Product.CREATOR. A null list stays null.
        dest.writeTypedList(this.products);
    }

    protected ReachGive(Parcel in) {
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a ReachGive from a Parcel.
     */
    public static final Creator<ReachGive> CREATOR = new Creator<ReachGive>() {
        @Override
        public ReachGive createFromParcel(Parcel source) {
            return new ReachGive(source);
        }

        @Override
        public ReachGive[] newArray(int size) {
            return new ReachGive[size];
        }
    };
}
