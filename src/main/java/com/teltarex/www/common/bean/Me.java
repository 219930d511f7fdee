/*
 * Holds the profile summary Gson reads from JSON and passes it through an Android Parcel. It
 * covers points, balance, coupon, nickname, level, welcome text, a nested MeImage, an unread
 * count, a customer id and a VIP notice. writeToParcel and the Parcel constructor walk these ten
 * fields in one fixed order. The image travels as a nested Parcelable and the unread count as an
 * int, so the write list and the read list must stay in step.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Me extends Data implements Parcelable {
    @SerializedName("points")
    private String points;
    @SerializedName("balance")
    private String balance;
    @SerializedName("coupon")
    private String coupon;
    @SerializedName("nickname")
    private String nickName;
    @SerializedName("level")
    private String level;
    @SerializedName("welcome")
    private String welcome;
    /**
     * The background_img key maps to a nested MeImage object, which carries both the big
     * background string and the avatar string.
     */
    @SerializedName("background_img")
    private MeImage meImage;
    /**
     * This is the only numeric field; every other value here is a String. If the JSON lacks
     * unread_notify, Gson leaves it at the default 0.
     */
    @SerializedName("unread_notify")
    private int unreadNotify;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("vip_notice")
    private String vipNotice;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public MeImage getMeImage() {
        return meImage;
    }

    public void setMeImage(MeImage meImage) {
        this.meImage = meImage;
    }

    public int getUnreadNotify() {
        return unreadNotify;
    }

    public void setUnreadNotify(int unreadNotify) {
        this.unreadNotify = unreadNotify;
    }


    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVipNotice() {
        return vipNotice;
    }

    public void setVipNotice(String vipNotice) {
        this.vipNotice = vipNotice;
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance from JSON, so the fields
     * start at their Java defaults.
     */
    public Me() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.points);
        dest.writeString(this.balance);
        dest.writeString(this.coupon);
        dest.writeString(this.nickName);
        dest.writeString(this.level);
        dest.writeString(this.welcome);
        // writeParcelable writes MeImage's class name before its fields. A null meImage is written
        // as a null marker, so readParcelable returns null on the other side.
        dest.writeParcelable(this.meImage, flags);
        dest.writeInt(this.unreadNotify);
        dest.writeString(this.customerId);
        dest.writeString(this.vipNotice);
    }

    /**
     * Reads must follow exactly the order of writeToParcel. Moving the readInt, for example, would
     * make every later string read from the wrong position in the Parcel.
     */
    protected Me(Parcel in) {
        this.points = in.readString();
        this.balance = in.readString();
        this.coupon = in.readString();
        this.nickName = in.readString();
        this.level = in.readString();
        this.welcome = in.readString();
        this.meImage = in.readParcelable(MeImage.class.getClassLoader());
        this.unreadNotify = in.readInt();
        this.customerId = in.readString();
        this.vipNotice = in.readString();
    }

    public static final Parcelable.Creator<Me> CREATOR = new Parcelable.Creator<Me>() {
        @Override
        public Me createFromParcel(Parcel source) {
            return new Me(source);
        }

        @Override
        public Me[] newArray(int size) {
            return new Me[size];
        }
    };
}
