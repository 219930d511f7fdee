/*
 * Holds one profession from the job list, with an id and a display name. Both are filled by Gson
 * and carried through a Parcel in field order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A profession; id is what the profile sends back.
 */
public class Job implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Job() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before name, and the Parcel constructor reads them in that same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected Job(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };
}
