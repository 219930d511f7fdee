/*
 * Extends Data and holds one DeliveryTime that Gson reads from the "shipping_time_list" key. Its
 * Parcel form is just that object, written with writeParcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShippingTimeList extends Data implements Parcelable {

    /**
     * Despite the list-like JSON key, the field is a single DeliveryTime, so the JSON value must
     * have a shape that Gson can map onto DeliveryTime.
     */
    @SerializedName("shipping_time_list")
    private DeliveryTime time;

    public DeliveryTime getTime() {
        return time;
    }

    public void setTime(DeliveryTime time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.time, flags);
    }

    /**
     * The public empty constructor leaves time null until it is set or filled by Gson.
     */
    public ShippingTimeList() {
    }

    protected ShippingTimeList(Parcel in) {
        this.time = in.readParcelable(DeliveryTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShippingTimeList> CREATOR = new Parcelable.Creator<ShippingTimeList>() {
        @Override
        public ShippingTimeList createFromParcel(Parcel source) {
            return new ShippingTimeList(source);
        }

        @Override
        public ShippingTimeList[] newArray(int size) {
            return new ShippingTimeList[size];
        }
    };
}
