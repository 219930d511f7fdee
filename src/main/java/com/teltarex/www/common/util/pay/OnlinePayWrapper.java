/*
 * Gson fills the single field from the JSON key "payment". The Parcelable methods let the wrapper
 * travel in Intents or Bundles.
 */
package com.teltarex.www.common.util.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltarex.www.common.bean.Data;
import com.google.gson.annotations.SerializedName;

/**
 * <p>描述：线上支付响应类</p>
 */
public class OnlinePayWrapper extends Data implements Parcelable {

    @SerializedName("payment")
    private OnlinePaymentData data;

    public OnlinePaymentData getData() {
        return data;
    }

    /**
     * Returns this so that setters can be chained.
     */
    public OnlinePayWrapper setData(OnlinePaymentData data) {
        this.data = data;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the payment object is written, and the Parcel constructor must read it back in this
        // same position.
        dest.writeParcelable(this.data, flags);
    }

    public OnlinePayWrapper() {
    }

    protected OnlinePayWrapper(Parcel in) {
        // Passing the OnlinePaymentData class loader lets its CREATOR be found when the parcel is
        // read.
        this.data = in.readParcelable(OnlinePaymentData.class.getClassLoader());
    }

    public static final Parcelable.Creator<OnlinePayWrapper> CREATOR = new Parcelable.Creator<OnlinePayWrapper>() {
        @Override
        public OnlinePayWrapper createFromParcel(Parcel source) {
            return new OnlinePayWrapper(source);
        }

        @Override
        public OnlinePayWrapper[] newArray(int size) {
            return new OnlinePayWrapper[size];
        }
    };
}
