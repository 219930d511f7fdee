/*
 * Holds two strings from JSON, the big_bg background and the avatar. It parcels them so that Me
 * can nest it with writeParcelable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MeImage implements Parcelable {
    @SerializedName("big_bg")
    private String headBg;
    @SerializedName("avatar")
    private String avatar;

    public String getHeadBg() {
        return headBg;
    }

    public void setHeadBg(String headBg) {
        this.headBg = headBg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // headBg is written first and avatar second, and the Parcel constructor reads them back in
        // that order. If one side swapped them, the two values would be exchanged with no error.
        dest.writeString(this.headBg);
        dest.writeString(this.avatar);
    }

    /**
     * Gson uses this no-argument constructor when it builds the nested object inside Me.
     */
    public MeImage() {
    }

    protected MeImage(Parcel in) {
        this.headBg = in.readString();
        this.avatar = in.readString();
    }

    public static final Parcelable.Creator<MeImage> CREATOR = new Parcelable.Creator<MeImage>() {
        @Override
        public MeImage createFromParcel(Parcel source) {
            return new MeImage(source);
        }

        @Override
        public MeImage[] newArray(int size) {
            return new MeImage[size];
        }
    };
}
