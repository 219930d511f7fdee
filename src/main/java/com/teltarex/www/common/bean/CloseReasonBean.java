package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One reason offered when closing an account. value is what is sent back; check is whether the
 * customer ticked it.
 */
public class CloseReasonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("text")
    private String text;

    @SerializedName("value")
    private String value;

    private boolean check;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
