/*
 * Carries the account-closing data Gson reads from JSON: close reasons, close rules, an agreement
 * URL, a message and a has_apply value. It also moves those five fields through an Android Parcel.
 * writeToParcel and the Parcel constructor must list them in the same order. CREATOR is the entry
 * point the platform uses to rebuild instances from a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LogoutBean extends Data implements Parcelable, Serializable {
    @SerializedName("close_reason")
    private List<CloseReasonBean> closeReasonBeans;
    @SerializedName("close_rule")
    private List<CloseRuleBean> closeRuleBeans;
    @SerializedName("close_agree_url")
    private String closeAgreeUrl;
    @SerializedName("message")
    private String message;
    /**
     * Stored as a String, not a boolean, so Gson copies whatever text the JSON holds; nothing in
     * this class interprets it.
     */
    @SerializedName("has_apply")
    private String has_apply;

    public List<CloseRuleBean> getCloseRuleBeans() {
        return closeRuleBeans;
    }

    public void setCloseRuleBeans(List<CloseRuleBean> closeRuleBeans) {
        this.closeRuleBeans = closeRuleBeans;
    }

    public List<CloseReasonBean> getCloseReasonBeans() {
        return closeReasonBeans;
    }

    public void setCloseReasonBeans(List<CloseReasonBean> closeReasonBeans) {
        this.closeReasonBeans = closeReasonBeans;
    }

    public String getCloseAgreeUrl() {
        return closeAgreeUrl;
    }

    public void setCloseAgreeUrl(String closeAgreeUrl) {
        this.closeAgreeUrl = closeAgreeUrl;
    }

    /**
     * Reads back in the order writeToParcel writes: closeAgreeUrl, message, closeReasonBeans,
     * closeRuleBeans, then has_apply. A new parceled field must go at the same position in both methods.
     */
    protected LogoutBean(Parcel in) {
        closeAgreeUrl = in.readString();
        message = in.readString();
        // readArrayList rebuilds each element with readValue, which needs a class loader that can
        // find CloseReasonBean. A list written as null comes back as null, not as an empty list.
        closeReasonBeans = in.readArrayList(CloseReasonBean.class.getClassLoader());
        closeRuleBeans = in.readArrayList(CloseRuleBean.class.getClassLoader());
        has_apply = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHas_apply() {
        return has_apply;
    }

    public void setHas_apply(String has_apply) {
        this.has_apply = has_apply;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogoutBean> CREATOR = new Creator<LogoutBean>() {
        @Override
        public LogoutBean createFromParcel(Parcel in) {
            return new LogoutBean(in);
        }

        @Override
        public LogoutBean[] newArray(int size) {
            return new LogoutBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(closeAgreeUrl);
        dest.writeString(message);
        // writeList stores each element through writeValue, so every element must be a type Parcel
        // can write, such as a Parcelable or Serializable.
        dest.writeList(closeReasonBeans);
        dest.writeList(closeRuleBeans);
        dest.writeString(has_apply);
    }
}
