/*
 * Holds a flash-sale floor: its title, link and remaining time, the products on sale, and previews
 * of the next sale. Gson fills the server fields. mCountDown is written by the running countdown
 * through its setter. writeToParcel and the protected constructor handle all six fields in one
 * order, rebuilding the lists through Product.CREATOR and NextCountDownBean.CREATOR.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A flash-sale floor of the home page. unixtime is the number of seconds the sale still runs;
 * next_product previews the next sale.
 */
public class LastMinuteStorey implements Parcelable, Serializable {

    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    /**
     * This is a string of seconds, so it must be parsed before the countdown can start from it.
     */
    @SerializedName("unixtime")
    private String unixtime;
    @SerializedName("products")
    private List<Product> products;
    @SerializedName("next_product")
    private List<NextCountDownBean> nextProduct;
    /**
     * Seconds left as the running countdown last saw them.
     */
    private String mCountDown;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUnixtime() {
        return unixtime;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<NextCountDownBean> getNextProduct() {
        return nextProduct;
    }

    public String getmCountDown() {
        return mCountDown;
    }

    /**
     * This is the only setter. It lets the countdown record the seconds it last showed, and that
     * value is included when the floor is parceled.
     */
    public void setmCountDown(String mCountDown) {
        this.mCountDown = mCountDown;
    }

    public LastMinuteStorey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.unixtime);
        // Each list is written as its size followed by each element's own fields. A null list
        // becomes a marker that reads back as null.
        dest.writeTypedList(this.products);
        dest.writeTypedList(this.nextProduct);
        dest.writeString(this.mCountDown);
    }

    protected LastMinuteStorey(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.unixtime = in.readString();
        // The element type of each list decides which CREATOR rebuilds it. Swapping these two
        // reads would parse product data as previews.
        this.products = in.createTypedArrayList(Product.CREATOR);
        this.nextProduct = in.createTypedArrayList(NextCountDownBean.CREATOR);
        // This is read last because it is written last.
        this.mCountDown = in.readString();
    }

    public static final Creator<LastMinuteStorey> CREATOR = new Creator<LastMinuteStorey>() {
        @Override
        public LastMinuteStorey createFromParcel(Parcel source) {
            return new LastMinuteStorey(source);
        }

        @Override
        public LastMinuteStorey[] newArray(int size) {
            return new LastMinuteStorey[size];
        }
    };
}
