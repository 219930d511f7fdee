/*
 * Pairs a cid string with an icon object, read by Gson from the keys "cid" and "icon". It can be
 * passed both as a Parcelable and through java.io.Serializable. For the Parcel form, the string is
 * written before the icon, and the constructor reads them in that same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Implementing Serializable as well lets the object go where a Serializable is expected, such as
 * an Intent extra, without using the Parcel path.
 */
public class ResturantEnterBean implements Parcelable, java.io.Serializable {

    @SerializedName("cid")
    private String cid;
    /**
     * The JSON key is "icon", while the Java field carries the m prefix and a longer name.
     */
    @SerializedName("icon")
    private ResturantEnterIcon mResturantEnterIcon;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public ResturantEnterIcon getResturantEnterIcon() {
        return mResturantEnterIcon;
    }

    public void setResturantEnterIcon(ResturantEnterIcon resturantEnterIcon) {
        mResturantEnterIcon = resturantEnterIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cid);
        // The icon is written with its class name, so reading it needs ResturantEnterIcon's class
        // loader.
        dest.writeParcelable(this.mResturantEnterIcon, flags);
    }

    protected ResturantEnterBean(Parcel in) {
        this.cid = in.readString();
        this.mResturantEnterIcon = in.readParcelable(ResturantEnterIcon.class.getClassLoader());
    }

    public static final Creator<ResturantEnterBean> CREATOR = new Creator<ResturantEnterBean>() {
        @Override
        public ResturantEnterBean createFromParcel(Parcel in) {
            return new ResturantEnterBean(in);
        }

        @Override
        public ResturantEnterBean[] newArray(int size) {
            return new ResturantEnterBean[size];
        }
    };
}
