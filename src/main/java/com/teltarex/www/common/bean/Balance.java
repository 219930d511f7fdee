/*
 * Holds one history line's type, time, amount and content as the JSON text, filled by Gson; the
 * class has no parcel support.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the balance history.
 */
public class Balance {

    @SerializedName("type")
    private String type;

    @SerializedName("time")
    private String time;

    /**
     * Kept as a string, so a signed or formatted value such as "-10.00" is stored without parsing
     * or rounding.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("content")
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
