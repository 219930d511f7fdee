/*
 * Common fields that many response beans inherit: a message, a cart product count, update and
 * alert objects, and a notify flag, all filled by Gson from the listed JSON keys. Data is not
 * Parcelable, so subclasses that write only their own fields do not carry these through a Parcel.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("msg")
    private String msg;

    @SerializedName("cart_product_count")
    private String cartProductCount;

    @SerializedName("has_update")
    private HasUpdate hasUpdate;

    @SerializedName("global_alert")
    private GlobalAlert globalAlert;

    @SerializedName("has_notify")
    private String hasNotify;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCartProductCount() {
        return cartProductCount;
    }

    public void setCartProductCount(String cartProductCount) {
        this.cartProductCount = cartProductCount;
    }

    public HasUpdate getHasUpdate() {
        return hasUpdate;
    }

    /**
     * Returns this so calls can be chained; setGlobalAlert does the same.
     */
    public Data setHasUpdate(HasUpdate hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public GlobalAlert getGlobalAlert() {
        return globalAlert;
    }

    public Data setGlobalAlert(GlobalAlert globalAlert) {
        this.globalAlert = globalAlert;
        return this;
    }

    public String getHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(String hasNotify) {
        this.hasNotify = hasNotify;
    }
}
