/*
 * Groups the data of one Home response: adverts, storeys, recommended products, last-minute
 * storeys, an AlertBaseBean, a HornNotify, a SuspenWindow, a Theme and a ResturantEnterBean, each
 * mapped by Gson from its JSON key. It extends Data and is both Parcelable and Serializable. Its
 * parcel path writes and reads its own fifteen fields in one fixed order. suspenWindow is declared
 * at the end of the class but travels between hornNotify and exhibitionAd, so any reordering must
 * follow the parcel methods, not the field layout.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable also opens the class to Java serialization, which walks the fields by reflection
 * rather than going through writeToParcel.
 */
public class Home extends Data implements Parcelable, Serializable {

    @SerializedName("register_banner")
    private Advert registerBanner;
    @SerializedName("item_banner")
    private Advert itemBanner;
    @SerializedName("slider_banner")
    private List<Advert> sliderBanner;
    @SerializedName("guide")
    private List<Advert> guide;
    @SerializedName("small_ad")
    private List<Advert> smallAd;
    @SerializedName("single_storey")
    private Storey singleStorey;
    @SerializedName("storey")
    private List<Storey> storey;
    @SerializedName("recommend_product")
    private List<Product> recommendProduct;
    @SerializedName("last_minute_storey")
    private List<LastMinuteStorey> lastMinuteStorey;

    @SerializedName("alert")
    private AlertBaseBean alert;
    @SerializedName("horn_notify")
    private HornNotify hornNotify;

    /**
     * The slider_down key, not the field name, decides what fills this Advert, so the field can be
     * renamed as long as the annotation stays.
     */
    @SerializedName("slider_down")
    private Advert exhibitionAd;

    @SerializedName("theme")
    private Theme theme;

    /**
     * The getter and setter drop the m prefix; Gson still binds this field through the
     * resturant_enter key.
     */
    @SerializedName("resturant_enter")
    private ResturantEnterBean mResturantEnterBean;

    public Advert getRegisterBanner() {
        return registerBanner;
    }

    public void setRegisterBanner(Advert registerBanner) {
        this.registerBanner = registerBanner;
    }

    public Advert getItemBanner() {
        return itemBanner;
    }

    public void setItemBanner(Advert itemBanner) {
        this.itemBanner = itemBanner;
    }

    public List<Advert> getSliderBanner() {
        return sliderBanner;
    }

    public void setSliderBanner(List<Advert> sliderBanner) {
        this.sliderBanner = sliderBanner;
    }

    public List<Advert> getGuide() {
        return guide;
    }

    public void setGuide(List<Advert> guide) {
        this.guide = guide;
    }

    public List<Advert> getSmallAd() {
        return smallAd;
    }

    public void setSmallAd(List<Advert> smallAd) {
        this.smallAd = smallAd;
    }

    public Storey getSingleStorey() {
        return singleStorey;
    }

    public void setSingleStorey(Storey singleStorey) {
        this.singleStorey = singleStorey;
    }

    public List<Storey> getStorey() {
        return storey;
    }

    public void setStorey(List<Storey> storey) {
        this.storey = storey;
    }

    public List<Product> getRecommendProduct() {
        return recommendProduct;
    }

    public void setRecommendProduct(List<Product> recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public AlertBaseBean getAlert() {
        return alert;
    }

    public HornNotify getHornNotify() {
        return hornNotify;
    }

    public void setHornNotify(HornNotify hornNotify) {
        this.hornNotify = hornNotify;
    }

    /**
     * Unlike the other setters in this class, this one returns the Home so it can be chained.
     */
    public Home setAlert(AlertBaseBean alert) {
        this.alert = alert;
        return this;
    }

    public List<LastMinuteStorey> getLastMinuteStorey() {
        return lastMinuteStorey;
    }

    public void setLastMinuteStorey(List<LastMinuteStorey> lastMinuteStorey) {
        this.lastMinuteStorey = lastMinuteStorey;
    }

    public Advert getExhibitionAd() {
        return exhibitionAd;
    }

    public void setExhibitionAd(Advert exhibitionAd) {
        this.exhibitionAd = exhibitionAd;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public ResturantEnterBean getResturantEnterBean() {
        return mResturantEnterBean;
    }

    public void setResturantEnterBean(ResturantEnterBean resturantEnterBean) {
        mResturantEnterBean = resturantEnterBean;
    }

    /**
     * Gson uses this no-argument constructor before it sets fields by reflection.
     */
    public Home() {
    }

    /**
     * Reads fifteen values in the order writeToParcel writes them. Java allows suspenWindow to be
     * assigned here even though its declaration appears further down.
     */
    protected Home(Parcel in) {
        registerBanner = in.readParcelable(Advert.class.getClassLoader());
        itemBanner = in.readParcelable(Advert.class.getClassLoader());
        // Typed lists are rebuilt with each element type's CREATOR and come back null when a null
        // list was written.
        sliderBanner = in.createTypedArrayList(Advert.CREATOR);
        guide = in.createTypedArrayList(Advert.CREATOR);
        smallAd = in.createTypedArrayList(Advert.CREATOR);
        singleStorey = in.readParcelable(Storey.class.getClassLoader());
        storey = in.createTypedArrayList(Storey.CREATOR);
        recommendProduct = in.createTypedArrayList(Product.CREATOR);
        lastMinuteStorey = in.createTypedArrayList(LastMinuteStorey.CREATOR);

        // Single objects are read with readParcelable and the nested class's loader, matching
        // writeParcelable, which stores the class name before each value.
        alert = in.readParcelable(AlertBaseBean.class.getClassLoader());
        hornNotify = in.readParcelable(HornNotify.class.getClassLoader());
        suspenWindow = in.readParcelable(SuspenWindow.class.getClassLoader());
        exhibitionAd = in.readParcelable(Advert.class.getClassLoader());
        theme = in.readParcelable(Theme.class.getClassLoader());
        mResturantEnterBean = in.readParcelable(ResturantEnterBean.class.getClassLoader());
    }

    public static final Creator<Home> CREATOR =
            new Creator<Home>() {
                @Override
                public Home createFromParcel(Parcel in) {
                    return new Home(in);
                }

                @Override
                public Home[] newArray(int size) {
                    return new Home[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The outer flags are passed down to single objects; writeTypedList takes no flags.
        dest.writeParcelable(registerBanner, flags);
        dest.writeParcelable(itemBanner, flags);
        dest.writeTypedList(sliderBanner);
        dest.writeTypedList(guide);
        dest.writeTypedList(smallAd);
        dest.writeParcelable(singleStorey, flags);
        dest.writeTypedList(storey);
        dest.writeTypedList(recommendProduct);
        dest.writeTypedList(lastMinuteStorey);
        dest.writeParcelable(alert, flags);
        dest.writeParcelable(hornNotify, flags);
        // suspenWindow must stay in the twelfth slot because the reader expects it straight after
        // hornNotify.
        dest.writeParcelable(suspenWindow, flags);
        dest.writeParcelable(exhibitionAd, flags);
        dest.writeParcelable(theme, flags);
        dest.writeParcelable(mResturantEnterBean, flags);
    }

    /**
     * Declared after the parcel methods but parcelled in the middle of them; Gson fills it from
     * the suspen_window key like the other fields.
     */
    @SerializedName("suspen_window")
    private SuspenWindow suspenWindow;

    public SuspenWindow getSuspenWindow() {
        return suspenWindow;
    }

    public void setSuspenWindow(SuspenWindow suspenWindow) {
        this.suspenWindow = suspenWindow;
    }
}
