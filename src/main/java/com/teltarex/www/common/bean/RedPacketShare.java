/*
 * Holds the title, content, image and url of a share card. Gson fills these fields, and the card
 * is passed between Android components as a Parcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Share card of a red packet.
 */
public class RedPacketShare implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public RedPacketShare() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in field order. The Parcel constructor reads them in the same order,
     * because a Parcel keeps values by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    /**
     * Reads title, content, image and url in that order, mirroring writeToParcel.
     */
    protected RedPacketShare(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a RedPacketShare from a
     * Parcel.
     */
    public static final Creator<RedPacketShare> CREATOR = new Creator<RedPacketShare>() {
        @Override
        public RedPacketShare createFromParcel(Parcel source) {
            return new RedPacketShare(source);
        }

        @Override
        public RedPacketShare[] newArray(int size) {
            return new RedPacketShare[size];
        }
    };
}
