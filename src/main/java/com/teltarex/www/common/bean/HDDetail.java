/*
 * Groups a product and two wrapper objects, filled by Gson from the product, frequency and
 * duration keys and passed through a Parcel as nested Parcelables. writeToParcel and the Parcel
 * constructor must handle the three objects in the same order: product, frequency, duration.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HDDetail extends Data implements Parcelable {
    @SerializedName("product")
    private HDProductDetail product;
    @SerializedName("frequency")
    private HDDetailCommonWrapper frequency;
    @SerializedName("duration")
    private HDDetailCommonWrapper duration;

    public HDProductDetail getProduct() {
        return product;
    }

    public void setProduct(HDProductDetail product) {
        this.product = product;
    }

    public HDDetailCommonWrapper getFrequency() {
        return frequency;
    }

    public void setFrequency(HDDetailCommonWrapper frequency) {
        this.frequency = frequency;
    }

    public HDDetailCommonWrapper getDuration() {
        return duration;
    }

    public void setDuration(HDDetailCommonWrapper duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name so readParcelable can find its
        // Creator. A null field is written as a null marker and reads back as null.
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.frequency, flags);
        dest.writeParcelable(this.duration, flags);
    }

    public HDDetail() {
    }

    protected HDDetail(Parcel in) {
        // The reads must follow the write order above. frequency and duration share a type, so
        // swapping their reads would raise no error and would silently swap their values.
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.frequency = in.readParcelable(HDDetailCommonWrapper.class.getClassLoader());
        this.duration = in.readParcelable(HDDetailCommonWrapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<HDDetail> CREATOR = new Parcelable.Creator<HDDetail>() {
        @Override
        public HDDetail createFromParcel(Parcel source) {
            return new HDDetail(source);
        }

        @Override
        public HDDetail[] newArray(int size) {
            return new HDDetail[size];
        }
    };
}
