/*
 * Holds a button's label plus the target page's url and title, read by Gson and carried serialized
 * or as a Parcelable, including inside BoxBean.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The action button of a card or dialog: its label, and the page it opens with that page's title.
 */
public class AlertEvent implements Serializable, Parcelable {

    /**
     * Fixed id so serialized events stay readable across builds with compatible fields.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("text")
    private String text;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AlertEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is text, title, url, and the Parcel constructor reads in the same order; text
        // and title are both strings, so a swap would go unnoticed and show the page title as the
        // button label.
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(url);
    }

    protected AlertEvent(Parcel in) {
        text = in.readString();
        title = in.readString();
        url = in.readString();
    }

    /**
     * This is the creator that BoxBean's readParcelable call reaches when it rebuilds its event.
     */
    public static final Creator<AlertEvent> CREATOR = new Creator<AlertEvent>() {
        @Override
        public AlertEvent createFromParcel(Parcel in) {
            return new AlertEvent(in);
        }

        @Override
        public AlertEvent[] newArray(int size) {
            return new AlertEvent[size];
        }
    };
}
