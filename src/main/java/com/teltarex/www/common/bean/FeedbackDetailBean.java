/*
 * Holds what Gson reads for one feedback thread's order: its id and date as text, plus nested
 * delivery info and feedback status objects. It is neither Parcelable nor Serializable.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The order a feedback thread belongs to, with its delivery state and the thread's status.
 */
public class FeedbackDetailBean {

    @SerializedName("order_id")
    private String order_id;

    @SerializedName("date_added")
    private String date_added;

    @SerializedName("order_delivery_info")
    private OrderDeliveryInfo order_delivery_info;

    @SerializedName("feedback_status")
    private FeedbackStatusBean feedback_status;

    /**
     * The accessor's casing differs from the field's. Gson maps JSON through the field and its
     * SerializedName, not through this method, so renaming the method does not change the JSON
     * mapping.
     */
    public String getOrder_Id() {
        return order_id;
    }

    public void setOrder_Id(String order_id) {
        this.order_id = order_id;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public OrderDeliveryInfo getOrder_delivery_info() {
        return order_delivery_info;
    }

    public void setOrder_delivery_info(OrderDeliveryInfo order_delivery_info) {
        this.order_delivery_info = order_delivery_info;
    }

    public FeedbackStatusBean getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(FeedbackStatusBean feedback_status) {
        this.feedback_status = feedback_status;
    }
}
