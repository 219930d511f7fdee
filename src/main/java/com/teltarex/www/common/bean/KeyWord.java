package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Hot search keywords, in the order the server ranks them.
 */
public class KeyWord extends Data {

    @SerializedName("keywords")
    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
