/*
 * Holds a rule text and a list of sub-texts parsed from JSON, and can be sent in a Parcel or
 * through Java serialization.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CloseRuleBean implements Parcelable,Serializable {

    @SerializedName("text")
    private String text;
    @SerializedName("sub_text")
    private List<String> sub_text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getSub_text() {
        return sub_text;
    }

    public void setSub_text(List<String> sub_text) {
        this.sub_text = sub_text;
    }

    /**
     * Reads text and then sub_text, matching the order in writeToParcel; a null list written by
     * writeStringList comes back as null. This is the only constructor the class declares.
     */
    protected CloseRuleBean(Parcel in) {
        text = in.readString();
        sub_text = in.createStringArrayList();
    }

    /**
     * Android finds this field by its name to rebuild instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<CloseRuleBean> CREATOR = new Creator<CloseRuleBean>() {
        @Override
        public CloseRuleBean createFromParcel(Parcel in) {
            return new CloseRuleBean(in);
        }

        @Override
        public CloseRuleBean[] newArray(int size) {
            return new CloseRuleBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeStringList(sub_text);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
