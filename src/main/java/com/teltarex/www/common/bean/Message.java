/*
 * Holds one message as Gson reads it from the message list. All nine fields are strings with
 * getters only, and the class is not Parcelable, so it is used where it was parsed.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A message of the message centre. type selects the row layout; button_text, when set, is
 * the label of the link to url.
 */
public class Message {

    @SerializedName("msg_id")
    private String msgId;
    /**
     * This is compared as a string value. No numeric parsing happens here.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("url")
    private String url;
    /**
     * This may be null or empty when the message has no link button.
     */
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("created_time")
    private String createdTime;

    public String getMsgId() {
        return msgId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
