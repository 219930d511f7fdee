package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * State of the push-notification switch after a change: "1" on, anything else off.
 */
public class NotifyBean extends Data {

    @SerializedName("notify_switch")
    private String notifySwitch;

    public String getNotifySwitch() {
        return notifySwitch;
    }
}
