/*
 * Holds one page of messages on top of the shared Data response type, filled by Gson from
 * message_list.
 */
package com.teltarex.www.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the customer's messages.
 */
public class MessageList extends Data {

    @SerializedName("message_list")
    private List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }
}
