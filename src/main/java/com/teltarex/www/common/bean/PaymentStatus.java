package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an order is paid: payment_status "1" means paid.
 */
public class PaymentStatus extends Data {

    @SerializedName("payment_status")
    private String payment_status;

    public String getPayment_status() {
        return payment_status;
    }
}
