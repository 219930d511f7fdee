/*
 * Holds the recharge screen's data as Gson parses it: the balance and notice as text, plus two
 * lists of amounts and payment ways. The object is passed between Android components as a
 * Parcelable. It writes the balance, the two typed lists and the notice in that order, and reads
 * them back in the same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Recharge screen: current balance, the amounts and methods on offer, and the notice text.
 */
public class Recharge extends Data implements Parcelable {

    @SerializedName("balance")
    private String balance;
    /**
     * Each entry becomes an Amount object. In a Parcel it is rebuilt with Amount.CREATOR.
     */
    @SerializedName("amount")
    private List<Amount> amount;
    @SerializedName("recharge_method")
    private List<RechargeMethod> rechargeMethod;
    @SerializedName("recharge_notice")
    private String rechargeNotice;

    public String getBalance() {
        return balance;
    }

    public List<Amount> getAmount() {
        return amount;
    }

    public List<RechargeMethod> getRechargeMethod() {
        return rechargeMethod;
    }

    public String getRechargeNotice() {
        return rechargeNotice;
    }

    public Recharge() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balance);
        // Both lists are written without class names. That is why the constructor names each
        // type's CREATOR explicitly.
        dest.writeTypedList(this.amount);
        dest.writeTypedList(this.rechargeMethod);
        dest.writeString(this.rechargeNotice);
    }

    /**
     * Reads string, list, list, string in the order they were written. Swapping the two list reads
     * would hand Amount data to RechargeMethod's CREATOR.
     */
    protected Recharge(Parcel in) {
        this.balance = in.readString();
        this.amount = in.createTypedArrayList(Amount.CREATOR);
        this.rechargeMethod = in.createTypedArrayList(RechargeMethod.CREATOR);
        this.rechargeNotice = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a Recharge from a Parcel.
     */
    public static final Creator<Recharge> CREATOR = new Creator<Recharge>() {
        @Override
        public Recharge createFromParcel(Parcel source) {
            return new Recharge(source);
        }

        @Override
        public Recharge[] newArray(int size) {
            return new Recharge[size];
        }
    };
}
