/*
 * Holds one product's detail record, which Gson fills from the JSON keys named in the
 * SerializedName annotations and which is passed between Android components as a Parcel. Every
 * scalar is kept as a String, including the prices and the sale and favourite flags, so callers
 * parse or compare the text themselves. Nested data arrives as string lists, a typed list of
 * HDCertImage, and single HDSeriesProduct and SpecialStatus objects, each of which must itself be
 * Parcelable for the parcel path to compile and run. writeToParcel and the Parcel constructor walk
 * the same twenty-five fields in the same order, and that shared order is the whole wire format.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Setters return this, so several can be chained after the no-argument constructor. setPriceValue
 * alone returns void, so it must end such a chain or stand as its own statement.
 */
public class HDProductDetail implements Parcelable {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("sku")
    private String sku;
    @SerializedName("name")
    private String name;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("location")
    private String location;
    @SerializedName("product_unit")
    private String productUnit;
    /**
     * originPrice and price hold text exactly as the JSON gave it. Gson's String adapter also
     * accepts JSON numbers, so a value of 12.5 arrives as the string "12.5".
     */
    @SerializedName("origin_price")
    private String originPrice;
    @SerializedName("price")
    private String price;
    @SerializedName("storage_method")
    private String storageMethod;
    @SerializedName("description")
    private String description;
    @SerializedName("html")
    private String html;
    @SerializedName("share_image")
    private String shareImage;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_text")
    private String shareText;
    /**
     * This class never interprets the sale flag, so the values it may take are set by whoever
     * produces the JSON.
     */
    @SerializedName("issale")
    private String issale;
    @SerializedName("is_favorite")
    private String isFavorite;
    /**
     * A list field stays null when its key is absent from the JSON. After a parcel round trip a
     * null list comes back null and an empty list comes back empty.
     */
    @SerializedName("image")
    private List<String> image;
    @SerializedName("cert_image")
    private List<HDCertImage> certImage;
    @SerializedName("label_image")
    private List<String> labelImage;
    @SerializedName("series_product")
    private HDSeriesProduct seriesProduct;
    @SerializedName("special_status")
    private SpecialStatus specialStatus;
    @SerializedName("sales_img")
    private String salesImg;
    @SerializedName("sales_url")
    private String salesUrl;
    @SerializedName("sales_title")
    private String salesTitle;
    /**
     * This is the last field in both parcel methods. A new field appended here must also be
     * appended at the end of writeToParcel and at the end of the Parcel constructor.
     */
    @SerializedName("price_value")
    private String priceValue;

    public String getProductId() {
        return productId;
    }

    public HDProductDetail setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getSku() {
        return sku;
    }

    public HDProductDetail setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getName() {
        return name;
    }

    public HDProductDetail setName(String name) {
        this.name = name;
        return this;
    }

    public String getSubName() {
        return subName;
    }

    public HDProductDetail setSubName(String subName) {
        this.subName = subName;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public HDProductDetail setLocation(String location) {
        this.location = location;
        return this;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public HDProductDetail setProductUnit(String productUnit) {
        this.productUnit = productUnit;
        return this;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public HDProductDetail setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public HDProductDetail setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getStorageMethod() {
        return storageMethod;
    }

    public HDProductDetail setStorageMethod(String storageMethod) {
        this.storageMethod = storageMethod;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public HDProductDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getHtml() {
        return html;
    }

    public HDProductDetail setHtml(String html) {
        this.html = html;
        return this;
    }

    public String getShareImage() {
        return shareImage;
    }

    public HDProductDetail setShareImage(String shareImage) {
        this.shareImage = shareImage;
        return this;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public HDProductDetail setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public String getShareText() {
        return shareText;
    }

    public HDProductDetail setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public String getIssale() {
        return issale;
    }

    public HDProductDetail setIssale(String issale) {
        this.issale = issale;
        return this;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public HDProductDetail setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
        return this;
    }

    public List<String> getImage() {
        return image;
    }

    public HDProductDetail setImage(List<String> image) {
        this.image = image;
        return this;
    }

    public List<HDCertImage> getCertImage() {
        return certImage;
    }

    public HDProductDetail setCertImage(List<HDCertImage> certImage) {
        this.certImage = certImage;
        return this;
    }

    public List<String> getLabelImage() {
        return labelImage;
    }

    public HDProductDetail setLabelImage(List<String> labelImage) {
        this.labelImage = labelImage;
        return this;
    }

    public HDSeriesProduct getSeriesProduct() {
        return seriesProduct;
    }

    public HDProductDetail setSeriesProduct(HDSeriesProduct seriesProduct) {
        this.seriesProduct = seriesProduct;
        return this;
    }

    public SpecialStatus getSpecialStatus() {
        return specialStatus;
    }

    public HDProductDetail setSpecialStatus(SpecialStatus specialStatus) {
        this.specialStatus = specialStatus;
        return this;
    }

    public String getSalesImg() {
        return salesImg;
    }

    public HDProductDetail setSalesImg(String salesImg) {
        this.salesImg = salesImg;
        return this;
    }

    public String getSalesUrl() {
        return salesUrl;
    }

    public HDProductDetail setSalesUrl(String salesUrl) {
        this.salesUrl = salesUrl;
        return this;
    }

    public String getSalesTitle() {
        return salesTitle;
    }

    public HDProductDetail setSalesTitle(String salesTitle) {
        this.salesTitle = salesTitle;
        return this;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    /**
     * Gson uses this constructor to create the object before setting fields by reflection. It is
     * also the starting point for building a record through the chained setters.
     */
    public HDProductDetail() {
    }

    /**
     * Android finds this static field by name when it rebuilds instances, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<HDProductDetail> CREATOR =
            new Creator<HDProductDetail>() {
                @Override
                public HDProductDetail createFromParcel(Parcel source) {
                    // Delegates to the protected constructor, which reads the fields in the order
                    // writeToParcel wrote them.
                    return new HDProductDetail(source);
                }

                @Override
                public HDProductDetail[] newArray(int size) {
                    // Only allocates the array; every slot stays null until the caller fills it.
                    return new HDProductDetail[size];
                }
            };

    @Override
    public int describeContents() {
        // Returning 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written first, in declaration order. writeString accepts null and the
        // matching readString returns null, so JSON keys that were absent survive the trip.
        dest.writeString(this.productId);
        dest.writeString(this.sku);
        dest.writeString(this.name);
        dest.writeString(this.subName);
        dest.writeString(this.location);
        dest.writeString(this.productUnit);
        dest.writeString(this.originPrice);
        dest.writeString(this.price);
        dest.writeString(this.storageMethod);
        dest.writeString(this.description);
        dest.writeString(this.html);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareText);
        dest.writeString(this.issale);
        dest.writeString(this.isFavorite);
        // Plain strings use the string-list writer. certImage needs writeTypedList, which writes
        // each HDCertImage without its class name, so the reader must supply HDCertImage.CREATOR.
        dest.writeStringList(this.image);
        dest.writeTypedList(this.certImage);
        dest.writeStringList(this.labelImage);
        // writeParcelable records the concrete class name before the object, which is why the
        // reader passes a class loader instead of a CREATOR. The outer flags are passed down
        // unchanged.
        dest.writeParcelable(this.seriesProduct, flags);
        dest.writeParcelable(this.specialStatus, flags);
        // The sales strings and priceValue come after the nested objects, so the reader must also
        // read them last.
        dest.writeString(this.salesImg);
        dest.writeString(this.salesUrl);
        dest.writeString(this.salesTitle);
        dest.writeString(this.priceValue);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A single field out of place shifts every
     * later read and corrupts the rest of the object.
     */
    protected HDProductDetail(Parcel in) {
        this.productId = in.readString();
        this.sku = in.readString();
        this.name = in.readString();
        this.subName = in.readString();
        this.location = in.readString();
        this.productUnit = in.readString();
        this.originPrice = in.readString();
        this.price = in.readString();
        this.storageMethod = in.readString();
        this.description = in.readString();
        this.html = in.readString();
        this.shareImage = in.readString();
        this.shareUrl = in.readString();
        this.shareText = in.readString();
        this.issale = in.readString();
        this.isFavorite = in.readString();
        // createStringArrayList and createTypedArrayList each return a new list, or null when the
        // writer stored a null list.
        this.image = in.createStringArrayList();
        this.certImage = in.createTypedArrayList(HDCertImage.CREATOR);
        this.labelImage = in.createStringArrayList();
        // The nested type's class loader is passed so that the class named in the parcel can be
        // resolved when the parcel is read in another context.
        this.seriesProduct = in.readParcelable(HDSeriesProduct.class.getClassLoader());
        this.specialStatus = in.readParcelable(SpecialStatus.class.getClassLoader());
        this.salesImg = in.readString();
        this.salesUrl = in.readString();
        this.salesTitle = in.readString();
        this.priceValue = in.readString();
    }
}
