package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Home-delivery index: a top advert (image and url), the products on offer and a closing
 * image.
 */
public class Index extends Data {

    @SerializedName("image")
    private String image;
    @SerializedName("url")
    private String url;
    @SerializedName("products")
    private List<Product> products;
    @SerializedName("img_bottom")
    private String imgBottom;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getImgBottom() {
        return imgBottom;
    }
}
