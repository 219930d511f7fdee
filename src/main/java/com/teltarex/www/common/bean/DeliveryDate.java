/*
 * Describes a delivery day and, nested inside it, the time periods that can be chosen for that
 * day, using the same class for both levels. Gson fills it from JSON. writeToParcel and the Parcel
 * constructor copy all six fields in one fixed order, recursing into the nested list.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryDate implements Parcelable {

    @SerializedName("week")
    private String week;

    @SerializedName("date")
    private String date;

    /**
     * Each period is itself a DeliveryDate. Parcelling a day with two periods writes the count 2
     * and then both children's fields. Each child's own timePeriod is written the same way, as a
     * null marker when it is null.
     */
    @SerializedName("time_period")
    private List<DeliveryDate> timePeriod;

    @SerializedName("is_allow")
    private String isAllow;

    @SerializedName("shipping_time")
    private String shippingTime;

    /**
     * Kept as the raw JSON string, not a boolean; isSelect() returns this text as is.
     */
    @SerializedName("is_select")
    private String isSelect;

    public String isSelect() {
        return isSelect;
    }

    public DeliveryDate setSelect(String select) {
        isSelect = select;
        return this;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(String isAllow) {
        this.isAllow = isAllow;
    }

    public String getWeek() {
        return week;
    }

    public DeliveryDate setWeek(String week) {
        this.week = week;
        return this;
    }

    public String getDate() {
        return date;
    }

    public DeliveryDate setDate(String date) {
        this.date = date;
        return this;
    }

    public List<DeliveryDate> getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(List<DeliveryDate> timePeriod) {
        this.timePeriod = timePeriod;
    }

    public DeliveryDate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.week);
        dest.writeString(this.date);
        dest.writeTypedList(this.timePeriod);
        dest.writeString(this.isAllow);
        dest.writeString(this.shippingTime);
        dest.writeString(this.isSelect);
    }

    /**
     * Reads the fields back in write order. createTypedArrayList calls DeliveryDate.CREATOR for
     * each child, which re-enters this constructor for the nested periods.
     */
    protected DeliveryDate(Parcel in) {
        this.week = in.readString();
        this.date = in.readString();
        this.timePeriod = in.createTypedArrayList(DeliveryDate.CREATOR);
        this.isAllow = in.readString();
        this.shippingTime = in.readString();
        this.isSelect = in.readString();
    }

    public static final Creator<DeliveryDate> CREATOR = new Creator<DeliveryDate>() {
        @Override
        public DeliveryDate createFromParcel(Parcel source) {
            return new DeliveryDate(source);
        }

        @Override
        public DeliveryDate[] newArray(int size) {
            return new DeliveryDate[size];
        }
    };
}
