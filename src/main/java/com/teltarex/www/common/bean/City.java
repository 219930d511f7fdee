/*
 * Holds one delivery city, or a region whose cities sit in child, as Gson reads it, and can be
 * passed as a Parcel or written with Java serialization. getName picks one of the four stored
 * names from the language CoApp reports at call time, so the same object shows a different name
 * after the app language changes. Parcel writing and reading share one field order: cityId, pId,
 * the four names, then child.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.teltarex.www.common.CoApp;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery city with its name in each app language. A city with children is a region whose
 * cities are picked on a second screen.
 */
public class City implements Serializable, Parcelable {

    /**
     * Fixed so Java-serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("pid")
    private String pId;

    @SerializedName("name_zh")
    private String nameZh;

    @SerializedName("name_en")
    private String nameEn;

    @SerializedName("name_fr")
    private String nameFr;

    @SerializedName("name_jp")
    private String nameJp;

    @SerializedName("child")
    private List<City> child;

    /**
     * The name in the app's current language: zh, fr and jp have their own, anything else gets
     * the English name.
     */
    public String getName() {
        // The language is read on every call rather than stored, so this object caches no name.
        String language = CoApp.getCoApp().getLanguage();
        if ("zh".equals(language)) {
            // The field for the language is returned as it is, with no fallback, so a city without
            // name_zh gives null here even when name_en is set.
            return nameZh;
        } else if ("fr".equals(language)) {
            return nameFr;
        } else if ("jp".equals(language)) {
            return nameJp;
        }
        // Any other language code, and null, reaches this line; for example, de gives the English
        // name.
        return nameEn;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public String getNameJp() {
        return nameJp;
    }

    public void setNameJp(String nameJp) {
        this.nameJp = nameJp;
    }

    public List<City> getChild() {
        return child;
    }

    public void setChild(List<City> child) {
        this.child = child;
    }

    public City() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityId);
        dest.writeString(this.pId);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameEn);
        dest.writeString(this.nameFr);
        dest.writeString(this.nameJp);
        dest.writeTypedList(this.child);
    }

    protected City(Parcel in) {
        this.cityId = in.readString();
        this.pId = in.readString();
        this.nameZh = in.readString();
        this.nameEn = in.readString();
        this.nameFr = in.readString();
        this.nameJp = in.readString();
        // Nested cities are rebuilt through CREATOR, so a region's children come back as full City
        // objects; a null child list stays null.
        this.child = in.createTypedArrayList(City.CREATOR);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
