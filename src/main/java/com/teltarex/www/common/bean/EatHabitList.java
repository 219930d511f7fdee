/*
 * Wraps the JSON "list" array of EatHabit items along with the inherited Data fields, and parcels
 * only that list.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EatHabitList extends Data implements Parcelable {

    @SerializedName("list")
    private List<EatHabit> eatHabitList;

    public List<EatHabit> getEatHabitList() {
        return eatHabitList;
    }

    public EatHabitList setEatHabitList(List<EatHabit> eatHabitList) {
        this.eatHabitList = eatHabitList;
        return this;
    }

    public EatHabitList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the count and each EatHabit's fields without class names. The constructor
        // rebuilds them with EatHabit.CREATOR; a null list is read back as null, while the
        // inherited Data fields stay null.
        dest.writeTypedList(this.eatHabitList);
    }

    protected EatHabitList(Parcel in) {
        this.eatHabitList = in.createTypedArrayList(EatHabit.CREATOR);
    }

    public static final Parcelable.Creator<EatHabitList> CREATOR = new Parcelable.Creator<EatHabitList>() {
        @Override
        public EatHabitList createFromParcel(Parcel source) {
            return new EatHabitList(source);
        }

        @Override
        public EatHabitList[] newArray(int size) {
            return new EatHabitList[size];
        }
    };
}
