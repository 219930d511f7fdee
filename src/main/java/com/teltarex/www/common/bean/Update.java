package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the update check. url is the download page; an empty url means no newer version,
 * and the inherited msg carries the text to show.
 */
public class Update extends Data {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
