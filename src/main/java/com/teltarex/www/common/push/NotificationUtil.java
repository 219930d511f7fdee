/*
 * Builds and posts a system notification for one push message, doing all the work inside the
 * constructor. The tap target is either a WebActivity showing the message's url or the app's
 * launch screen. The message id fixes both the PendingIntent request code and the notification id.
 * A message repeated with the same id therefore replaces its earlier notification instead of
 * adding a new one.
 */
package com.teltarex.www.common.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.teltarex.www.common.R;
import com.teltarex.www.common.activity.web.WebActivity;

/**
 * Posts one push message as a system notification. Tapping it opens the message's page, or the
 * app when it has none.
 */
public class NotificationUtil {

    /**
     * From Android 8 on, every notification must name a channel. The same id is used both to
     * create the channel and to build the notification.
     */
    private static final String CHANNEL_ID = "push";

    public NotificationUtil(Context context, CoreService.Message.Aps aps) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no notification service there is nothing to post, so the message is dropped.
        if (nm == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so running this for
            // every message does no harm.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The data block is optional. Without it there is no id and no url.
        String id = aps.data == null ? null : aps.data.id;
        String url = aps.data == null ? null : aps.data.url;
        Intent intent;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra(WebActivity.URL, url);
            intent.putExtra(WebActivity.MESSAGE, WebActivity.MESSAGE);
        } else {
            // This can be null when the package has no launcher activity. The empty intent then
            // keeps the code below free of null checks.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
        }
        // The context may be a service or the application, and starting an activity from outside
        // an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Different ids give different PendingIntents, so each notification keeps its own url. For
        // example, ids "a" and "b" post two notifications, while a repeated "a" replaces the
        // first. Messages without an id all share code 0.
        int requestCode = id == null ? 0 : id.hashCode();
        // FLAG_UPDATE_CURRENT lets a reused request code take this message's url instead of
        // keeping the old extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE only exists from API 23, so older versions get the plain flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getActivity(context, requestCode, intent, flags);

        // BigTextStyle lets a long alert expand past one line. AutoCancel removes the notification
        // once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(aps.title) ? appName : aps.title)
                .setContentText(aps.alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(aps.alert))
                .setContentIntent(pi)
                .setAutoCancel(true);
        nm.notify(requestCode, builder.build());
    }
}
