/*
 * Holds one filter value. The server's id and name are read-only, and the select flag can be
 * toggled by the screen. It is Parcelable and Serializable, so a list of labels with their
 * selection can be handed to another component or serialized.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A filter value of a listing dimension; the ids of the selected ones are sent as the filter.
 * select is screen state.
 */
public class Label implements Parcelable, Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * This field has no SerializedName. Gson maps it by field name, so it starts false unless the
     * JSON has a select key.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Label() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The selection travels as a byte, 1 for true and 0 for false. The constructor reads any
        // non-zero byte as true, so a selection survives being parceled.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected Label(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            return new Label(source);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
