/*
 * Carries a single code string that Gson reads from the "code" key, and its setter returns this
 * for chaining.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

public class Captcha extends Data {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public Captcha setCode(String code) {
        this.code = code;
        return this;
    }
}
