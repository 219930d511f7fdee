/*
 * Holds the money summary of an order as four strings read from JSON: total, sales_promotion,
 * shipping and sub_total. The values are not parsed as numbers here, so any arithmetic must
 * convert them first. The setters return this for chaining, and the Parcel form keeps the four
 * strings in declaration order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TotalDetail implements Parcelable {

    /**
     * Each amount is stored as the exact text from the JSON, so formatting such as decimal places
     * is whatever the server sent.
     */
    @SerializedName("total")
    private String total;
    @SerializedName("sales_promotion")
    private String salesPromotion;
    @SerializedName("shipping")
    private String shipping;
    @SerializedName("sub_total")
    private String subTotal;

    public String getTotal() {
        return total;
    }

    /**
     * Returns this, so the four setters can be chained one after another.
     */
    public TotalDetail setTotal(String total) {
        this.total = total;
        return this;
    }

    public String getSalesPromotion() {
        return salesPromotion;
    }

    public TotalDetail setSalesPromotion(String salesPromotion) {
        this.salesPromotion = salesPromotion;
        return this;
    }

    public String getShipping() {
        return shipping;
    }

    public TotalDetail setShipping(String shipping) {
        this.shipping = shipping;
        return this;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public TotalDetail setSubTotal(String subTotal) {
        this.subTotal = subTotal;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order total, sales promotion, shipping and sub total here is the Parcel layout that
        // the constructor reads back.
        dest.writeString(this.total);
        dest.writeString(this.salesPromotion);
        dest.writeString(this.shipping);
        dest.writeString(this.subTotal);
    }

    /**
     * The public empty constructor leaves all four amounts null.
     */
    public TotalDetail() {
    }

    /**
     * A string written as null is read back as null by readString, so missing amounts stay missing
     * after a round trip.
     */
    protected TotalDetail(Parcel in) {
        this.total = in.readString();
        this.salesPromotion = in.readString();
        this.shipping = in.readString();
        this.subTotal = in.readString();
    }

    /**
     * newArray and createFromParcel let Android rebuild single TotalDetail objects and arrays of
     * them from a Parcel.
     */
    public static final Parcelable.Creator<TotalDetail> CREATOR = new Parcelable.Creator<TotalDetail>() {
        @Override
        public TotalDetail createFromParcel(Parcel source) {
            return new TotalDetail(source);
        }

        @Override
        public TotalDetail[] newArray(int size) {
            return new TotalDetail[size];
        }
    };
}
