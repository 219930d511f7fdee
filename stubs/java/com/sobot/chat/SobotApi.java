/*
 * Stand-in for the Sobot chat SDK (not served here): there is no chat service here, so starting a
 * chat only logs it.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static final String TAG = "SobotApi";

    private SobotApi() {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content) {
        Log.i(TAG, "chat title " + mode + ": " + content);
    }

    public static void startSobotChat(Context context, Information info) {
        Log.i(TAG, "no chat service; chat not started for uid " + (info == null ? null : info.getUid()));
    }
}
