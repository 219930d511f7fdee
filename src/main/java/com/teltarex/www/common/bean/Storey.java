/*
 * Holds one home page floor as Gson fills it from JSON, and passes it between components as a
 * Parcelable. writeToParcel writes three strings and then the product list. The Parcel constructor
 * reads them in that same order, and any change must be made on both sides.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A home page floor: a title and image leading to url, and a row of products.
 */
public class Storey implements Parcelable, Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("image")
    private String image;
    @SerializedName("product_list")
    private List<Product> productList;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public Storey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.image);
        // Each Product goes through its own writeToParcel, so Product must be Parcelable. A null
        // list is written as a marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.productList);
    }

    protected Storey(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.image = in.readString();
        // Product.CREATOR rebuilds each element. Reading has to come after the three strings, in
        // the same order they were written.
        this.productList = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<Storey> CREATOR = new Creator<Storey>() {
        @Override
        public Storey createFromParcel(Parcel source) {
            return new Storey(source);
        }

        @Override
        public Storey[] newArray(int size) {
            return new Storey[size];
        }
    };
}
