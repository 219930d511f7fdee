/*
 * Holds a title, image and url read by Gson, and carries them between components as a Parcel or
 * through Java serialization; writeToParcel and the Parcel constructor both keep the order title,
 * image, url.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner or tab in a product list that opens a web page.
 */
public class CategoryAd implements Parcelable, Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class's members, and any
     * change to them makes earlier serialized copies unreadable.
     */
    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CategoryAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so a new field must be written here and read in the
        // constructor at the same position.
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    protected CategoryAd(Parcel in) {
        this.title = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }

    public static final Creator<CategoryAd> CREATOR = new Creator<CategoryAd>() {
        @Override
        public CategoryAd createFromParcel(Parcel source) {
            return new CategoryAd(source);
        }

        @Override
        public CategoryAd[] newArray(int size) {
            return new CategoryAd[size];
        }
    };
}
