/*
 * Holds one history entry's type, time, points and content, all as strings. Gson fills the fields
 * and the entry travels between components as a Parcelable. No field is parsed or checked, so
 * points stays text exactly as the server sent it.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the points history.
 */
public class Point implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("time")
    private String time;
    @SerializedName("points")
    private String points;
    @SerializedName("content")
    private String content;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getPoints() {
        return points;
    }

    public String getContent() {
        return content;
    }

    public Point() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in field order. The Parcel constructor must read them in the same
     * order, because a Parcel stores values by position and not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.time);
        dest.writeString(this.points);
        dest.writeString(this.content);
    }

    /**
     * Reads type, time, points and content in that order, mirroring writeToParcel.
     */
    protected Point(Parcel in) {
        this.type = in.readString();
        this.time = in.readString();
        this.points = in.readString();
        this.content = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a Point from a Parcel.
     */
    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
