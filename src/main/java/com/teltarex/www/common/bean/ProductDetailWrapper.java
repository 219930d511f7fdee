/*
 * Extends Data and adds the ProductDetail that Gson reads from the "detail" key; setDetail returns
 * this so that calls can be chained.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class ProductDetailWrapper extends Data {

    @SerializedName("detail")
    private ProductDetail detail;

    public ProductDetail getDetail() {
        return detail;
    }

    public ProductDetailWrapper setDetail(ProductDetail detail) {
        this.detail = detail;
        return this;
    }
}
