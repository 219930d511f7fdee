/*
 * Holds the home page floating advert as Gson fills it from JSON, and passes it between components
 * as a Parcelable. The field order in writeToParcel is title, image, url. The Parcel constructor
 * must read them in exactly that order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The floating advert of the home page.
 */
public class SuspenWindow implements Parcelable, Serializable {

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

    public SuspenWindow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The order is title, image, url. This differs from Storey's title, url, image, so copying
        // lines between these classes needs care.
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    /**
     * Reads back in the written order. A null string comes back as null.
     */
    protected SuspenWindow(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }

    public static final Creator<SuspenWindow> CREATOR = new Creator<SuspenWindow>() {
        @Override
        public SuspenWindow createFromParcel(Parcel source) {
            return new SuspenWindow(source);
        }

        @Override
        public SuspenWindow[] newArray(int size) {
            return new SuspenWindow[size];
        }
    };
}
