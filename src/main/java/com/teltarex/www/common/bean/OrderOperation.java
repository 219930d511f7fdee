/*
 * Carries four JSON strings for an order's actions: a cancel check and a payment check, each with
 * the text for its button. The setters return this so they can be chained. writeToParcel and the
 * Parcel constructor move the four strings in the same fixed order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderOperation implements Parcelable {
    //是否能取消订单
    @SerializedName("check_cancel")
    private String checkCancel;
    //取消订单按钮文字
    @SerializedName("cancel_text")
    private String cancelText;
    //是否要按钮
    @SerializedName("check_payment")
    private String checkPayment;
    //按钮文字
    @SerializedName("button_text")
    private String buttonText;

    public String getCheckCancel() {
        return checkCancel;
    }

    /**
     * Each setter returns this, so several calls can be chained in one expression, as in new
     * OrderOperation().setCheckCancel(a).setCancelText(b).
     */
    public OrderOperation setCheckCancel(String checkCancel) {
        this.checkCancel = checkCancel;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public OrderOperation setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public String getCheckPayment() {
        return checkPayment;
    }

    public OrderOperation setCheckPayment(String checkPayment) {
        this.checkPayment = checkPayment;
        return this;
    }

    public String getButtonText() {
        return buttonText;
    }

    public OrderOperation setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.checkCancel);
        dest.writeString(this.cancelText);
        dest.writeString(this.checkPayment);
        dest.writeString(this.buttonText);
    }

    /**
     * This public no-argument constructor lets Gson, and code that uses the chained setters, build
     * instances.
     */
    public OrderOperation() {
    }

    /**
     * Reads checkCancel, cancelText, checkPayment and buttonText in that order. All four are
     * strings, so a mismatched order would not fail; it would silently swap the values.
     */
    protected OrderOperation(Parcel in) {
        this.checkCancel = in.readString();
        this.cancelText = in.readString();
        this.checkPayment = in.readString();
        this.buttonText = in.readString();
    }

    public static final Parcelable.Creator<OrderOperation> CREATOR = new Parcelable.Creator<OrderOperation>() {
        @Override
        public OrderOperation createFromParcel(Parcel source) {
            return new OrderOperation(source);
        }

        @Override
        public OrderOperation[] newArray(int size) {
            return new OrderOperation[size];
        }
    };
}
