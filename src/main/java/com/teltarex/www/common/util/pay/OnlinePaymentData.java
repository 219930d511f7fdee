/*
 * Holds a payment channel code and its string parameters, filled by Gson through the serialized
 * names and passed between Android components as a Parcelable.
 */
package com.teltarex.www.common.util.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * What the client needs to start an online payment: code names the channel (alipay, wechat or a
 * web page) and data its parameters, e.g. "url".
 */
public class OnlinePaymentData implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("data")
    private Map<String, String> data;

    public String getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }

    public OnlinePaymentData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        // Parcel layout is code, then the entry count or -1 for a null map, then key and value for
        // each entry; e.g. {url: x} gives code, 1, "url", x. The reading constructor must follow
        // this exact order.
        dest.writeInt(this.data == null ? -1 : this.data.size());
        if (this.data != null) {
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected OnlinePaymentData(Parcel in) {
        this.code = in.readString();
        int dataSize = in.readInt();
        // -1 restores a null map and the loop does not run; any other count pre-sizes the HashMap
        // and reads that many key/value pairs.
        this.data = dataSize < 0 ? null : new HashMap<String, String>(dataSize);
        for (int i = 0; i < dataSize; i++) {
            this.data.put(in.readString(), in.readString());
        }
    }

    public static final Creator<OnlinePaymentData> CREATOR = new Creator<OnlinePaymentData>() {
        @Override
        public OnlinePaymentData createFromParcel(Parcel source) {
            return new OnlinePaymentData(source);
        }

        @Override
        public OnlinePaymentData[] newArray(int size) {
            return new OnlinePaymentData[size];
        }
    };
}
