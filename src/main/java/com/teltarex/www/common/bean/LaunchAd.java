/*
 * Wraps the launch-screen advert on top of the shared Data response type. Gson fills the single ad
 * field. Parceling nests the Ad through writeParcelable, and the Ad's own CREATOR restores its six
 * string fields in order. Neither class has setters, so values come only from JSON or a parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Launch screen advert. ad is null when there is none.
 */
public class LaunchAd extends Data implements Parcelable {

    @SerializedName("ad")
    private Ad ad;

    public Ad getAd() {
        return ad;
    }

    public LaunchAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the Ad's class name and then its fields. A null ad becomes a null
        // marker, so the no-advert case survives the round trip.
        dest.writeParcelable(this.ad, flags);
    }

    protected LaunchAd(Parcel in) {
        // The class loader of Ad is passed so the class name stored in the parcel can be resolved.
        // The result is null if no ad was written.
        this.ad = in.readParcelable(Ad.class.getClassLoader());
    }

    public static final Creator<LaunchAd> CREATOR = new Creator<LaunchAd>() {
        @Override
        public LaunchAd createFromParcel(Parcel source) {
            return new LaunchAd(source);
        }

        @Override
        public LaunchAd[] newArray(int size) {
            return new LaunchAd[size];
        }
    };

    /**
     * The advert image and where it leads. Dates are yyyy-MM-dd; hash changes whenever the image
     * does, so a cached copy can be reused while it stays the same.
     */
    public static class Ad implements Parcelable {

        @SerializedName("title")
        private String title;
        @SerializedName("image")
        private String image;
        @SerializedName("url")
        private String url;
        /**
         * Both dates are kept as raw strings and are not parsed here.
         */
        @SerializedName("date_start")
        private String dateStart;
        @SerializedName("date_end")
        private String dateEnd;
        @SerializedName("hash")
        private String hash;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getDateStart() {
            return dateStart;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getHash() {
            return hash;
        }

        public Ad() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six fields are written in declaration order. The Parcel constructor below must
            // read them in exactly this order.
            dest.writeString(this.title);
            dest.writeString(this.image);
            dest.writeString(this.url);
            dest.writeString(this.dateStart);
            dest.writeString(this.dateEnd);
            dest.writeString(this.hash);
        }

        /**
         * The reads mirror the writes one for one, so adding a field means adding it at the same
         * position on both sides.
         */
        protected Ad(Parcel in) {
            this.title = in.readString();
            this.image = in.readString();
            this.url = in.readString();
            this.dateStart = in.readString();
            this.dateEnd = in.readString();
            this.hash = in.readString();
        }

        public static final Creator<Ad> CREATOR = new Creator<Ad>() {
            @Override
            public Ad createFromParcel(Parcel source) {
                return new Ad(source);
            }

            @Override
            public Ad[] newArray(int size) {
                return new Ad[size];
            }
        };
    }
}
