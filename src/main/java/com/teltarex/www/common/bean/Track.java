/*
 * Holds an order's delivery track as Gson fills it from JSON, and passes it between components as
 * a Parcelable. Two single positions, the position list and three strings are written in one fixed
 * order. The Parcel constructor must read them back in that same order. Location has to be
 * Parcelable, because both the single positions and the list go through its own parceling.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Delivery track of an order. Positions are latitude/longitude strings; track_info holds the
 * driver's positions, the last one being the current. delivery_status "0" means not on the way
 * yet and "2" delivered; rate is the share of the route done, from 0 to 1.
 */
public class Track extends Data implements Parcelable {

    @SerializedName("warehouse_position")
    private Location warehousePosition;
    @SerializedName("customer_position")
    private Location customerPosition;
    @SerializedName("track_info")
    private List<Location> trackInfo;
    @SerializedName("rate")
    private String rate;
    @SerializedName("distance")
    private String distance;
    @SerializedName("delivery_status")
    private String deliveryStatus;

    public Location getWarehousePosition() {
        return warehousePosition;
    }

    public Location getCustomerPosition() {
        return customerPosition;
    }

    /**
     * The last element is the driver's current position. With three entries that is index 2. The
     * list is null when the answer lacked track_info.
     */
    public List<Location> getTrackInfo() {
        return trackInfo;
    }

    /**
     * Kept as text. For example, "0.5" means half the route is done, so callers must parse it
     * before using it in any calculation.
     */
    public String getRate() {
        return rate;
    }

    public String getDistance() {
        return distance;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public Track() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.warehousePosition, flags);
        dest.writeParcelable(this.customerPosition, flags);
        // Each Location goes through its own writeToParcel. A null list comes back as null.
        dest.writeTypedList(this.trackInfo);
        dest.writeString(this.rate);
        dest.writeString(this.distance);
        dest.writeString(this.deliveryStatus);
    }

    /**
     * The read order must match writeToParcel exactly: the warehouse position, the customer
     * position, the list, then rate, distance and status.
     */
    protected Track(Parcel in) {
        this.warehousePosition = in.readParcelable(Location.class.getClassLoader());
        this.customerPosition = in.readParcelable(Location.class.getClassLoader());
        this.trackInfo = in.createTypedArrayList(Location.CREATOR);
        this.rate = in.readString();
        this.distance = in.readString();
        this.deliveryStatus = in.readString();
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel source) {
            return new Track(source);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
