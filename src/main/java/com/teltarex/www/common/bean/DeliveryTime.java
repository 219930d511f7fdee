/*
 * Holds the delivery time grid Gson reads from the server and passes it between screens as a
 * Parcel. writeToParcel and the Parcel constructor follow one order: the date list, the time
 * labels, frequency, then tips.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The delivery time grid: the dates with their periods, the period labels, how many slots may be
 * picked (frequency) and an optional tip.
 */
public class DeliveryTime implements Parcelable {

    @SerializedName("date")
    private List<DeliveryDate> date;

    @SerializedName("time")
    private List<String> time;

    /**
     * Kept as text; a caller that needs a number must parse it, and nothing here handles a missing
     * or non-numeric value.
     */
    @SerializedName("frequency")
    private String frequency;

    /**
     * Optional, so this is null when the answer has no tips key.
     */
    @SerializedName("tips")
    private String tips;

    public List<DeliveryDate> getDate() {
        return date;
    }

    public void setDate(List<DeliveryDate> date) {
        this.date = date;
    }

    public List<String> getTime() {
        return time;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public DeliveryTime() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // date is rebuilt through DeliveryDate's CREATOR on reading and time as a plain string
        // list; each comes back null if it was written as null.
        dest.writeTypedList(this.date);
        dest.writeStringList(this.time);
        dest.writeString(this.frequency);
        dest.writeString(this.tips);
    }

    protected DeliveryTime(Parcel in) {
        this.date = in.createTypedArrayList(DeliveryDate.CREATOR);
        this.time = in.createStringArrayList();
        this.frequency = in.readString();
        this.tips = in.readString();
    }

    public static final Creator<DeliveryTime> CREATOR = new Creator<DeliveryTime>() {
        @Override
        public DeliveryTime createFromParcel(Parcel source) {
            return new DeliveryTime(source);
        }

        @Override
        public DeliveryTime[] newArray(int size) {
            return new DeliveryTime[size];
        }
    };
}
