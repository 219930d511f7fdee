/*
 * Models the delivery area tree that Gson reads from one server answer, with each level nested in
 * location under its parent. Unlike City it has no getName, so callers pick among the four stored
 * names themselves. It is neither Parcelable nor Serializable.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A node of the delivery area tree: province, city or district, named in each app language. The
 * answer itself is the root, whose location holds the provinces.
 */
public class DeliveryCity extends Data {

    @SerializedName("id")
    private String id;

    @SerializedName("name_zh")
    private String nameZh;

    @SerializedName("name_en")
    private String nameEn;

    @SerializedName("name_fr")
    private String nameFr;

    @SerializedName("name_jp")
    private String nameJp;

    /**
     * Where the JSON has no location key, this stays null, so code walking the tree must stop on
     * null as well as on an empty list.
     */
    @SerializedName("location")
    private List<DeliveryCity> location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<DeliveryCity> getLocation() {
        return location;
    }

    public void setLocation(List<DeliveryCity> location) {
        this.location = location;
    }
}
