/*
 * Holds one page of home-delivery orders on top of the shared Data response type. Gson fills the
 * order list from order_list. Each nested Order is a read-only row, with no setters and no
 * Parcelable support.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of home-delivery orders.
 */
public class HDOrderWrapper extends Data {

    /**
     * This is null if the key is absent. An empty page arrives as an empty list only when the
     * server sends one.
     */
    @SerializedName("order_list")
    private List<Order> orderList;

    public List<Order> getOrderList() {
        return orderList;
    }

    /**
     * A home-delivery order row. check_payment "1" means it still waits for payment.
     */
    public static class Order {

        @SerializedName("home_delivery_order_id")
        private String homeDeliveryOrderId;
        @SerializedName("product_img")
        private String productImg;
        @SerializedName("frequency")
        private String frequency;
        @SerializedName("duration")
        private String duration;
        @SerializedName("total")
        private String total;
        @SerializedName("status")
        private String status;
        /**
         * This is kept as a string, so compare it with "1" rather than parsing it.
         */
        @SerializedName("check_payment")
        private String checkPayment;

        public String getHomeDeliveryOrderId() {
            return homeDeliveryOrderId;
        }

        public String getProductImg() {
            return productImg;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getDuration() {
            return duration;
        }

        public String getTotal() {
            return total;
        }

        public String getStatus() {
            return status;
        }

        public String getCheckPayment() {
            return checkPayment;
        }
    }
}
