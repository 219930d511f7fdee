/*
 * Holds the balance text and this page's history lines, decoded by Gson on top of the fields Data
 * declares.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the balance history, with the current balance.
 */
public class BalanceList extends Data {

    @SerializedName("credit")
    private String credit;

    /**
     * Stays null when the JSON has no list key.
     */
    @SerializedName("list")
    private List<Balance> list;

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public List<Balance> getList() {
        return list;
    }

    public void setList(List<Balance> list) {
        this.list = list;
    }
}
