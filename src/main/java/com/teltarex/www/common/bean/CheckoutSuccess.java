/*
 * Holds the order result returned after checkout. Gson parses it from the JSON keys in the
 * @SerializedName annotations, along with the common fields inherited from Data. It implements
 * Parcelable so an instance can be put in an Intent or Bundle: writeToParcel flattens the fields
 * in one fixed order, the protected Parcel constructor reads them back in that same order, and
 * CREATOR is how the platform reaches that constructor. OnlinePaymentData, Advert and RedPacket
 * travel inside it as their own Parcelables.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltarex.www.common.util.pay.OnlinePaymentData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Only the fields written in writeToParcel survive a Parcel round trip. gaOrderInfo and the fields
 * inherited from Data are null in a copy rebuilt from a Parcel, even though Gson fills them from
 * JSON.
 */
public class CheckoutSuccess extends Data implements Parcelable {

    /**
     * Parsed from the nested "ga_order_info" object into the inner GAOrderInfo class, which is not
     * Parcelable and is not written to the Parcel.
     */
    @SerializedName("ga_order_info")
    private GAOrderInfo gaOrderInfo;

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("shipping_time")
    private String shippingTime;

    @SerializedName("payment")
    private String payment;

    /**
     * Written with writeParcelable, so a null value becomes a null marker and is read back as
     * null.
     */
    @SerializedName("online_payment_data")
    private OnlinePaymentData onlinePaymentData;

    @SerializedName("order_total")
    private String orderTotal;

    @SerializedName("total_product_name")
    private String totalProductName;

    @SerializedName("delivery_remind")
    private String deliveryRemind;

    /**
     * Kept as the raw JSON string rather than a boolean, so its meaning rests on the text the
     * server sends.
     */
    @SerializedName("has_paid")
    private String hasPaid;

    @SerializedName("get_points_remind")
    private String getPointsRemind;

    @SerializedName("payment_time_remind")
    private String paymentTimeRemind;

    @SerializedName("title_order_detail")
    private String titleOrderDetail;

    @SerializedName("invite_friend_title")
    private String inviteFriendTitle;

    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so a null list stays
     * null and an empty list stays empty.
     */
    @SerializedName("invite_friend_text")
    private List<String> inviteFriendText;

    @SerializedName("event_button")
    private Advert eventButton;

    @SerializedName("red_packet")
    private RedPacket redpacket;

    public GAOrderInfo getGaOrderInfo() {
        return gaOrderInfo;
    }

    public void setGaOrderInfo(GAOrderInfo gaOrderInfo) {
        this.gaOrderInfo = gaOrderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public OnlinePaymentData getOnlinePaymentData() {
        return onlinePaymentData;
    }

    public void setOnlinePaymentData(OnlinePaymentData onlinePaymentData) {
        this.onlinePaymentData = onlinePaymentData;
    }

    public String getTotalProductName() {
        return totalProductName;
    }

    /**
     * Returns this so calls can be chained, as setInviteFriendText does; the other setters here
     * return void.
     */
    public CheckoutSuccess setTotalProductName(String totalProductName) {
        this.totalProductName = totalProductName;
        return this;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getDeliveryRemind() {
        return deliveryRemind;
    }

    public void setDeliveryRemind(String deliveryRemind) {
        this.deliveryRemind = deliveryRemind;
    }

    public String getHasPaid() {
        return hasPaid;
    }

    public void setHasPaid(String hasPaid) {
        this.hasPaid = hasPaid;
    }

    public String getGetPointsRemind() {
        return getPointsRemind;
    }

    public void setGetPointsRemind(String getPointsRemind) {
        this.getPointsRemind = getPointsRemind;
    }

    public String getPaymentTimeRemind() {
        return paymentTimeRemind;
    }

    public void setPaymentTimeRemind(String paymentTimeRemind) {
        this.paymentTimeRemind = paymentTimeRemind;
    }

    public String getTitleOrderDetail() {
        return titleOrderDetail;
    }

    public void setTitleOrderDetail(String titleOrderDetail) {
        this.titleOrderDetail = titleOrderDetail;
    }


    public String getInviteFriendTitle() {
        return inviteFriendTitle;
    }

    public void setInviteFriendTitle(String inviteFriendTitle) {
        this.inviteFriendTitle = inviteFriendTitle;
    }

    public List<String> getInviteFriendText() {
        return inviteFriendText;
    }

    public CheckoutSuccess setInviteFriendText(List<String> inviteFriendText) {
        this.inviteFriendText = inviteFriendText;
        return this;
    }

    public Advert getEventButton() {
        return eventButton;
    }

    public void setEventButton(Advert eventButton) {
        this.eventButton = eventButton;
    }

    public RedPacket getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(RedPacket redpacket) {
        this.redpacket = redpacket;
    }

    /**
     * Gson uses this no-argument constructor when parsing, then sets the fields by reflection.
     */
    public CheckoutSuccess() {
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel format. Values are stored without names, so the Parcel
        // constructor must read the same types in exactly this order. Inserting a field between
        // orderTotal and totalProductName on only one side shifts every later read.
        dest.writeString(this.orderId);
        dest.writeString(this.shippingTime);
        dest.writeString(this.payment);
        // writeParcelable stores the object's class name before its data, which is why the reading
        // side passes a class loader.
        dest.writeParcelable(this.onlinePaymentData, flags);
        dest.writeString(this.orderTotal);
        dest.writeString(this.totalProductName);
        dest.writeString(this.deliveryRemind);
        dest.writeString(this.hasPaid);
        dest.writeString(this.getPointsRemind);
        dest.writeString(this.paymentTimeRemind);
        dest.writeString(this.titleOrderDetail);
        dest.writeString(this.inviteFriendTitle);
        dest.writeStringList(this.inviteFriendText);
        dest.writeParcelable(this.eventButton, flags);
        dest.writeParcelable(this.redpacket, flags);
    }

    /**
     * Rebuilds an instance from data made by writeToParcel; any field not read here keeps its
     * default of null.
     */
    protected CheckoutSuccess(Parcel in) {
        this.orderId = in.readString();
        this.shippingTime = in.readString();
        this.payment = in.readString();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable.
        this.onlinePaymentData = in.readParcelable(OnlinePaymentData.class.getClassLoader());
        this.orderTotal = in.readString();
        this.totalProductName = in.readString();
        this.deliveryRemind = in.readString();
        this.hasPaid = in.readString();
        this.getPointsRemind = in.readString();
        this.paymentTimeRemind = in.readString();
        this.titleOrderDetail = in.readString();
        this.inviteFriendTitle = in.readString();
        this.inviteFriendText = in.createStringArrayList();
        this.eventButton = in.readParcelable(Advert.class.getClassLoader());
        this.redpacket = in.readParcelable(RedPacket.class.getClassLoader());
    }

    /**
     * Android reaches this public static field by its name to recreate instances; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<CheckoutSuccess> CREATOR = new Parcelable.Creator<CheckoutSuccess>() {
        @Override
        public CheckoutSuccess createFromParcel(Parcel source) {
            return new CheckoutSuccess(source);
        }

        @Override
        public CheckoutSuccess[] newArray(int size) {
            return new CheckoutSuccess[size];
        }
    };

    /**
     * Holds the total, shipping and coupon strings from "ga_order_info". As a non-static inner
     * class, code that creates one needs an enclosing CheckoutSuccess instance.
     */
    public class GAOrderInfo {
        @SerializedName("total")
        private String total;

        @SerializedName("shipping")
        private String shipping;

        @SerializedName("coupon")
        private String coupon;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }
    }
}
