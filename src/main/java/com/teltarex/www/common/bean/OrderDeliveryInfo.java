package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery state of an order: status is the state code (e.g. "5" or "7") and text the label shown
 * for it. The fields and their JSON keys are those of OrderDeliveryInfoDean.
 */
public class OrderDeliveryInfo extends OrderDeliveryInfoDean implements Parcelable {

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public OrderDeliveryInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.text);
    }

    protected OrderDeliveryInfo(Parcel in) {
        this.status = in.readString();
        this.text = in.readString();
    }

    public static final Creator<OrderDeliveryInfo> CREATOR = new Creator<OrderDeliveryInfo>() {
        @Override
        public OrderDeliveryInfo createFromParcel(Parcel source) {
            return new OrderDeliveryInfo(source);
        }

        @Override
        public OrderDeliveryInfo[] newArray(int size) {
            return new OrderDeliveryInfo[size];
        }
    };
}
