/*
 * Groups the pop-up alerts a response can carry: three card alerts and one advert alert, each read
 * by Gson from its own JSON key. The bean can also pass through an Android Parcel. writeToParcel
 * writes the four objects, and the Parcel constructor reads them back in the same order:
 * new-registration card, birthday card, expiring-gift card, then advert. Changing that order on
 * only one side would give each field the wrong object.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlertBaseBean implements Serializable, Parcelable {
    /**
     * 通知
     */
    @SerializedName("new_reg")
    private AlertCard newRegistAlert;
    /**
     * 生日
     */
    @SerializedName("birthday")
    private AlertCard birthAlert;
    /**
     * 临期提醒
     */
    @SerializedName("expire_gift")
    private AlertCard expireGiftAlert;
    /**
     * 广告
     */
    @SerializedName("ad")
    private Alert  adAlert;

    /**
     * Each readParcelable gets the class loader of the expected type so the nested object's class
     * can be found. A null that was written comes back as null.
     */
    protected AlertBaseBean(Parcel in) {
        newRegistAlert = in.readParcelable(AlertCard.class.getClassLoader());
        birthAlert = in.readParcelable(AlertCard.class.getClassLoader());
        expireGiftAlert = in.readParcelable(AlertCard.class.getClassLoader());
        adAlert = in.readParcelable(Alert.class.getClassLoader());
    }

    public static final Creator<AlertBaseBean> CREATOR = new Creator<AlertBaseBean>() {
        @Override
        public AlertBaseBean createFromParcel(Parcel in) {
            return new AlertBaseBean(in);
        }

        @Override
        public AlertBaseBean[] newArray(int size) {
            return new AlertBaseBean[size];
        }
    };

    public AlertCard getNewRegistAlert() {
        return newRegistAlert;
    }

    public void setNewRegistAlert(AlertCard newRegistAlert) {
        this.newRegistAlert = newRegistAlert;
    }

    public AlertCard getBirthAlert() {
        return birthAlert;
    }

    public void setBirthAlert(AlertCard birthAlert) {
        this.birthAlert = birthAlert;
    }

    public AlertCard getExpireGiftAlert() {
        return expireGiftAlert;
    }

    public void setExpireGiftAlert(AlertCard expireGiftAlert) {
        this.expireGiftAlert = expireGiftAlert;
    }

    public Alert getAdAlert() {
        return adAlert;
    }

    public void setAdAlert(Alert adAlert) {
        this.adAlert = adAlert;
    }

    /**
     * Returns 0 because nothing here holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(newRegistAlert, flags);
        dest.writeParcelable(birthAlert, flags);
        dest.writeParcelable(expireGiftAlert, flags);
        dest.writeParcelable(adAlert, flags);
    }
}
