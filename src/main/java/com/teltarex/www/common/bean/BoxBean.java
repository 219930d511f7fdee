/*
 * Holds a box's title, subtitle, opening code and service phone as text, plus an optional action
 * event, all decoded by Gson and carried as a Parcelable. The nested event uses AlertEvent's own
 * parcel code, so the two classes' layouts combine into one stream.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The code that opens an order's delivery box, with the service phone and an optional event.
 */
public class BoxBean implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    /**
     * Kept as text, so a code with leading zeros such as "0123" keeps them.
     */
    @SerializedName("pwd")
    private String pwd;

    @SerializedName("cs_tel")
    private String csTel;

    @SerializedName("event")
    private AlertEvent event;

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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getCsTel() {
        return csTel;
    }

    public void setCsTel(String csTel) {
        this.csTel = csTel;
    }

    public AlertEvent getEvent() {
        return event;
    }

    public void setEvent(AlertEvent event) {
        this.event = event;
    }

    public BoxBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(pwd);
        dest.writeString(csTel);
        // The event goes last, written with its class name, or as a null marker when there is
        // none.
        dest.writeParcelable(event, flags);
    }

    protected BoxBean(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        pwd = in.readString();
        csTel = in.readString();
        // Reads in the written order; AlertEvent's class loader lets readParcelable find its
        // creator, and a null marker gives a null event.
        event = in.readParcelable(AlertEvent.class.getClassLoader());
    }

    public static final Creator<BoxBean> CREATOR = new Creator<BoxBean>() {
        @Override
        public BoxBean createFromParcel(Parcel in) {
            return new BoxBean(in);
        }

        @Override
        public BoxBean[] newArray(int size) {
            return new BoxBean[size];
        }
    };
}
