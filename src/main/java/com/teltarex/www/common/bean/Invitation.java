/*
 * Holds the invite-friends data on top of the shared Data response type. Gson fills the five
 * string fields, which have getters only. writeToParcel and the protected constructor handle
 * exactly those five fields in one fixed order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Invite-friends page: url and title open it, and image, content and invite_url make up the
 * share card.
 */
public class Invitation extends Data implements Parcelable {

    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("content")
    private String content;
    @SerializedName("invite_url")
    private String inviteUrl;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public Invitation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the five fields declared in this class go into the parcel, in this order. The
        // Parcel constructor reads them back one by one in the same sequence, so reordering either
        // side mixes up the values.
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.content);
        dest.writeString(this.inviteUrl);
    }

    /**
     * The reads must follow the writes exactly: url, title, image, content, inviteUrl.
     */
    protected Invitation(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.image = in.readString();
        this.content = in.readString();
        this.inviteUrl = in.readString();
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel source) {
            return new Invitation(source);
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
