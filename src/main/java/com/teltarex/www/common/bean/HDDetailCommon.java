/*
 * Describes one home-delivery choice as Gson reads it from JSON. The server values have getters
 * only, so they change only through Gson or a parcel. select is the one mutable field.
 * writeToParcel and the protected constructor copy all five fields in the same order, with the
 * boolean carried as a single byte.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One home-delivery choice. A frequency gives times (deliveries per week); a duration gives week
 * (number of weeks) and discount (price factor). select is screen state.
 */
public class HDDetailCommon implements Parcelable {

    @SerializedName("text")
    private String text;
    /**
     * times, week and discount stay strings here, so any arithmetic on them needs parsing by the
     * caller.
     */
    @SerializedName("times")
    private String times;
    @SerializedName("week")
    private String week;
    @SerializedName("discount")
    private String discount;
    /**
     * This field has no SerializedName. Gson still maps it by its field name, so it is false
     * unless the JSON carries a select key.
     */
    private boolean select;

    public String getText() {
        return text;
    }

    public String getTimes() {
        return times;
    }

    public String getWeek() {
        return week;
    }

    public String getDiscount() {
        return discount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public HDDetailCommon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.times);
        dest.writeString(this.week);
        dest.writeString(this.discount);
        // The boolean is stored as a byte, 1 for true and 0 for false. The constructor treats any
        // non-zero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected HDDetailCommon(Parcel in) {
        this.text = in.readString();
        this.times = in.readString();
        this.week = in.readString();
        this.discount = in.readString();
        // This is the last read, matching the last write in writeToParcel.
        this.select = in.readByte() != 0;
    }

    public static final Creator<HDDetailCommon> CREATOR = new Creator<HDDetailCommon>() {
        @Override
        public HDDetailCommon createFromParcel(Parcel source) {
            return new HDDetailCommon(source);
        }

        @Override
        public HDDetailCommon[] newArray(int size) {
            return new HDDetailCommon[size];
        }
    };
}
