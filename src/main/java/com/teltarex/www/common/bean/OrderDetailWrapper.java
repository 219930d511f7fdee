/*
 * Unwraps the JSON detail object into an OrderDetail; the setter returns this so calls can chain.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailWrapper extends Data {
    @SerializedName("detail")
    private OrderDetail orderDetail;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public OrderDetailWrapper setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        return this;
    }
}
