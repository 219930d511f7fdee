/*
 * Holds one coupon as Gson reads it from the coupon list answer. Every field, including amounts,
 * dates and the valid flag, stays as the server's text, and the class is neither Parcelable nor
 * Serializable.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One of the customer's coupons. valid is "1" while it can still be used; cart_total is the
 * spending it needs, as text.
 */
public class Coupon {

    @SerializedName("code")
    private String code;

    @SerializedName("name")
    private String name;

    @SerializedName("discount")
    private String discount;

    /**
     * Kept as text, so any comparison with a cart amount needs the caller to parse it first.
     */
    @SerializedName("cart_total")
    private String cartTotal;

    /**
     * date_start and date_end are kept as sent; nothing here parses or compares them.
     */
    @SerializedName("date_start")
    private String dateStart;

    @SerializedName("date_end")
    private String dateEnd;

    @SerializedName("use_note")
    private String useNote;

    /**
     * Stays null when the key is absent, because Gson leaves fields with no matching key at their
     * default.
     */
    @SerializedName("valid")
    private String valid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(String cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getUseNote() {
        return useNote;
    }

    public void setUseNote(String useNote) {
        this.useNote = useNote;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
