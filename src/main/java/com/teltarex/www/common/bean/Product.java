/*
 * Holds one product exactly as the server sends it. Every price and quantity is kept as a string,
 * and the label images come as a list of strings. Gson fills each field from its JSON key. select
 * is the only field with a setter, so it is the one value the app changes after parsing. The
 * product also travels between Android components as a Parcelable, nested SpecialStatus included,
 * and implements Serializable.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A product as lists, the cart, orders and the home page show it. Prices and quantities are
 * formatted strings. select ("1" or "0") marks a chosen gift.
 */
public class Product implements Parcelable, Serializable {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("name")
    private String name;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("image")
    private String image;
    @SerializedName("price")
    private String price;
    @SerializedName("origin_price")
    private String originPrice;
    @SerializedName("product_unit")
    private String productUnit;
    @SerializedName("location")
    private String location;
    /**
     * Each label is a separate string. A missing key leaves the list null, not empty.
     */
    @SerializedName("label_image")
    private List<String> labelImage;
    /**
     * Must itself be Parcelable, because writeToParcel stores it with writeParcelable.
     */
    @SerializedName("special_status")
    private SpecialStatus specialStatus;
    @SerializedName("sales_img")
    private String salesImg;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("category")
    private String category;
    @SerializedName("select")
    private String select;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public String getLocation() {
        return location;
    }

    public List<String> getLabelImage() {
        return labelImage;
    }

    public SpecialStatus getSpecialStatus() {
        return specialStatus;
    }

    public String getSalesImg() {
        return salesImg;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCategory() {
        return category;
    }

    public String getSelect() {
        return select;
    }

    /**
     * Stores the given string unchanged, with no check that it is "1" or "0".
     */
    public void setSelect(String select) {
        this.select = select;
    }

    public Product() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.subName);
        dest.writeString(this.image);
        dest.writeString(this.price);
        dest.writeString(this.originPrice);
        dest.writeString(this.productUnit);
        dest.writeString(this.location);
        // writeStringList writes a count and then each string. createStringArrayList reads this
        // back as an ArrayList, and a null list comes back null.
        dest.writeStringList(this.labelImage);
        // writeParcelable stores the class name before the object's content. This lets
        // readParcelable find SpecialStatus's CREATOR again; a null value is also handled.
        dest.writeParcelable(this.specialStatus, flags);
        dest.writeString(this.salesImg);
        dest.writeString(this.quantity);
        dest.writeString(this.category);
        dest.writeString(this.select);
    }

    /**
     * Reads all fourteen values in exactly the order writeToParcel wrote them. A new field has to
     * be added at the same position in both methods.
     */
    protected Product(Parcel in) {
        this.productId = in.readString();
        this.name = in.readString();
        this.subName = in.readString();
        this.image = in.readString();
        this.price = in.readString();
        this.originPrice = in.readString();
        this.productUnit = in.readString();
        this.location = in.readString();
        this.labelImage = in.createStringArrayList();
        // Passing SpecialStatus's class loader lets the Parcel resolve the class name it stored
        // when it unmarshals the object.
        this.specialStatus = in.readParcelable(SpecialStatus.class.getClassLoader());
        this.salesImg = in.readString();
        this.quantity = in.readString();
        this.category = in.readString();
        this.select = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name. ProductList, ReachGive and SeriesProduct also
     * use it to rebuild their typed product lists.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
