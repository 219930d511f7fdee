/*
 * Describes one alert card: its title, subtitle, reminder text, amount, the event to respond with,
 * and a list of notice items, all mapped from JSON by Gson. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them: four strings, the event, then the
 * typed item list. Each nested type is flattened by its own Parcelable code, so AlertEvent and
 * AlertItemList must be Parcelable as well.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlertCard implements Serializable, Parcelable {
    /**
     * 标题
     */
    @SerializedName("title")
    private String title;
    /**
     * 子标题
     */
    @SerializedName("sub_title")
    private String subTitle;
    /**
     * 提示
     */
    @SerializedName("remind")
    private String remind;
    /**
     * 节省金额
     */
    @SerializedName("amount")
    private String amount;
    /**
     * 响应事件
     */
    @SerializedName("event")
    private AlertEvent alertEvent;
    /**
     * 通知列表
     */
    @SerializedName("list")
    private List<AlertItemList> alertItemLists;

    protected AlertCard(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        remind = in.readString();
        amount = in.readString();
        alertEvent = in.readParcelable(AlertEvent.class.getClassLoader());
        // createTypedArrayList rebuilds each item through AlertItemList.CREATOR. A list written as
        // null is read back as null, not as an empty list.
        alertItemLists = in.createTypedArrayList(AlertItemList.CREATOR);
    }

    public static final Creator<AlertCard> CREATOR = new Creator<AlertCard>() {
        @Override
        public AlertCard createFromParcel(Parcel in) {
            return new AlertCard(in);
        }

        @Override
        public AlertCard[] newArray(int size) {
            return new AlertCard[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public AlertEvent getAlertEvent() {
        return alertEvent;
    }

    public void setAlertEvent(AlertEvent alertEvent) {
        this.alertEvent = alertEvent;
    }

    public List<AlertItemList> getAlertItemLists() {
        return alertItemLists;
    }

    public void setAlertItemLists(List<AlertItemList> alertItemLists) {
        this.alertItemLists = alertItemLists;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(remind);
        dest.writeString(amount);
        // writeParcelable records the event's class name before its data, which is what lets
        // readParcelable in the constructor rebuild it.
        dest.writeParcelable(alertEvent, flags);
        dest.writeTypedList(alertItemLists);
    }
}
