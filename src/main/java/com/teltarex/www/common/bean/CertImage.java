/*
 * Holds a certificate's thumbnail and image list as read by Gson, and passes them between
 * components as a Parcel, writing thumb before the image list and reading them back in that order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A certificate of a product: one thumbnail and the full-size pages behind it.
 */
public class CertImage implements Parcelable {

    @SerializedName("thumb")
    private String thumb;

    @SerializedName("image")
    private List<String> image;

    public String getThumb() {
        return thumb;
    }

    /**
     * Setters return this so they can be chained.
     */
    public CertImage setThumb(String thumb) {
        this.thumb = thumb;
        return this;
    }

    public List<String> getImage() {
        return image;
    }

    public CertImage setImage(List<String> image) {
        this.image = image;
        return this;
    }

    public CertImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumb);
        // writeStringList writes a null list as a marker, and createStringArrayList then gives
        // null rather than an empty list, so callers must still check for null.
        dest.writeStringList(this.image);
    }

    protected CertImage(Parcel in) {
        this.thumb = in.readString();
        this.image = in.createStringArrayList();
    }

    public static final Creator<CertImage> CREATOR = new Creator<CertImage>() {
        @Override
        public CertImage createFromParcel(Parcel source) {
            return new CertImage(source);
        }

        @Override
        public CertImage[] newArray(int size) {
            return new CertImage[size];
        }
    };
}
