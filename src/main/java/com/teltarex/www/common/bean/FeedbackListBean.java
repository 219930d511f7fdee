/*
 * Holds one message of a feedback thread as Gson builds it from JSON. Each field is filled from
 * the key in its SerializedName annotation, and the getters and setters only read or replace that
 * field. Unlike most beans here, it implements neither Parcelable nor Serializable.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One message of a feedback thread. operation_type is "customer" or "cs" (customer service); path
 * holds the photos the customer attached.
 */
public class FeedbackListBean {

    @SerializedName("operation_type")
    private String operation_type;

    @SerializedName("content")
    private String content;

    @SerializedName("created_at")
    private String created_at;

    /**
     * Gson leaves this null when the key is missing from the JSON, so check it before iterating
     * the photos.
     */
    @SerializedName("path")
    private List<PathBean> path;

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<PathBean> getPath() {
        return path;
    }

    public void setPath(List<PathBean> path) {
        this.path = path;
    }
}
