package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One recharge of the history: when, how much and with which method.
 */
public class RechargeRecord {

    @SerializedName("time")
    private String time;
    @SerializedName("amount")
    private String amount;
    @SerializedName("name")
    private String name;

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
