/*
 * Holds a promotion hint, its text and the url of the page to pick products from. Gson fills both
 * fields, and the class can pass through a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Hint telling how much more to buy for the next promotion, with a page to pick products from.
 */
public class MakingUp implements Parcelable {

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

    public MakingUp() {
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

    protected MakingUp(Parcel in) {
        this.text = in.readString();
        this.url = in.readString();
    }

    public static final Creator<MakingUp> CREATOR = new Creator<MakingUp>() {
        @Override
        public MakingUp createFromParcel(Parcel source) {
            return new MakingUp(source);
        }

        @Override
        public MakingUp[] newArray(int size) {
            return new MakingUp[size];
        }
    };
}
