/*
 * Wraps the order_list array of a response. Gson builds each Order, and a missing key leaves the
 * list null.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the customer's orders.
 */
public class OrderList extends Data {

    @SerializedName("order_list")
    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }
}
