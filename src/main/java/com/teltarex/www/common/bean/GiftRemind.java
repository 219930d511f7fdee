/*
 * Holds a remind flag and its text, read by Gson and copied through a Parcel as two strings
 * written and read in the same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftRemind implements Parcelable {

    @SerializedName("flag_remind")
    private String flagRemind;

    /**
     * The JSON key is "text_remind", not a name matching the field. Renaming the field leaves
     * parsing intact, but changing the annotation breaks it.
     */
    @SerializedName("text_remind")
    private String flagRemindText;

    public String getFlagRemind() {
        return flagRemind;
    }

    /**
     * Setters return this so both values can be set in one chained expression.
     */
    public GiftRemind setFlagRemind(String flagRemind) {
        this.flagRemind = flagRemind;
        return this;
    }

    public String getFlagRemindText() {
        return flagRemindText;
    }

    public GiftRemind setFlagRemindText(String flagRemindText) {
        this.flagRemindText = flagRemindText;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flagRemind);
        dest.writeString(this.flagRemindText);
    }

    public GiftRemind() {
    }

    protected GiftRemind(Parcel in) {
        this.flagRemind = in.readString();
        this.flagRemindText = in.readString();
    }

    public static final Creator<GiftRemind> CREATOR = new Creator<GiftRemind>() {
        @Override
        public GiftRemind createFromParcel(Parcel source) {
            return new GiftRemind(source);
        }

        @Override
        public GiftRemind[] newArray(int size) {
            return new GiftRemind[size];
        }
    };
}
