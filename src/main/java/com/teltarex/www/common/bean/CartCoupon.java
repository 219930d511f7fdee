/*
 * Holds the cart's coupon summary (coupon count, a using-coupon flag and display text) as three
 * Strings mapped from JSON by Gson. writeToParcel and the Parcel constructor move them in the
 * order couponCount, flagUsingCoupon, couponText, and the two must stay aligned.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartCoupon implements Parcelable {

    @SerializedName("coupon_count")
    private String couponCount;

    @SerializedName("flag_using_coupon")
    private String flagUsingCoupon;

    @SerializedName("coupon_text")
    private String couponText;

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    public String getFlagUsingCoupon() {
        return flagUsingCoupon;
    }

    public void setFlagUsingCoupon(String flagUsingCoupon) {
        this.flagUsingCoupon = flagUsingCoupon;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    /**
     * This public no-arg constructor lets Gson and callers create an empty instance, with every
     * field starting as null.
     */
    public CartCoupon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponCount);
        dest.writeString(this.flagUsingCoupon);
        dest.writeString(this.couponText);
    }

    protected CartCoupon(Parcel in) {
        // A null String written by writeString reads back as null, so fields that were never set
        // survive the round trip unchanged.
        this.couponCount = in.readString();
        this.flagUsingCoupon = in.readString();
        this.couponText = in.readString();
    }

    public static final Parcelable.Creator<CartCoupon> CREATOR = new Parcelable.Creator<CartCoupon>() {
        @Override
        public CartCoupon createFromParcel(Parcel source) {
            return new CartCoupon(source);
        }

        @Override
        public CartCoupon[] newArray(int size) {
            return new CartCoupon[size];
        }
    };
}
