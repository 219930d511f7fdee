package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product's sizes: a title and the units to choose from.
 */
public class Standard {

    @SerializedName("title")
    private String title;
    @SerializedName("list")
    private List<Unit> list;

    public String getTitle() {
        return title;
    }

    public List<Unit> getList() {
        return list;
    }
}
