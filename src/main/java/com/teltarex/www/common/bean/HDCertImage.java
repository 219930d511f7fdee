/*
 * Holds a thumb string and an image string from JSON, with fluent setters, and parcels them as two
 * strings in a fixed order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HDCertImage implements Parcelable {

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("image")
    private String image;

    public String getThumb() {
        return thumb;
    }

    public HDCertImage setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public String getImage() {
        return image;
    }

    public HDCertImage setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // thumb is written first and image second, and the Parcel constructor reads them in that
        // order. Swapping either side swaps the two values without raising any error.
        dest.writeString(this.thumb);
        dest.writeString(this.image);
    }

    public HDCertImage() {
    }

    protected HDCertImage(Parcel in) {
        this.thumb = in.readString();
        this.image = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild instances; newArray returns a
     * null-filled array.
     */
    public static final Creator<HDCertImage> CREATOR = new Creator<HDCertImage>() {
        @Override
        public HDCertImage createFromParcel(Parcel source) {
            return new HDCertImage(source);
        }

        @Override
        public HDCertImage[] newArray(int size) {
            return new HDCertImage[size];
        }
    };
}
