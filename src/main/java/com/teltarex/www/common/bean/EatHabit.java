/*
 * Holds one eating habit option as Gson reads it, together with whether it is ticked, and passes
 * it between components as a Parcel in the order id, name, select.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An eating habit the customer can tick. select is "1" when ticked.
 */
public class EatHabit implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("select")
    private String select;

    public String getId() {
        return id;
    }

    public EatHabit setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public EatHabit setName(String name) {
        this.name = name;
        return this;
    }

    public String getSelect() {
        return select;
    }

    /**
     * Takes text rather than a boolean, and returns this so it chains with setId and setName.
     */
    public EatHabit setSelect(String select) {
        this.select = select;
        return this;
    }

    public EatHabit() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // select is also sent as a string, so a null or unticked value comes back exactly as it
        // was written.
        dest.writeString(this.select);
    }

    protected EatHabit(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.select = in.readString();
    }

    /**
     * Parcelable.Creator is the same type the other classes refer to as Creator; Android uses it
     * to rebuild an EatHabit from a Parcel.
     */
    public static final Parcelable.Creator<EatHabit> CREATOR = new Parcelable.Creator<EatHabit>() {
        @Override
        public EatHabit createFromParcel(Parcel source) {
            return new EatHabit(source);
        }

        @Override
        public EatHabit[] newArray(int size) {
            return new EatHabit[size];
        }
    };
}
