/*
 * Wraps the "reach_give" list of GiftProductList items together with the Data fields, and sends
 * only that list through a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftReachGive extends Data implements Parcelable {

    @SerializedName("reach_give")
    private List<GiftProductList> reachGive;

    public List<GiftProductList> getReachGive() {
        return reachGive;
    }

    /**
     * Returns this so the call can be chained.
     */
    public GiftReachGive setReachGive(List<GiftProductList> reachGive) {
        this.reachGive = reachGive;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element's own fields. The constructor must
        // use GiftProductList.CREATOR to read them, and a null list comes back null.
        dest.writeTypedList(this.reachGive);
    }

    public GiftReachGive() {
    }

    protected GiftReachGive(Parcel in) {
        this.reachGive = in.createTypedArrayList(GiftProductList.CREATOR);
    }

    public static final Creator<GiftReachGive> CREATOR = new Creator<GiftReachGive>() {
        @Override
        public GiftReachGive createFromParcel(Parcel source) {
            return new GiftReachGive(source);
        }

        @Override
        public GiftReachGive[] newArray(int size) {
            return new GiftReachGive[size];
        }
    };
}
