/*
 * Opens a Sobot customer chat for the user id stored under the "uid" key of data, with the chat
 * title fixed to the online-service string.
 */
package com.teltarex.www.common.util;

import android.content.Context;

import com.teltarex.www.common.R;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

import java.util.Map;

public class SobotUtil {
    public static void openPage(Context context, Map<String,String> data){


        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        info.setUid(data.get("uid"));
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.ShowFixedText, context.getString(R.string.c_online_service));
        SobotApi.startSobotChat(context, info);
    }
}
