/*
 * Holds one slide's image value. It can be carried as a Parcelable or as a Serializable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A slide of a product listing's banner.
 */
public class SlideAd implements Parcelable, Serializable {

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    public SlideAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The only value written is the image string. The Parcel constructor reads it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
    }

    protected SlideAd(Parcel in) {
        this.image = in.readString();
    }

    /**
     * ProductList rebuilds its slide list through this CREATOR.
     */
    public static final Creator<SlideAd> CREATOR = new Creator<SlideAd>() {
        @Override
        public SlideAd createFromParcel(Parcel source) {
            return new SlideAd(source);
        }

        @Override
        public SlideAd[] newArray(int size) {
            return new SlideAd[size];
        }
    };
}
