/*
 * Describes one product line in the cart: id, name, unit, image, price, subtotal, quantity,
 * selection, promotion id, notice lines, and flag fields such as isGift and cannotChangeQty. Gson
 * maps all of these as Strings. Every setter returns this, so several fields can be set in one
 * chained expression. For Parcel transfer, writeToParcel writes fourteen Strings plus one String
 * list, and the Parcel constructor reads them in the same sequence.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartProduct implements Parcelable {

    @SerializedName("product_id")
    private String productId;

    @SerializedName("price")
    private String price;

    @SerializedName("subtotal")
    private String subtotal;

    @SerializedName("select")
    private String select;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("sales_promotion_id")
    private String salesPromotionId;

    @SerializedName("name")
    private String name;

    @SerializedName("product_unit")
    private String productUnit;

    @SerializedName("image")
    private String image;

    @SerializedName("issale")
    private String issale;

    /**
     * This is a list of plain strings, so it is parcelled with writeStringList instead of
     * writeTypedList.
     */
    @SerializedName("cart_notice")
    private List<String> cartNotice;

    @SerializedName("is_gift")
    private String isGift;

    @SerializedName("is_wine")
    private String isWine;

    @SerializedName("is_points_product")
    private String isPointsProduct;

    @SerializedName("cannot_change_qty")
    private String cannotChangeQty;

    public String getProductId() {
        return productId;
    }

    public CartProduct setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public CartProduct setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public CartProduct setSubtotal(String subtotal) {
        this.subtotal = subtotal;
        return this;
    }

    public String getSelect() {
        return select;
    }

    public CartProduct setSelect(String select) {
        this.select = select;
        return this;
    }

    public String getQuantity() {
        return quantity;
    }

    public CartProduct setQuantity(String quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getSalesPromotionId() {
        return salesPromotionId;
    }

    public CartProduct setSalesPromotionId(String salesPromotionId) {
        this.salesPromotionId = salesPromotionId;
        return this;
    }

    public String getName() {
        return name;
    }

    public CartProduct setName(String name) {
        this.name = name;
        return this;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public CartProduct setProductUnit(String productUnit) {
        this.productUnit = productUnit;
        return this;
    }

    public String getImage() {
        return image;
    }

    public CartProduct setImage(String image) {
        this.image = image;
        return this;
    }

    public String getIssale() {
        return issale;
    }

    public CartProduct setIssale(String issale) {
        this.issale = issale;
        return this;
    }

    public List<String> getCartNotice() {
        return cartNotice;
    }

    public CartProduct setCartNotice(List<String> cartNotice) {
        this.cartNotice = cartNotice;
        return this;
    }

    public String getIsGift() {
        return isGift;
    }

    public CartProduct setIsGift(String isGift) {
        this.isGift = isGift;
        return this;
    }

    public String getIsWine() {
        return isWine;
    }

    public CartProduct setIsWine(String isWine) {
        this.isWine = isWine;
        return this;
    }

    public String getIsPointsProduct() {
        return isPointsProduct;
    }

    public CartProduct setIsPointsProduct(String isPointsProduct) {
        this.isPointsProduct = isPointsProduct;
        return this;
    }

    public String getCannotChangeQty() {
        return cannotChangeQty;
    }

    public CartProduct setCannotChangeQty(String cannotChangeQty) {
        this.cannotChangeQty = cannotChangeQty;
        return this;
    }

    /**
     * This no-arg constructor builds a product in code, and Gson uses it before filling the fields
     * by reflection.
     */
    public CartProduct() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value takes the next slot in the Parcel and nothing is keyed by name. Inserting a field
     * here without the same insertion in the Parcel constructor shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.price);
        dest.writeString(this.subtotal);
        dest.writeString(this.select);
        dest.writeString(this.quantity);
        dest.writeString(this.salesPromotionId);
        dest.writeString(this.name);
        dest.writeString(this.productUnit);
        dest.writeString(this.image);
        dest.writeString(this.issale);
        // writeStringList writes the count and then each String. It sits between issale and
        // isGift, and the reader calls createStringArrayList at that same point.
        dest.writeStringList(this.cartNotice);
        dest.writeString(this.isGift);
        dest.writeString(this.isWine);
        dest.writeString(this.isPointsProduct);
        dest.writeString(this.cannotChangeQty);
    }

    /**
     * Reads in write order. For example, quantity is the fifth readString because productId,
     * price, subtotal and select were written before it.
     */
    protected CartProduct(Parcel in) {
        this.productId = in.readString();
        this.price = in.readString();
        this.subtotal = in.readString();
        this.select = in.readString();
        this.quantity = in.readString();
        this.salesPromotionId = in.readString();
        this.name = in.readString();
        this.productUnit = in.readString();
        this.image = in.readString();
        this.issale = in.readString();
        // createStringArrayList returns null when a null list was written, so callers of
        // getCartNotice still need a null check.
        this.cartNotice = in.createStringArrayList();
        this.isGift = in.readString();
        this.isWine = in.readString();
        this.isPointsProduct = in.readString();
        this.cannotChangeQty = in.readString();
    }

    /**
     * Android looks up this CREATOR by name, and CartGroup passes it to createTypedArrayList to
     * rebuild each product.
     */
    public static final Parcelable.Creator<CartProduct> CREATOR = new Parcelable.Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel source) {
            return new CartProduct(source);
        }

        // Gives a correctly typed array when Parcel code unparcels an array of CartProduct.
        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };
}
