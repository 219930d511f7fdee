/*
 * Holds the cart's new-user gift block: a title, an image, a list of gift items and a reminder
 * line, mapped by Gson. The class is both Serializable and Parcelable. Its Parcel form writes
 * title, image, the item list, then remind, and the Parcel constructor reads them back in that
 * order.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartNewRegGift implements Serializable, Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("image")
    private String image;
    @SerializedName("product")
    private List<CartNewRegGiftItem> product;
    @SerializedName("remind")
    private String remind;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<CartNewRegGiftItem> getProduct() {
        return product;
    }

    public void setProduct(List<CartNewRegGiftItem> product) {
        this.product = product;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    /**
     * This is the only constructor, and it takes a Parcel. The item list is rebuilt through
     * CartNewRegGiftItem.CREATOR and stays null if null was written.
     */
    protected CartNewRegGift(Parcel in) {
        title = in.readString();
        image = in.readString();
        product = in.createTypedArrayList(CartNewRegGiftItem.CREATOR);
        remind = in.readString();
    }

    public static final Creator<CartNewRegGift> CREATOR = new Creator<CartNewRegGift>() {
        @Override
        public CartNewRegGift createFromParcel(Parcel in) {
            return new CartNewRegGift(in);
        }

        @Override
        public CartNewRegGift[] newArray(int size) {
            return new CartNewRegGift[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(image);
        // writeTypedList writes the item count before the items, and it requires
        // CartNewRegGiftItem to be Parcelable.
        dest.writeTypedList(product);
        dest.writeString(remind);
    }
}
