package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server answer. A status of "0" means success, and data then holds the
 * payload; any other status comes with an error message.
 */
public class Result<T> {

    @SerializedName("status")
    private String status;

    @SerializedName("error")
    private String error;

    @SerializedName("data")
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
