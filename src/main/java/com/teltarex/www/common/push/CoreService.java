package com.teltarex.www.common.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Push service started at launch. It registers this device's token and channel with the server,
 * which keys the push settings and messages by them, and then stops.
 */
public class CoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String token = DeviceUtil.getDeviceUUID(this);
        final String channel = AppUtil.getChannel(this);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.setDeviceToken(token, channel);
            }
        }, null, false);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Answer of the push-content request. aps is null when there is nothing to show.
     */
    public static class Message extends Data {
        public Aps aps;

        public static class Aps {
            /**
             * Notification title; the app name is used when empty.
             */
            public String title;
            /**
             * Notification text.
             */
            public String alert;
            public Extra data;
        }

        public static class Extra {
            /**
             * Message id. A message is shown once: the last shown id is remembered.
             */
            public String id;
            /**
             * Page opened when the notification is tapped; without one the app is opened.
             */
            public String url;
        }
    }
}
