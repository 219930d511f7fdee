/*
 * Holds a JSON status and text pair in protected fields with no accessors.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDeliveryInfoDean {
    @SerializedName("status")
    protected String status;
    @SerializedName("text")
    protected String text;
}
