/*
 * Wraps the list array of a response. Gson builds each RechargeRecord, and a missing key leaves
 * the list null.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's recharge history, newest first.
 */
public class RechargeRecordWrapper extends Data {

    @SerializedName("list")
    private List<RechargeRecord> list;

    public List<RechargeRecord> getList() {
        return list;
    }
}
