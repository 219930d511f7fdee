package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The series a home-delivery product belongs to and the other products in it.
 */
public class HDSeriesProduct implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("products")
    private List<Product> products;

    public String getName() {
        return name;
    }

    public List<Product> getProducts() {
        return products;
    }

    public HDSeriesProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.products);
    }

    protected HDSeriesProduct(Parcel in) {
        this.name = in.readString();
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<HDSeriesProduct> CREATOR = new Creator<HDSeriesProduct>() {
        @Override
        public HDSeriesProduct createFromParcel(Parcel source) {
            return new HDSeriesProduct(source);
        }

        @Override
        public HDSeriesProduct[] newArray(int size) {
            return new HDSeriesProduct[size];
        }
    };
}
