/*
 * Describes one payment choice parsed from JSON, with four text fields and a select flag. Only
 * select can change after parsing, through setSelect. The instance can be passed between Android
 * components as a Parcelable, which carries select as one byte.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method. For the balance entry value is the balance and order_total the amount due,
 * both whole numbers. select marks the method in use.
 */
public class Payment implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("text")
    private String text;
    @SerializedName("value")
    private String value;
    @SerializedName("order_total")
    private String orderTotal;
    /**
     * Read as a JSON boolean. If the key is absent, Gson leaves the field false.
     */
    @SerializedName("select")
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only this mutator exists, so the screen's current choice is kept on the parsed object
     * itself.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public Payment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.text);
        dest.writeString(this.value);
        dest.writeString(this.orderTotal);
        // The flag is written as one byte: 1 for true, 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads four strings and then the select byte, in exactly the order writeToParcel wrote them.
     * A Parcel stores values by position, not by name.
     */
    protected Payment(Parcel in) {
        this.code = in.readString();
        this.text = in.readString();
        this.value = in.readString();
        this.orderTotal = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
