/*
 * Holds one offer group of the cart as Gson reads it from JSON. The group can pass through a
 * Parcel, with its title first and then its products. Each product is rebuilt through
 * Product.CREATOR when the group is read back.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A special-offer group of the cart: a title and the products that can be added at the offer
 * price.
 */
public class IncreasePurchase implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("products")
    private List<Product> products;

    public String getTitle() {
        return title;
    }

    public List<Product> getProducts() {
        return products;
    }

    public IncreasePurchase() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null product list is written as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.products);
    }

    protected IncreasePurchase(Parcel in) {
        this.title = in.readString();
        // The list is read after the title, matching the write order.
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<IncreasePurchase> CREATOR = new Creator<IncreasePurchase>() {
        @Override
        public IncreasePurchase createFromParcel(Parcel source) {
            return new IncreasePurchase(source);
        }

        @Override
        public IncreasePurchase[] newArray(int size) {
            return new IncreasePurchase[size];
        }
    };
}
