/*
 * Holds a category banner's image address, decoded by Gson and carried serialized or as a
 * single-string Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner image shown above a category's children.
 */
public class CateAd implements Serializable, Parcelable {

    /**
     * Fixed so serialized banners read back after rebuilds while the image field stays.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public CateAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this one string, which the Parcel constructor reads back; a null
        // image stays null.
        dest.writeString(this.image);
    }

    protected CateAd(Parcel in) {
        this.image = in.readString();
    }

    public static final Creator<CateAd> CREATOR = new Creator<CateAd>() {
        @Override
        public CateAd createFromParcel(Parcel source) {
            return new CateAd(source);
        }

        @Override
        public CateAd[] newArray(int size) {
            return new CateAd[size];
        }
    };
}
