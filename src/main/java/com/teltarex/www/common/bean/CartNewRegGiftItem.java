/*
 * Holds one selectable gift product as Gson decodes it: names, prices and images as text, the
 * checked flag, and a nested special status object. It travels between components either by Java
 * serialization or as a Parcelable. For the parcel, eight strings are written in declaration order
 * and then the special status, and the Parcel constructor reads them back in that same order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One product a new customer can pick as a gift in the cart. checked is "1" for the picked one.
 */
public class CartNewRegGiftItem implements Serializable, Parcelable {

    /**
     * Pinned so serialized gifts read back after rebuilds while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    /**
     * price and originPrice are both plain text, so comparing them needs parsing first: as
     * strings, "12.00" sorts before "9.90".
     */
    @SerializedName("price")
    private String price;

    @SerializedName("origin_price")
    private String originPrice;

    @SerializedName("product_unit")
    private String productUnit;

    @SerializedName("sale_img")
    private String saleImg;

    /**
     * Held as text; if the JSON sends the number 1, Gson stores it here as "1".
     */
    @SerializedName("checked")
    private String checked;

    @SerializedName("special_status")
    private SpecialStatus specialStatus;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public String getSaleImg() {
        return saleImg;
    }

    public void setSaleImg(String saleImg) {
        this.saleImg = saleImg;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public SpecialStatus getSpecialStatus() {
        return specialStatus;
    }

    public void setSpecialStatus(SpecialStatus specialStatus) {
        this.specialStatus = specialStatus;
    }

    public CartNewRegGiftItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeString(originPrice);
        dest.writeString(productUnit);
        dest.writeString(saleImg);
        dest.writeString(checked);
        // The nested status comes last, written with its class name or a null marker, so a missing
        // status reads back as null.
        dest.writeParcelable(specialStatus, flags);
    }

    protected CartNewRegGiftItem(Parcel in) {
        productId = in.readString();
        name = in.readString();
        image = in.readString();
        price = in.readString();
        originPrice = in.readString();
        productUnit = in.readString();
        saleImg = in.readString();
        checked = in.readString();
        // SpecialStatus's class loader lets readParcelable resolve the stored class name to that
        // type's creator.
        specialStatus = in.readParcelable(SpecialStatus.class.getClassLoader());
    }

    /**
     * Lets the platform rebuild gifts, and arrays of them, from a Parcel.
     */
    public static final Creator<CartNewRegGiftItem> CREATOR = new Creator<CartNewRegGiftItem>() {
        @Override
        public CartNewRegGiftItem createFromParcel(Parcel in) {
            return new CartNewRegGiftItem(in);
        }

        @Override
        public CartNewRegGiftItem[] newArray(int size) {
            return new CartNewRegGiftItem[size];
        }
    };
}
