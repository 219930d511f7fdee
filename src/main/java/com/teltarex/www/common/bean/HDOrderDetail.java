/*
 * Models one home-delivery order as the server returns it, mapped from JSON by Gson through the
 * SerializedName keys: product, payment, shipping schedule, invoice, address and a list of
 * sub-orders. The outer class and the nested SubOrder are both Parcelable. The outer writeToParcel
 * stores the sub-orders as a typed list so the Parcel constructor can rebuild them through
 * SubOrder.CREATOR. Numbers, dates and flags arrive and stay as strings, and nothing here parses
 * or validates them. The order of writes in writeToParcel is the format, and the constructor must
 * read the same fields in the same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDOrderDetail extends Data implements Parcelable {
    @SerializedName("home_delivery_order_id")
    private String homeDeliveryOrderId;
    @SerializedName("total")
    private String total;
    @SerializedName("frequency")
    private String frequency;
    @SerializedName("duration")
    private String duration;
    @SerializedName("status")
    private String status;
    /**
     * Filled from the JSON key date_added. The accessors are getDateAdd and setDateAdd.
     */
    @SerializedName("date_added")
    private String dateAdd;
    @SerializedName("payment_code")
    private String paymentCode;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_img")
    private String productImg;
    @SerializedName("next_shipping_time")
    private String nextShippingTime;
    @SerializedName("check_payment")
    private String checkPayment;
    @SerializedName("payment")
    private String payment;
    @SerializedName("shipping_time")
    private List<String> shippingTime;
    @SerializedName("invoice")
    private Map<String, String> invoice;

    /**
     * Each element is a SubOrder. The list is parceled with writeTypedList, which stores no class
     * name per element, so the reader must already know the element type.
     */
    @SerializedName("sub_orders")
    private List<SubOrder> subOrders;

    @SerializedName("address")
    private Address address;

    /**
     * Filled from product_unit. The accessors are getUnit and setUnit.
     */
    @SerializedName("product_unit")
    private String unit;
    /**
     * Read from its own JSON key, separate from status. The class keeps the two values without
     * linking them.
     */
    @SerializedName("status_value")
    private String statusValue;

    public String getHomeDeliveryOrderId() {
        return homeDeliveryOrderId;
    }

    public void setHomeDeliveryOrderId(String homeDeliveryOrderId) {
        this.homeDeliveryOrderId = homeDeliveryOrderId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getNextShippingTime() {
        return nextShippingTime;
    }

    public void setNextShippingTime(String nextShippingTime) {
        this.nextShippingTime = nextShippingTime;
    }

    public String getCheckPayment() {
        return checkPayment;
    }

    public void setCheckPayment(String checkPayment) {
        this.checkPayment = checkPayment;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public List<String> getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(List<String> shippingTime) {
        this.shippingTime = shippingTime;
    }

    public Map<String, String> getInvoice() {
        return invoice;
    }

    public void setInvoice(Map<String, String> invoice) {
        this.invoice = invoice;
    }

    public List<SubOrder> getSubOrders() {
        return subOrders;
    }

    public void setSubOrders(List<SubOrder> subOrders) {
        this.subOrders = subOrders;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public HDOrderDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: adding, removing or moving a write requires the same
        // change at the matching read in the Parcel constructor.
        dest.writeString(this.homeDeliveryOrderId);
        dest.writeString(this.total);
        dest.writeString(this.frequency);
        dest.writeString(this.duration);
        dest.writeString(this.status);
        dest.writeString(this.dateAdd);
        dest.writeString(this.paymentCode);
        dest.writeString(this.productId);
        dest.writeString(this.productPrice);
        dest.writeString(this.productName);
        dest.writeString(this.productImg);
        dest.writeString(this.nextShippingTime);
        dest.writeString(this.checkPayment);
        dest.writeString(this.payment);
        // writeStringList writes the list size, or -1 for null, and then each string.
        dest.writeStringList(this.shippingTime);
        // -1 marks a missing invoice map
        dest.writeInt(this.invoice == null ? -1 : this.invoice.size());
        if (this.invoice != null) {
            // Each entry becomes key then value, so {a=1, b=2} is written as 2, a, 1, b, 2 in
            // whatever order the map iterates. The reader rebuilds a map, so that order is
            // irrelevant.
            for (Map.Entry<String, String> entry : this.invoice.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // writeTypedList writes the count, or -1 for a null list, then each element through its
        // own writeToParcel. createTypedArrayList below reverses this with SubOrder.CREATOR.
        dest.writeTypedList(subOrders);
        // Written with its class name so readParcelable can locate the Address Creator. A null
        // address reads back as null.
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.unit);
        dest.writeString(this.statusValue);
    }

    protected HDOrderDetail(Parcel in) {
        this.homeDeliveryOrderId = in.readString();
        this.total = in.readString();
        this.frequency = in.readString();
        this.duration = in.readString();
        this.status = in.readString();
        this.dateAdd = in.readString();
        this.paymentCode = in.readString();
        this.productId = in.readString();
        this.productPrice = in.readString();
        this.productName = in.readString();
        this.productImg = in.readString();
        this.nextShippingTime = in.readString();
        this.checkPayment = in.readString();
        this.payment = in.readString();
        this.shippingTime = in.createStringArrayList();
        int invoiceSize = in.readInt();
        // A negative size means the writer had a null map. The loop then does not run, so invoice
        // stays null. A size of 0 yields an empty map.
        this.invoice = invoiceSize < 0 ? null : new HashMap<String, String>(invoiceSize);
        for (int i = 0; i < invoiceSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.invoice.put(key, value);
        }
        // Returns null when the written list was null. The elements are built by SubOrder.CREATOR,
        // which must stay matched with SubOrder.writeToParcel.
        this.subOrders = in.createTypedArrayList(SubOrder.CREATOR);
        this.address = in.readParcelable(Address.class.getClassLoader());
        this.unit = in.readString();
        this.statusValue = in.readString();
    }

    /**
     * Android finds this static field by name when unparceling HDOrderDetail or creating arrays of
     * it.
     */
    public static final Creator<HDOrderDetail> CREATOR = new Creator<HDOrderDetail>() {
        @Override
        public HDOrderDetail createFromParcel(Parcel source) {
            return new HDOrderDetail(source);
        }

        @Override
        public HDOrderDetail[] newArray(int size) {
            return new HDOrderDetail[size];
        }
    };

    /**
     * One entry of the sub_orders array. All five values, including is_canceled and newest_order,
     * are kept as raw strings and are never interpreted here. The outer writeTypedList parcels it
     * without a class name, so only SubOrder.CREATOR can read it back.
     */
    public static class SubOrder implements Parcelable {
        @SerializedName("shipping_date")
        private String shippingDate;
        @SerializedName("is_canceled")
        private String isCanceled;
        @SerializedName("sort")
        private String sort;
        @SerializedName("newest_order")
        private String newestOrder;
        @SerializedName("order_id")
        private String orderId;


        public String getShippingDate() {
            return shippingDate;
        }

        public void setShippingDate(String shippingDate) {
            this.shippingDate = shippingDate;
        }

        public String getIsCanceled() {
            return isCanceled;
        }

        public void setIsCanceled(String isCanceled) {
            this.isCanceled = isCanceled;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getNewestOrder() {
            return newestOrder;
        }

        public void setNewestOrder(String newestOrder) {
            this.newestOrder = newestOrder;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in this order. The Parcel constructor below reads them back in the same
            // order, and a null string reads back as null.
            dest.writeString(this.shippingDate);
            dest.writeString(this.isCanceled);
            dest.writeString(this.sort);
            dest.writeString(this.newestOrder);
            dest.writeString(this.orderId);
        }

        public SubOrder() {
        }

        protected SubOrder(Parcel in) {
            this.shippingDate = in.readString();
            this.isCanceled = in.readString();
            this.sort = in.readString();
            this.newestOrder = in.readString();
            this.orderId = in.readString();
        }

        /**
         * Used directly by HDOrderDetail's createTypedArrayList, and also by Android when a
         * SubOrder is parceled on its own.
         */
        public static final Creator<SubOrder> CREATOR = new Creator<SubOrder>() {
            @Override
            public SubOrder createFromParcel(Parcel source) {
                return new SubOrder(source);
            }

            @Override
            public SubOrder[] newArray(int size) {
                return new SubOrder[size];
            }
        };
    }
}
