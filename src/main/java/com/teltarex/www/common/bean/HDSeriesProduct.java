package com.teltarex.www.common.bean;

import android.os.Parcel;

/**
 * The series a home-delivery product belongs to and the other products in it.
 */
public class HDSeriesProduct extends SeriesProduct {

    public HDSeriesProduct() {
    }

    protected HDSeriesProduct(Parcel in) {
        super(in);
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
