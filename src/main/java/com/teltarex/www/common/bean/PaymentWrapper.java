/*
 * Groups the payment methods Gson reads from JSON into three lists: balance, offline and online.
 * It parcels them as typed lists, so each Payment is rebuilt with Payment.CREATOR.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentWrapper extends Data implements Parcelable {
    @SerializedName("balance")
    private List<Payment> balance;
    @SerializedName("offline")
    private List<Payment> offline;
    @SerializedName("online")
    private List<Payment> online;

    public List<Payment> getBalance() {
        return balance;
    }

    public void setBalance(List<Payment> balance) {
        this.balance = balance;
    }

    public List<Payment> getOffline() {
        return offline;
    }

    public void setOffline(List<Payment> offline) {
        this.offline = offline;
    }

    public List<Payment> getOnline() {
        return online;
    }

    public void setOnline(List<Payment> online) {
        this.online = online;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists are written in the order balance, offline, online and must be read back in
        // that order. All three have the same element type, so a mismatch would swap groups
        // without any error.
        dest.writeTypedList(this.balance);
        dest.writeTypedList(this.offline);
        dest.writeTypedList(this.online);
    }

    public PaymentWrapper() {
    }

    protected PaymentWrapper(Parcel in) {
        // createTypedArrayList returns null for a list written as null. A group missing from the
        // JSON therefore stays null after the round trip, rather than becoming empty.
        this.balance = in.createTypedArrayList(Payment.CREATOR);
        this.offline = in.createTypedArrayList(Payment.CREATOR);
        this.online = in.createTypedArrayList(Payment.CREATOR);
    }

    public static final Parcelable.Creator<PaymentWrapper> CREATOR = new Parcelable.Creator<PaymentWrapper>() {
        @Override
        public PaymentWrapper createFromParcel(Parcel source) {
            return new PaymentWrapper(source);
        }

        @Override
        public PaymentWrapper[] newArray(int size) {
            return new PaymentWrapper[size];
        }
    };
}
