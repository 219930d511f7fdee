/*
 * Gson fills the title and event from JSON, and the pair moves between components as a Parcel,
 * title first, then event.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How to get an order's detail sheet: a title and an optional event.
 */
public class DownOrder implements Parcelable {

    @SerializedName("title")
    private String title;

    @SerializedName("event")
    private AlertEvent event;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AlertEvent getEvent() {
        return event;
    }

    public void setEvent(AlertEvent event) {
        this.event = event;
    }

    public DownOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeParcelable stores the event's class name with it and writes a null event as a
        // marker, so an order without an event round-trips as null.
        dest.writeParcelable(event, flags);
    }

    protected DownOrder(Parcel in) {
        title = in.readString();
        // The class loader lets readParcelable find AlertEvent's CREATOR when rebuilding it.
        event = in.readParcelable(AlertEvent.class.getClassLoader());
    }

    public static final Creator<DownOrder> CREATOR = new Creator<DownOrder>() {
        @Override
        public DownOrder createFromParcel(Parcel in) {
            return new DownOrder(in);
        }

        @Override
        public DownOrder[] newArray(int size) {
            return new DownOrder[size];
        }
    };
}
