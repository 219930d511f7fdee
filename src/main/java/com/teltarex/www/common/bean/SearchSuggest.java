/*
 * Wraps the search array of a response as plain strings. A missing key leaves the list null.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Search suggestions completing the typed text.
 */
public class SearchSuggest extends Data {

    @SerializedName("search")
    private List<String> search;

    public List<String> getSearch() {
        return search;
    }
}
