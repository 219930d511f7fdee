/*
 * Represents one group of cart products that share a sale: the sale name and description, a title,
 * a link URL and the product list, mapped from JSON by Gson. Most setters return this for
 * chaining, but setSaleDescription returns void. The product list is parcelled as a typed list, so
 * each CartProduct flattens itself through its own writeToParcel and comes back through
 * CartProduct.CREATOR.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartGroup implements Parcelable {

    @SerializedName("sale_name")
    private String saleName;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    @SerializedName("product")
    private List<CartProduct> product;

    @SerializedName("sale_description")
    private String saleDescription;

    public String getSaleName() {
        return saleName;
    }

    public CartGroup setSaleName(String saleName) {
        this.saleName = saleName;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CartGroup setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CartGroup setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<CartProduct> getProduct() {
        return product;
    }

    public CartGroup setProduct(List<CartProduct> product) {
        this.product = product;
        return this;
    }

    public String getSaleDescription() {
        return saleDescription;
    }

    public void setSaleDescription(String saleDescription) {
        this.saleDescription = saleDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written order is saleName, url, title, product, then saleDescription. The Parcel
        // constructor must read in this same order.
        dest.writeString(this.saleName);
        dest.writeString(this.url);
        dest.writeString(this.title);
        // A null product list is written as a marker that createTypedArrayList turns back into
        // null, not into an empty list.
        dest.writeTypedList(this.product);
        dest.writeString(this.saleDescription);
    }

    public CartGroup() {
    }

    /**
     * Mirrors writeToParcel step for step, reading product fourth, between title and
     * saleDescription.
     */
    protected CartGroup(Parcel in) {
        this.saleName = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.product = in.createTypedArrayList(CartProduct.CREATOR);
        this.saleDescription = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels a CartGroup,
     * including when the CartGroup is an element of Cart's group list.
     */
    public static final Parcelable.Creator<CartGroup> CREATOR = new Parcelable.Creator<CartGroup>() {
        @Override
        public CartGroup createFromParcel(Parcel source) {
            return new CartGroup(source);
        }

        @Override
        public CartGroup[] newArray(int size) {
            return new CartGroup[size];
        }
    };
}
