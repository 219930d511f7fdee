/*
 * Carries a red packet's fetch value, image and nested share details, read by Gson from the keys
 * fetch, image and share, and can be sent as a Parcelable. writeToParcel writes the two strings
 * and then the share object, and the Parcel constructor reads them back in that order when CREATOR
 * calls it.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPacket extends Data implements Parcelable {

    @SerializedName("fetch")
    private String fetch;
    @SerializedName("image")
    private String image;

    /**
     * Gson fills this field from the JSON key "share", not from the field's own name.
     */
    @SerializedName("share")
    private RedPacketShare redPacketShare;

    public String getFetch() {
        return fetch;
    }

    public void setFetch(String fetch) {
        this.fetch = fetch;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RedPacketShare getRedPacketShare() {
        return redPacketShare;
    }

    public void setRedPacketShare(RedPacketShare redPacketShare) {
        this.redPacketShare = redPacketShare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fetch);
        dest.writeString(this.image);
        // writeParcelable stores the RedPacketShare class name with its contents, which is why the
        // constructor passes that class's loader when reading.
        dest.writeParcelable(this.redPacketShare, flags);
    }

    /**
     * This Parcel constructor is the only constructor in the class.
     */
    protected RedPacket(Parcel in) {
        this.fetch = in.readString();
        this.image = in.readString();
        this.redPacketShare = in.readParcelable(RedPacketShare.class.getClassLoader());
    }

    public static final Creator<RedPacket> CREATOR = new Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel in) {
            return new RedPacket(in);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };
}
