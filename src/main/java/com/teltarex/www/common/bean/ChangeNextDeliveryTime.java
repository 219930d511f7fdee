/*
 * Carries the server's answer for rescheduling a delivery: the current next shipping date and the
 * list of dates offered instead. Gson fills both from JSON. The outer class is not Parcelable, but
 * each offered date is, so a single choice can be handed between components.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A home-delivery order's next shipping date and the dates it may be moved to.
 */
public class ChangeNextDeliveryTime extends Data {

    /**
     * Kept as the server's text; nothing here parses or checks the date format.
     */
    @SerializedName("next_shipping_date")
    private String nextShippingDate;

    /**
     * Each entry is one date that can be picked; a missing key leaves this null rather than empty.
     */
    @SerializedName("shipping_time_list")
    private List<ShippingTimeList> shippingTimeList;

    public String getNextShippingDate() {
        return nextShippingDate;
    }

    public void setNextShippingDate(String nextShippingDate) {
        this.nextShippingDate = nextShippingDate;
    }

    public List<ShippingTimeList> getShippingTimeList() {
        return shippingTimeList;
    }

    public void setShippingTimeList(List<ShippingTimeList> shippingTimeList) {
        this.shippingTimeList = shippingTimeList;
    }

    /**
     * One date to pick: text is shown, value is sent back as next_shipping_date.
     */
    public static class ShippingTimeList implements Parcelable {

        @SerializedName("text")
        private String text;

        @SerializedName("value")
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Gson can call this no-argument constructor only because the class is static and needs no
         * enclosing ChangeNextDeliveryTime instance.
         */
        public ShippingTimeList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // text is written before value, and the Parcel constructor reads them back in that
            // same order.
            dest.writeString(this.text);
            dest.writeString(this.value);
        }

        protected ShippingTimeList(Parcel in) {
            this.text = in.readString();
            this.value = in.readString();
        }

        public static final Creator<ShippingTimeList> CREATOR = new Creator<ShippingTimeList>() {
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
}
