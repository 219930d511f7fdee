/*
 * Wraps one RedPacket read from the "red_packet" key and extends Data. Its Parcel form is just
 * that nested RedPacket, written with writeParcelable and read back with RedPacket's class loader.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPacketBean extends Data implements Parcelable {

    @SerializedName("red_packet")
    private RedPacket redPacket;

    public RedPacket getRedPacket() {
        return redPacket;
    }

    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null redPacket is allowed here and reads back as null.
        dest.writeParcelable(redPacket,flags);
    }

    protected RedPacketBean(Parcel in) {
        // Must mirror writeToParcel, which writes only this one value.
        this.redPacket = in.readParcelable(RedPacket.class.getClassLoader());
    }

    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel source) {
            return new RedPacketBean(source);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };
}
