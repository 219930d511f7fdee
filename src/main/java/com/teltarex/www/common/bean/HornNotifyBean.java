/*
 * Holds one marquee notice, its text and its target url. It implements Parcelable for passing
 * between components and Serializable for Java serialization. No serialVersionUID is declared, so
 * the JVM derives one from the class shape, and adding or removing fields makes earlier serialized
 * copies unreadable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notice line of the home page marquee, opening url when tapped.
 */
public class HornNotifyBean implements Parcelable, Serializable {

    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public HornNotifyBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // text is written before url, and the Parcel constructor reads them in that order.
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    protected HornNotifyBean(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
    }

    public static final Creator<HornNotifyBean> CREATOR = new Creator<HornNotifyBean>() {
        @Override
        public HornNotifyBean createFromParcel(Parcel source) {
            return new HornNotifyBean(source);
        }

        @Override
        public HornNotifyBean[] newArray(int size) {
            return new HornNotifyBean[size];
        }
    };
}
