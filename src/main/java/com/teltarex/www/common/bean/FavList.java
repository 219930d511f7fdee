/*
 * Wraps the favourites answer; Gson maps the JSON key products onto productList, so the field can
 * be renamed but the key in SerializedName must stay the same.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's favourite products.
 */
public class FavList extends Data {

    @SerializedName("products")
    private List<Product> productList;

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
