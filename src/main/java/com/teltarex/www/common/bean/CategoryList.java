/*
 * Wraps the server answer whose category key holds the top level of the tree; deeper levels sit in
 * each Category's child list.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The category tree.
 */
public class CategoryList extends Data {

    @SerializedName("category")
    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
