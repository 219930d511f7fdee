/*
 * Holds the server's reply after an order is placed, mapped by Gson through the SerializedName
 * keys: the order id, reminder texts, payment, total and a paid flag, all as strings. Each setter
 * returns this so calls can be chained. The object can be passed in a Parcel, written and read in
 * the same six-field order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HDOrderSuccess extends Data implements Parcelable {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("delivery_remind")
    private String deliveryRemind;
    @SerializedName("payment_time_remind")
    private String paymentTimeRemind;
    @SerializedName("payment")
    private String payment;
    @SerializedName("order_total")
    private String orderTotal;
    /**
     * Kept as the server's raw string. No conversion to a boolean happens in this class.
     */
    @SerializedName("has_paid")
    private String hasPaid;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Returns this so setters can be chained, e.g. new
     * HDOrderSuccess().setOrderId(id).setPayment(p).
     */
    public HDOrderSuccess setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getDeliveryRemind() {
        return deliveryRemind;
    }

    public HDOrderSuccess setDeliveryRemind(String deliveryRemind) {
        this.deliveryRemind = deliveryRemind;
        return this;
    }

    public String getPaymentTimeRemind() {
        return paymentTimeRemind;
    }

    public HDOrderSuccess setPaymentTimeRemind(String paymentTimeRemind) {
        this.paymentTimeRemind = paymentTimeRemind;
        return this;
    }

    public String getPayment() {
        return payment;
    }

    public HDOrderSuccess setPayment(String payment) {
        this.payment = payment;
        return this;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public HDOrderSuccess setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
        return this;
    }

    public String getHasPaid() {
        return hasPaid;
    }

    public HDOrderSuccess setHasPaid(String hasPaid) {
        this.hasPaid = hasPaid;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format. The Parcel constructor reads the same six
        // strings in the same order, and any null string comes back as null.
        dest.writeString(this.orderId);
        dest.writeString(this.deliveryRemind);
        dest.writeString(this.paymentTimeRemind);
        dest.writeString(this.payment);
        dest.writeString(this.orderTotal);
        dest.writeString(this.hasPaid);
    }

    public HDOrderSuccess() {
    }

    protected HDOrderSuccess(Parcel in) {
        this.orderId = in.readString();
        this.deliveryRemind = in.readString();
        this.paymentTimeRemind = in.readString();
        this.payment = in.readString();
        this.orderTotal = in.readString();
        this.hasPaid = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild HDOrderSuccess from a Parcel and to
     * allocate arrays of it.
     */
    public static final Creator<HDOrderSuccess> CREATOR = new Creator<HDOrderSuccess>() {
        @Override
        public HDOrderSuccess createFromParcel(Parcel source) {
            return new HDOrderSuccess(source);
        }

        @Override
        public HDOrderSuccess[] newArray(int size) {
            return new HDOrderSuccess[size];
        }
    };
}
