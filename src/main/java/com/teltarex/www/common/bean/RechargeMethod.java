/*
 * Holds a method's code and text parsed from JSON, plus a selected flag that the screen toggles
 * through setSelected. All three values, the flag included, survive being passed through a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A way to pay a recharge; code is sent with the recharge. selected is screen state.
 */
public class RechargeMethod implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("text")
    private String text;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public RechargeMethod() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.text);
        // The flag is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected RechargeMethod(Parcel in) {
        this.code = in.readString();
        this.text = in.readString();
        this.selected = in.readByte() != 0;
    }

    /**
     * Recharge rebuilds its method list through this CREATOR, and Android also finds it by name.
     */
    public static final Creator<RechargeMethod> CREATOR = new Creator<RechargeMethod>() {
        @Override
        public RechargeMethod createFromParcel(Parcel source) {
            return new RechargeMethod(source);
        }

        @Override
        public RechargeMethod[] newArray(int size) {
            return new RechargeMethod[size];
        }
    };
}
