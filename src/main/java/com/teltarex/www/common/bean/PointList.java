/*
 * Carries a list of Point entries and a points string from JSON. It parcels the list first and the
 * string second.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointList extends Data implements Parcelable {
    @SerializedName("list")
    private List<Point> list;
    @SerializedName("points")
    private String points;

    public List<Point> getList() {
        return list;
    }

    public void setList(List<Point> list) {
        this.list = list;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Gson uses this no-argument constructor when it builds the object from JSON.
     */
    public PointList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes only each Point's fields, without its class name, so the
        // constructor must read with Point.CREATOR. A null list round-trips as null.
        dest.writeTypedList(this.list);
        dest.writeString(this.points);
    }

    protected PointList(Parcel in) {
        this.list = in.createTypedArrayList(Point.CREATOR);
        this.points = in.readString();
    }

    public static final Parcelable.Creator<PointList> CREATOR = new Parcelable.Creator<PointList>() {
        @Override
        public PointList createFromParcel(Parcel source) {
            return new PointList(source);
        }

        @Override
        public PointList[] newArray(int size) {
            return new PointList[size];
        }
    };
}
