/*
 * Wraps the server answer whose coupon_list key holds every Coupon; a missing key leaves the list
 * null rather than empty.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All of the customer's coupons, valid and expired.
 */
public class CouponList extends Data {

    @SerializedName("coupon_list")
    private List<Coupon> couponList;

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }
}
