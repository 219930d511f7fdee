/*
 * Models one order as Gson reads it: ids and dates, product totals, a product list, payable and
 * paid amounts, and nested delivery info, operations, feedback status, box and download objects.
 * The same object travels between Android components through a Parcel. writeToParcel writes
 * fifteen values in a fixed sequence, and the Parcel constructor, called by CREATOR, reads them
 * back in that same sequence. Nested values use three encodings: a typed list, Parcelables and one
 * Serializable. Each read must use the encoding that matches its write.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 单个order的信息
 */

public class Order implements Parcelable {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("date_added")
    private String dateAdded;
    @SerializedName("product_total")
    private String productTotal;
    @SerializedName("product_total_text")
    private String productTotalText;
    /**
     * The field name differs from its JSON key shipping_time. Gson binds by the annotation, so
     * renaming the field keeps the mapping, but changing the key string breaks it.
     */
    @SerializedName("shipping_time")
    private String orderDeliveryTime;
    /**
     * When parceled, this list is read back with createTypedArrayList(Product.CREATOR), so Product
     * must be Parcelable and expose a CREATOR.
     */
    @SerializedName("products")
    private List<Product> products;
    //应付
    @SerializedName("order_total")
    private String shouldPayPrice;
    //已付
    @SerializedName("total")
    private String total;
    //配送信息
    @SerializedName("order_delivery_info")
    private OrderDeliveryInfo orderDeliveryInfo;
    //订单操作
    @SerializedName("order_operation")
    private OrderOperation orderOperation;
    //反馈
    @SerializedName("feedback_status")
    private FeedbackStatusBean feedbackStatus;

    @SerializedName("shipping_phone")
    private String shipping_phone;
    @SerializedName("shipping_name")
    private String shipping_name;

    /**
     * The JSON key mbox maps to boxBean. It is parceled with writeParcelable, right after the two
     * shipping strings.
     */
    @SerializedName("mbox")
    private BoxBean boxBean;


    /**
     * Parceled just before feedbackStatus. A null value is written as a null marker and
     * readParcelable returns it as null.
     */
    @SerializedName("download_orderdetail")
    private DownOrder mDownOrder;

    /**
     * Reads in exactly the order writeToParcel writes, including the typed list, the four nested
     * parcelables and the serialized feedback status. Reordering either side shifts every later
     * value.
     */
    protected Order(Parcel in) {
        orderId = in.readString();
        dateAdded = in.readString();
        productTotal = in.readString();
        productTotalText = in.readString();
        orderDeliveryTime = in.readString();
        // createTypedArrayList expects data written by writeTypedList. A null products list is
        // written as a count of -1 and comes back null, while an empty list comes back empty.
        products = in.createTypedArrayList(Product.CREATOR);
        shouldPayPrice = in.readString();
        total = in.readString();
        orderDeliveryInfo = in.readParcelable(OrderDeliveryInfo.class.getClassLoader());
        orderOperation = in.readParcelable(OrderOperation.class.getClassLoader());
        shipping_phone = in.readString();
        shipping_name = in.readString();
        boxBean=in.readParcelable(BoxBean.class.getClassLoader());
        mDownOrder=in.readParcelable(DownOrder.class.getClassLoader());
        // Read as a Java-serialized object to match writeSerializable, unlike the other nested
        // fields, which use Parcelable. The cast restores the declared type, and a null written
        // value comes back as null.
        feedbackStatus = (FeedbackStatusBean) in.readSerializable();
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    public String getProductTotalText() {
        return productTotalText;
    }

    public void setProductTotalText(String productTotalText) {
        this.productTotalText = productTotalText;
    }

    public String getOrderDeliveryTime() {
        return orderDeliveryTime;
    }

    public void setOrderDeliveryTime(String orderDeliveryTime) {
        this.orderDeliveryTime = orderDeliveryTime;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getShouldPayPrice() {
        return shouldPayPrice;
    }

    public void setShouldPayPrice(String shouldPayPrice) {
        this.shouldPayPrice = shouldPayPrice;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public OrderDeliveryInfo getOrderDeliveryInfo() {
        return orderDeliveryInfo;
    }

    public void setOrderDeliveryInfo(OrderDeliveryInfo orderDeliveryInfo) {
        this.orderDeliveryInfo = orderDeliveryInfo;
    }

    public OrderOperation getOrderOperation() {
        return orderOperation;
    }

    public void setOrderOperation(OrderOperation orderOperation) {
        this.orderOperation = orderOperation;
    }

    public FeedbackStatusBean getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedbackStatus(FeedbackStatusBean feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public BoxBean getBoxBean() {
        return boxBean;
    }

    public void setBoxBean(BoxBean boxBean) {
        this.boxBean = boxBean;
    }

    public DownOrder getDownOrder() {
        return mDownOrder;
    }

    public void setDownOrder(DownOrder downOrder) {
        mDownOrder = downOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(dateAdded);
        dest.writeString(productTotal);
        dest.writeString(productTotalText);
        dest.writeString(orderDeliveryTime);
        // writeTypedList writes a count and then each Product's own fields, without class names.
        // That is why the reader must name Product.CREATOR explicitly.
        dest.writeTypedList(products);
        dest.writeString(shouldPayPrice);
        dest.writeString(total);
        // Each writeParcelable call stores the class name first, so the constructor can use
        // readParcelable with that type's class loader. The flags are passed on unchanged.
        dest.writeParcelable(orderDeliveryInfo, flags);
        dest.writeParcelable(orderOperation, flags);
        dest.writeString(shipping_phone);
        dest.writeString(shipping_name);
        dest.writeParcelable(boxBean,flags);
        dest.writeParcelable(mDownOrder,flags);
        // Written last, so any new field added after it must also be read after the
        // readSerializable call.
        dest.writeSerializable(feedbackStatus);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
