/*
 * Holds the full detail of one order as Gson builds it from JSON. Gson binds each field to the key
 * in its @SerializedName annotation and leaves it null when that key is missing. The delivery
 * info, operation, payment method, totals and red packet are mapped to their own types by the same
 * rules, and each product entry becomes a Product. Fields are read only through getters, except
 * the red packet, which setRedPacket can replace on an existing instance.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Full detail of one order.
 */
public class OrderDetail {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("order_time")
    private String orderTime;
    /**
     * Seconds left to pay; empty or "0" when no payment is due.
     */
    @SerializedName("payment_count_down_unix")
    private String paymentCountDownUnix;
    /**
     * Gson fills this from the nested order_delivery_info object, and OrderDeliveryInfo decides
     * which of its keys it reads.
     */
    @SerializedName("order_delivery_info")
    private OrderDeliveryInfo orderDeliveryInfo;
    @SerializedName("order_operation")
    private OrderOperation orderOperation;
    @SerializedName("shipping_firstname")
    private String shippingFirstname;
    @SerializedName("shipping_lastname")
    private String shippingLastname;
    @SerializedName("address_tag")
    private String addressTag;
    @SerializedName("shipping_phone")
    private String shippingPhone;
    @SerializedName("shipping_address")
    private String shippingAddress;
    @SerializedName("shipping_time")
    private String shippingTime;
    /**
     * Each element of the product array becomes a Product. If the key is missing the list stays
     * null rather than empty, so callers must check before iterating.
     */
    @SerializedName("product")
    private List<Product> product;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    @SerializedName("comment")
    private String comment;
    /**
     * Nested object that carries both the list of price lines and the separate amount due.
     */
    @SerializedName("total_detail")
    private Totals totalDetail;
    @SerializedName("apply_electronic_invoice")
    private String applyElectronicInvoice;
    @SerializedName("invoice_status")
    private String invoiceStatus;
    /**
     * Invoice lines to show; shown only when invoice_status is not "0".
     */
    @SerializedName("invoice")
    private List<String> invoice;
    @SerializedName("red_packet")
    private RedPacket redPacket;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaymentCountDownUnix() {
        return paymentCountDownUnix;
    }

    public OrderDeliveryInfo getOrderDeliveryInfo() {
        return orderDeliveryInfo;
    }

    public OrderOperation getOrderOperation() {
        return orderOperation;
    }

    public String getShippingFirstname() {
        return shippingFirstname;
    }

    public String getShippingLastname() {
        return shippingLastname;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public String getShippingPhone() {
        return shippingPhone;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public List<Product> getProduct() {
        return product;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getComment() {
        return comment;
    }

    public Totals getTotalDetail() {
        return totalDetail;
    }

    public String getApplyElectronicInvoice() {
        return applyElectronicInvoice;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public List<String> getInvoice() {
        return invoice;
    }

    public RedPacket getRedPacket() {
        return redPacket;
    }

    /**
     * Replaces the red packet on this instance. No other field of the order can be changed after
     * parsing.
     */
    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * How the order is paid: type (online, on delivery) and method (e.g. Alipay).
     */
    public static class PaymentMethod {

        /**
         * Payment type as sent. It is kept as text and never parsed here.
         */
        @SerializedName("type")
        private String type;
        @SerializedName("method")
        private String method;

        public String getType() {
            return type;
        }

        public String getMethod() {
            return method;
        }
    }

    /**
     * The order's price lines and the amount due.
     */
    public static class Totals {

        /**
         * Each entry is one price line. The amount due is not part of this list; it comes from the
         * total key.
         */
        @SerializedName("list")
        private List<Total> list;
        @SerializedName("total")
        private Total total;

        public List<Total> getList() {
            return list;
        }

        public Total getTotal() {
            return total;
        }
    }
}
