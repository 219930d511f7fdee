/*
 * Holds a preview of the next sale: title, image and target url. LastMinuteStorey rebuilds lists
 * of these through CREATOR. It is also Serializable, and without a declared serialVersionUID, any
 * field change makes older serialized copies unreadable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Preview of the next flash sale.
 */
public class NextCountDownBean implements Parcelable, Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public NextCountDownBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three fields are written in declaration order. The Parcel constructor must read them
        // in that same order.
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    /**
     * This constructor is reached through CREATOR when a LastMinuteStorey reads its preview list
     * back.
     */
    protected NextCountDownBean(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }

    public static final Creator<NextCountDownBean> CREATOR = new Creator<NextCountDownBean>() {
        @Override
        public NextCountDownBean createFromParcel(Parcel source) {
            return new NextCountDownBean(source);
        }

        @Override
        public NextCountDownBean[] newArray(int size) {
            return new NextCountDownBean[size];
        }
    };
}
