/*
 * Carries the normal value of an uploaded picture, which Gson reads from the normal key.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An uploaded feedback picture.
 */
public class PathBean {

    @SerializedName("normal")
    private String normal;

    public String getNormal() {
        return normal;
    }
}
