/*
 * Holds one node of the category tree as Gson reads it from JSON, where child nests further
 * Category objects to any depth and cate_ads carries the banners. The same object can move between
 * Android components as a Parcel or be written with Java serialization. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (id, name, image, child, cateAds),
 * because Parcel data carries no field names.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product category with its child categories and its banners. The categories screen caches the
 * list to a file, so it is Serializable as well as Parcelable.
 */
public class Category implements Serializable, Parcelable {

    /**
     * Kept fixed so serialized copies stay readable after compatible field changes; changing it
     * makes data written earlier fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    @SerializedName("child")
    private List<Category> child;

    @SerializedName("cate_ads")
    private List<CateAd> cateAds;

    public String getId() {
        return id;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * Category().setId(id).setName(name).
     */
    public Category setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Category setName(String name) {
        this.name = name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Category setImage(String image) {
        this.image = image;
        return this;
    }

    public List<Category> getChild() {
        return child;
    }

    public Category setChild(List<Category> child) {
        this.child = child;
        return this;
    }

    public List<CateAd> getCateAds() {
        return cateAds;
    }

    public Category setCateAds(List<CateAd> cateAds) {
        this.cateAds = cateAds;
        return this;
    }

    public Category() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        // A null list is written as a marker that createTypedArrayList turns back into null, so a
        // missing child list stays null rather than becoming empty.
        dest.writeTypedList(this.child);
        dest.writeTypedList(this.cateAds);
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        // Reading child recurses through CREATOR for each nested category, so a deep tree is
        // rebuilt level by level.
        this.child = in.createTypedArrayList(Category.CREATOR);
        this.cateAds = in.createTypedArrayList(CateAd.CREATOR);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
