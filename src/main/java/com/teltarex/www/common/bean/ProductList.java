/*
 * Holds one page of a listing as six lists, each bound by Gson to its JSON key. The page travels
 * between Android components as a Parcelable. writeToParcel writes the six lists as typed lists,
 * and the Parcel constructor rebuilds them in the same order, using each element type's CREATOR.
 * The class also extends Data and implements Serializable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a product listing (category, topic, restaurant or search) with the tabs, filters,
 * slides and places of origin that go with it. Any list may be missing and is then null.
 */
public class ProductList extends Data implements Parcelable, Serializable {

    @SerializedName("product_list")
    private List<Product> productList;
    /**
     * Category entries are turned into Category objects by Gson. In a Parcel they are rebuilt
     * through Category.CREATOR.
     */
    @SerializedName("category_list")
    private List<Category> categoryList;
    @SerializedName("category_ad_list")
    private List<CategoryAd> categoryAdList;
    @SerializedName("dimension_list")
    private List<Dimension> dimensionList;
    @SerializedName("slide_ad_list")
    private List<SlideAd> slideAdList;
    @SerializedName("place_of_origin_list")
    private List<PlaceOrOrigin> placeOrOriginList;

    public List<Product> getProductList() {
        return productList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<CategoryAd> getCategoryAdList() {
        return categoryAdList;
    }

    public List<Dimension> getDimensionList() {
        return dimensionList;
    }

    public List<SlideAd> getSlideAdList() {
        return slideAdList;
    }

    public List<PlaceOrOrigin> getPlaceOrOriginList() {
        return placeOrOriginList;
    }

    public ProductList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each element's own fields without its class name, so the reader
        // must already know the element type. A null list is written as a marker and comes back
        // null.
        dest.writeTypedList(this.productList);
        dest.writeTypedList(this.categoryList);
        dest.writeTypedList(this.categoryAdList);
        dest.writeTypedList(this.dimensionList);
        dest.writeTypedList(this.slideAdList);
        dest.writeTypedList(this.placeOrOriginList);
    }

    /**
     * Rebuilds the lists in the same order writeToParcel wrote them. Each list uses its element
     * type's CREATOR, so Category, CategoryAd, Dimension, SlideAd, PlaceOrOrigin and Product must
     * each expose one.
     */
    protected ProductList(Parcel in) {
        this.productList = in.createTypedArrayList(Product.CREATOR);
        this.categoryList = in.createTypedArrayList(Category.CREATOR);
        this.categoryAdList = in.createTypedArrayList(CategoryAd.CREATOR);
        this.dimensionList = in.createTypedArrayList(Dimension.CREATOR);
        this.slideAdList = in.createTypedArrayList(SlideAd.CREATOR);
        this.placeOrOriginList = in.createTypedArrayList(PlaceOrOrigin.CREATOR);
    }

    /**
     * Android looks up this static CREATOR by name when it rebuilds a ProductList from a Parcel.
     */
    public static final Creator<ProductList> CREATOR = new Creator<ProductList>() {
        @Override
        public ProductList createFromParcel(Parcel source) {
            return new ProductList(source);
        }

        @Override
        public ProductList[] newArray(int size) {
            return new ProductList[size];
        }
    };
}
