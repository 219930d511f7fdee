/*
 * Carries the two strings of an update answer, url and msg, which Gson reads from JSON; both
 * setters return this so they can be chained.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class HasUpdate {

    @SerializedName("url")
    private String url;
    @SerializedName("msg")
    private String msg;

    public String getUrl() {
        return url;
    }

    public HasUpdate setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public HasUpdate setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
