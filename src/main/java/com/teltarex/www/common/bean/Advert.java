/*
 * Holds one banner's title, image, link and fetch flag as text decoded by Gson, and can travel
 * either through Java serialization or as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image banner with the page it links to. fetch is "1" when the reward behind the banner has
 * already been taken.
 */
public class Advert implements Serializable, Parcelable {

    /**
     * Fixed so that serialized banners stay readable after the class is recompiled, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("link")
    private String link;

    @SerializedName("fetch")
    private String fetch;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFetch() {
        return fetch;
    }

    public void setFetch(String fetch) {
        this.fetch = fetch;
    }

    public Advert() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is four strings in the order title, image, link, fetch, and the Parcel
        // constructor reads them back in that order; swapping two writes would swap those values
        // on the other side without any error.
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.link);
        dest.writeString(this.fetch);
    }

    /**
     * readString returns null for a field that was null when written, so missing JSON values stay
     * null after the round trip.
     */
    protected Advert(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.link = in.readString();
        this.fetch = in.readString();
    }

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel source) {
            return new Advert(source);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };
}
