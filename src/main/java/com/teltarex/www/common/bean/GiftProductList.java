/*
 * Carries one gift offer in two ways. Gson fills the title and product list from JSON, and
 * Android's Parcel lets the offer pass between components. writeToParcel and the protected Parcel
 * constructor handle the same two fields in the same order, and CREATOR calls that constructor to
 * rebuild an instance.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One gift offer reached by the cart: its title and the products to choose the gift from.
 */
public class GiftProductList implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("products")
    private List<Product> productList;

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so setTitle and setProductList can be chained on one instance.
     */
    public GiftProductList setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public GiftProductList setProductList(List<Product> productList) {
        this.productList = productList;
        return this;
    }

    public GiftProductList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: title first, then
        // the product list.
        dest.writeString(this.title);
        dest.writeTypedList(this.productList);
    }

    protected GiftProductList(Parcel in) {
        this.title = in.readString();
        // Each element is rebuilt through Product.CREATOR. A list that was null when written comes
        // back as null, not as an empty list.
        this.productList = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<GiftProductList> CREATOR = new Creator<GiftProductList>() {
        @Override
        public GiftProductList createFromParcel(Parcel source) {
            return new GiftProductList(source);
        }

        @Override
        public GiftProductList[] newArray(int size) {
            return new GiftProductList[size];
        }
    };
}
