/*
 * Holds a series name and its products. Gson fills these fields, and the series is passed between
 * Android components as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The series a product belongs to and the other products in it.
 */
public class SeriesProduct implements Parcelable {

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

    public SeriesProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the name, then the products as a typed list without class names. The constructor
     * therefore reads the name first and rebuilds the list with Product.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.products);
    }

    protected SeriesProduct(Parcel in) {
        this.name = in.readString();
        this.products = in.createTypedArrayList(Product.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a SeriesProduct from a Parcel.
     */
    public static final Creator<SeriesProduct> CREATOR = new Creator<SeriesProduct>() {
        @Override
        public SeriesProduct createFromParcel(Parcel source) {
            return new SeriesProduct(source);
        }

        @Override
        public SeriesProduct[] newArray(int size) {
            return new SeriesProduct[size];
        }
    };
}
