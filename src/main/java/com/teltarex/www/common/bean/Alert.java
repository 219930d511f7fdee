/*
 * Holds a popup's id, image and url as text from Gson, and passes it between components either
 * serialized or as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image popup. The id lets the app show each popup only once; url is the page a tap opens.
 */
public class Alert implements Serializable, Parcelable {

    /**
     * Pinned so a serialized popup still reads back after the class is rebuilt with compatible
     * fields.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("url")
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Alert() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings in the order id, image, url; the Parcel constructor depends on that exact
        // order.
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(url);
    }

    /**
     * Reads back what writeToParcel wrote; a null field stays null.
     */
    protected Alert(Parcel in) {
        id = in.readString();
        image = in.readString();
        url = in.readString();
    }

    /**
     * Lets the platform recreate popups, and arrays of popups, from a Parcel.
     */
    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
