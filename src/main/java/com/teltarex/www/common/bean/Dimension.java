/*
 * Holds one filter's name and the labels that can be picked, as Gson reads them, and can be passed
 * as a Parcel or through Java serialization; Parcel writing and reading keep the order name, then
 * label.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One filter of a product list, such as brand or origin, with the labels that can be picked.
 */
public class Dimension implements Parcelable, Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class's members, and any
     * change to them makes earlier serialized copies unreadable.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("label")
    private List<Label> label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Label> getLabel() {
        return label;
    }

    public void setLabel(List<Label> label) {
        this.label = label;
    }

    public Dimension() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.label);
    }

    protected Dimension(Parcel in) {
        this.name = in.readString();
        // Each label is rebuilt through Label's CREATOR; a null list comes back as null.
        this.label = in.createTypedArrayList(Label.CREATOR);
    }

    public static final Creator<Dimension> CREATOR = new Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(Parcel source) {
            return new Dimension(source);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };
}
