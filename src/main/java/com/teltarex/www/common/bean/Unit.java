package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One size of a product. Each size is its own product; issale "1" means it can be bought.
 */
public class Unit {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("title")
    private String title;
    @SerializedName("issale")
    private String issale;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getIssale() {
        return issale;
    }
}
