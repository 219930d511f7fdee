/*
 * Holds one product's detail, filled by Gson from the JSON keys named in the @SerializedName
 * annotations, and passes it between Android components as a Parcelable. Most values are kept as
 * the strings received, including the prices and the sale and favorite flags. Images, certificate
 * images, a series product, a special status and a standard are nested lists or objects.
 * writeToParcel and the Parcel constructor walk their fields in one shared order, and Android
 * calls CREATOR to rebuild an instance from a Parcel.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetail implements Parcelable {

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
     * issale and isFavorite stay as raw strings, and no conversion to boolean is done here, so
     * whatever text the JSON held is what the getters return.
     */
    @SerializedName("issale")
    private String issale;
    @SerializedName("is_favorite")
    private String isFavorite;

    /**
     * image and org_image are two separate lists, and when a key is absent from the JSON, Gson
     * leaves that list null rather than empty.
     */
    @SerializedName("image")
    private List<String> image;
    @SerializedName("org_image")
    private List<String> orgimage;

    /**
     * These elements are parcelled with writeTypedList and read with CertImage.CREATOR, so
     * CertImage has to be a Parcelable that exposes a CREATOR.
     */
    @SerializedName("cert_image")
    private List<CertImage> certImage;
    @SerializedName("label_image")
    private List<String> labelImage;
    /**
     * seriesProduct and specialStatus are parcelled with writeParcelable, which stores the class
     * name before the contents, so reading them back needs their class loaders.
     */
    @SerializedName("series_product")
    private SeriesProduct seriesProduct;
    @SerializedName("special_status")
    private SpecialStatus specialStatus;

    @SerializedName("sales_img")
    private String salesImg;
    @SerializedName("sales_url")
    private String salesUrl;
    @SerializedName("sales_title")
    private String salesTitle;
    /**
     * priceValue is a third price-related string beside price and originPrice, and all three are
     * stored exactly as received.
     */
    @SerializedName("price_value")
    private String priceValue;
    @SerializedName("share_title")
    private String shareTitle;


    @SerializedName("standard")
    private Standard standard;

    @SerializedName("sub_cid")
    private String subCid;
    @SerializedName("oss_alert")
    private String ossAlert;
    @SerializedName("cid")
    private String cid;
    @SerializedName("special_attr")
    private String specialAttr;

    /**
     * setSpecialAttr returns void, unlike most setters here, so it cannot sit in a setter chain;
     * setPriceValue, setOrgimage, setShareTitle, setSubCid, setOssAlert and setCid behave the same
     * way.
     */
    public String getSpecialAttr() {
        return specialAttr;
    }

    public void setSpecialAttr(String specialAttr) {
        this.specialAttr = specialAttr;
    }



    public String getProductId() {
        return productId;
    }

    /**
     * Setters that return this can be chained, e.g. new
     * ProductDetail().setProductId(id).setSku(sku).setName(name) builds an instance in one
     * expression.
     */
    public ProductDetail setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getSku() {
        return sku;
    }

    public ProductDetail setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProductDetail setName(String name) {
        this.name = name;
        return this;
    }

    public String getSubName() {
        return subName;
    }

    public ProductDetail setSubName(String subName) {
        this.subName = subName;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public ProductDetail setLocation(String location) {
        this.location = location;
        return this;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public ProductDetail setProductUnit(String productUnit) {
        this.productUnit = productUnit;
        return this;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public ProductDetail setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public ProductDetail setPrice(String price) {
        this.price = price;
        return this;
    }

    public String getStorageMethod() {
        return storageMethod;
    }

    public ProductDetail setStorageMethod(String storageMethod) {
        this.storageMethod = storageMethod;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ProductDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getHtml() {
        return html;
    }

    public ProductDetail setHtml(String html) {
        this.html = html;
        return this;
    }

    public String getShareImage() {
        return shareImage;
    }

    public ProductDetail setShareImage(String shareImage) {
        this.shareImage = shareImage;
        return this;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ProductDetail setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public String getShareText() {
        return shareText;
    }

    public ProductDetail setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    public String getIssale() {
        return issale;
    }

    public ProductDetail setIssale(String issale) {
        this.issale = issale;
        return this;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public ProductDetail setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
        return this;
    }

    public List<String> getImage() {
        return image;
    }

    public ProductDetail setImage(List<String> image) {
        this.image = image;
        return this;
    }

    public List<CertImage> getCertImage() {
        return certImage;
    }

    public ProductDetail setCertImage(List<CertImage> certImage) {
        this.certImage = certImage;
        return this;
    }

    public List<String> getLabelImage() {
        return labelImage;
    }

    public ProductDetail setLabelImage(List<String> labelImage) {
        this.labelImage = labelImage;
        return this;
    }

    public SeriesProduct getSeriesProduct() {
        return seriesProduct;
    }

    public ProductDetail setSeriesProduct(SeriesProduct seriesProduct) {
        this.seriesProduct = seriesProduct;
        return this;
    }

    public SpecialStatus getSpecialStatus() {
        return specialStatus;
    }

    public ProductDetail setSpecialStatus(SpecialStatus specialStatus) {
        this.specialStatus = specialStatus;
        return this;
    }

    public String getSalesImg() {
        return salesImg;
    }

    public ProductDetail setSalesImg(String salesImg) {
        this.salesImg = salesImg;
        return this;
    }

    public String getSalesUrl() {
        return salesUrl;
    }

    public ProductDetail setSalesUrl(String salesUrl) {
        this.salesUrl = salesUrl;
        return this;
    }

    public String getSalesTitle() {
        return salesTitle;
    }

    public ProductDetail setSalesTitle(String salesTitle) {
        this.salesTitle = salesTitle;
        return this;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public Standard getStandard() {
        return standard;
    }

    public ProductDetail setStandard(Standard standard) {
        this.standard = standard;
        return this;
    }

    public List<String> getOrgimage() {
        return orgimage;
    }

    public void setOrgimage(List<String> orgimage) {
        this.orgimage = orgimage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSubCid() {
        return subCid;
    }

    public void setSubCid(String subCid) {
        this.subCid = subCid;
    }

    public String getOssAlert() {
        return ossAlert;
    }

    public void setOssAlert(String ossAlert) {
        this.ossAlert = ossAlert;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The public empty constructor gives Gson and callers an instance whose fields all start null.
     */
    public ProductDetail() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout, and the Parcel constructor reads in exactly this
        // order. Adding, removing or moving a write without the same change there shifts every
        // later value into the wrong field.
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
        // For a null list, writeStringList writes a length of -1, so createStringArrayList on the
        // read side gives back null, not an empty list.
        dest.writeStringList(this.image);
        dest.writeStringList(this.orgimage);
        // writeTypedList writes each CertImage's own writeToParcel output without class names,
        // which keeps it smaller than writeParcelable per element.
        dest.writeTypedList(this.certImage);
        dest.writeStringList(this.labelImage);
        // A null seriesProduct or specialStatus is allowed here and reads back as null.
        dest.writeParcelable(this.seriesProduct, flags);
        dest.writeParcelable(this.specialStatus, flags);
        dest.writeString(this.salesImg);
        dest.writeString(this.salesUrl);
        dest.writeString(this.salesTitle);
        dest.writeString(this.priceValue);
        dest.writeString(this.shareTitle);
        dest.writeString(this.subCid);
        dest.writeString(this.ossAlert);
        dest.writeString(this.cid);
        // specialAttr is written last and is also the last value read, so both sides stay aligned.
        dest.writeString(this.specialAttr);
    }

    /**
     * CREATOR calls this constructor to rebuild the fields in the same sequence writeToParcel
     * wrote them.
     */
    protected ProductDetail(Parcel in) {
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
        // createStringArrayList builds a new ArrayList from the parcelled strings, or returns null
        // when a null list was written.
        this.image = in.createStringArrayList();
        this.orgimage = in.createStringArrayList();
        this.certImage = in.createTypedArrayList(CertImage.CREATOR);
        this.labelImage = in.createStringArrayList();
        // The class loader of the expected type lets Parcel resolve the class name stored by
        // writeParcelable.
        this.seriesProduct = in.readParcelable(SeriesProduct.class.getClassLoader());
        this.specialStatus = in.readParcelable(SpecialStatus.class.getClassLoader());
        this.salesImg = in.readString();
        this.salesUrl = in.readString();
        this.salesTitle = in.readString();
        this.priceValue = in.readString();
        this.shareTitle = in.readString();
        this.subCid = in.readString();
        this.ossAlert = in.readString();
        this.cid = in.readString();
        this.specialAttr = in.readString();
    }

    /**
     * Android locates this by its exact name, CREATOR, as a public static final field when it
     * unparcels a ProductDetail.
     */
    public static final Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel source) {
            return new ProductDetail(source);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; Parcel fills them
            // when reading an array of ProductDetail.
            return new ProductDetail[size];
        }
    };
}
