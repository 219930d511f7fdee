/*
 * Models the shopping-cart response: product groups, pay totals, reach-give and special-offer
 * lists, coupon info, selection state, shipping and gift reminders, a totals breakdown, a checkout
 * label and a new-user gift block. Gson maps each field from its own JSON key. A Cart can be sent
 * through an Android Parcel, where writeToParcel and the Parcel constructor walk the fields in one
 * fixed sequence that both sides must share. Selection flags and counts such as isAllSelected and
 * selectProductCount are plain Strings, and nothing here parses them.
 */
package com.teltarex.www.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Cart extends Data implements Parcelable {

    @SerializedName("banner")
    private Advert banner;

    @SerializedName("gift_remind")
    private GiftRemind giftRemind;

    @SerializedName("group")
    private List<CartGroup> group;

    @SerializedName("total")
    private List<PayTotal> total;

    @SerializedName("reach_give")
    private List<ReachGive> reachGive;

    @SerializedName("special_offer")
    private List<IncreasePurchase> specialOffer;

    @SerializedName("coupon")
    private CartCoupon coupon;

    @SerializedName("is_all_selected")
    private String isAllSelected;

    @SerializedName("select_product_count")
    private String selectProductCount;

    @SerializedName("shipping_fee_limit")
    private GiftRemind shippingFeeLimit;

    @SerializedName("making_up")
    private MakingUp makingUp;

    @SerializedName("reach_gap")
    private String reachGap;

    @SerializedName("total_detail")
    private TotalDetail totalDetail;

    @SerializedName("checkout_name")
    private String checkoutName;

    /**
     * 新用户专享
     */
    @SerializedName("new_reg_gift")
    private CartNewRegGift newRegGift;

    public MakingUp getMakingUp() {
        return makingUp;
    }

    /**
     * Setters that return this allow chaining. Others in this class return void, so only the
     * returning ones can be chained.
     */
    public Cart setMakingUp(MakingUp makingUp) {
        this.makingUp = makingUp;
        return this;
    }

    public GiftRemind getShippingFeeLimit() {
        return shippingFeeLimit;
    }

    public void setShippingFeeLimit(GiftRemind shippingFeeLimit) {
        this.shippingFeeLimit = shippingFeeLimit;
    }

    public String getSelectProductCount() {
        return selectProductCount;
    }

    public void setSelectProductCount(String selectProductCount) {
        this.selectProductCount = selectProductCount;
    }

    public String getIsAllSelected() {
        return isAllSelected;
    }

    public void setIsAllSelected(String isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    public void setGiftRemind(GiftRemind giftRemind) {
        this.giftRemind = giftRemind;
    }

    public Advert getBanner() {
        return banner;
    }

    public void setBanner(Advert banner) {
        this.banner = banner;
    }

    public GiftRemind getGiftRemind() {
        return giftRemind;
    }

    public void setShipping(GiftRemind giftRemind) {
        this.giftRemind = giftRemind;
    }

    public List<CartGroup> getGroup() {
        return group;
    }

    public void setGroup(List<CartGroup> group) {
        this.group = group;
    }

    public List<PayTotal> getTotal() {
        return total;
    }

    public void setTotal(List<PayTotal> total) {
        this.total = total;
    }

    public List<ReachGive> getReachGive() {
        return reachGive;
    }

    public void setReachGive(List<ReachGive> reachGive) {
        this.reachGive = reachGive;
    }

    public List<IncreasePurchase> getSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(List<IncreasePurchase> specialOffer) {
        this.specialOffer = specialOffer;
    }

    public CartCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(CartCoupon coupon) {
        this.coupon = coupon;
    }

    public String getReachGap() {
        return reachGap;
    }

    public Cart setReachGap(String reachGap) {
        this.reachGap = reachGap;
        return this;
    }

    public TotalDetail getTotalDetail() {
        return totalDetail;
    }

    public Cart setTotalDetail(TotalDetail totalDetail) {
        this.totalDetail = totalDetail;
        return this;
    }

    public String getCheckoutName() {
        return checkoutName;
    }

    public Cart setCheckoutName(String checkoutName) {
        this.checkoutName = checkoutName;
        return this;
    }

    public CartNewRegGift getNewRegGift() {
        return newRegGift;
    }

    public void setNewRegGift(CartNewRegGift newRegGift) {
        this.newRegGift = newRegGift;
    }

    /**
     * This no-arg constructor builds an empty Cart in code, and Gson uses it before filling the
     * fields by reflection.
     */
    public Cart() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values: nested objects through writeParcelable, lists through writeTypedList,
     * and Strings through writeString. Adding a field means adding it at the same position here
     * and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.giftRemind, flags);
        // writeTypedList writes the list size and then each element, so CartGroup and the other
        // element types must be Parcelable. A null list is marked so that the reader gets null
        // back.
        dest.writeTypedList(this.group);
        dest.writeTypedList(this.total);
        dest.writeTypedList(this.reachGive);
        dest.writeTypedList(this.specialOffer);
        dest.writeParcelable(this.coupon, flags);
        dest.writeString(this.isAllSelected);
        dest.writeString(this.selectProductCount);
        // shippingFeeLimit has the same GiftRemind type as giftRemind, so it is read with the same
        // class loader but from its own later slot in the sequence.
        dest.writeParcelable(this.shippingFeeLimit, flags);
        dest.writeParcelable(this.makingUp, flags);
        dest.writeString(this.reachGap);
        dest.writeParcelable(this.totalDetail, flags);
        dest.writeString(this.checkoutName);
        dest.writeParcelable(this.newRegGift, flags);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. For example, group is the third
     * value, after banner and giftRemind, so moving either of those reads would shift every later
     * field.
     */
    protected Cart(Parcel in) {
        this.banner = in.readParcelable(Advert.class.getClassLoader());
        this.giftRemind = in.readParcelable(GiftRemind.class.getClassLoader());
        this.group = in.createTypedArrayList(CartGroup.CREATOR);
        this.total = in.createTypedArrayList(PayTotal.CREATOR);
        this.reachGive = in.createTypedArrayList(ReachGive.CREATOR);
        this.specialOffer = in.createTypedArrayList(IncreasePurchase.CREATOR);
        this.coupon = in.readParcelable(CartCoupon.class.getClassLoader());
        this.isAllSelected = in.readString();
        this.selectProductCount = in.readString();
        this.shippingFeeLimit = in.readParcelable(GiftRemind.class.getClassLoader());
        this.makingUp = in.readParcelable(MakingUp.class.getClassLoader());
        this.reachGap = in.readString();
        this.totalDetail = in.readParcelable(TotalDetail.class.getClassLoader());
        this.checkoutName = in.readString();
        this.newRegGift = in.readParcelable(CartNewRegGift.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a Cart from a Parcel. newArray
     * supplies typed arrays when Cart objects are parcelled as an array.
     */
    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            return new Cart(source);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };
}
