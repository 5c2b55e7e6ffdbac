/*
 * Posts an arrival notification for a saved line; tapping it opens the main activity named in the
 * application's options. On API 26 and above it creates the "arriveNotify" channel first, because
 * the builder needs that channel id, and it also sets a large icon. The title comes from the line
 * id and the text from buildContentText. The device vibrates and plays a tip sound before the
 * notification is posted under noticeId, and a later call with the same id replaces it.
 */
package com.fenvolin.bus.homemodule.model;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.TipHelper;


public class NotifyManager {

    public static void showArriveNotification(Context context, BusLineCollected lineCollected, int stationLevel, int noticeId) {
        Intent clickIntent = new Intent();
        clickIntent.setClassName(context, PublicApplication.getInstance().getOptions().getMainActivityName());
        // Uses request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {//8.0
            createChannel(manager, "arriveNotify", "arriveNotifyName", NotificationManager.IMPORTANCE_DEFAULT);
            builder = new Notification.Builder(context, "arriveNotify");
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        } else {
            builder = new Notification.Builder(context);
        }
        if (!TextUtils.isEmpty(lineCollected.getLineId())) {
            // For a line id "A-5-B", split gives three parts and the title is "5". Without a
            // non-empty second part, no title is set.
            String[] split = lineCollected.getLineId().split("-");
            if (split != null && split.length > 1 && !TextUtils.isEmpty(split[1])) {
                builder.setContentTitle(split[1]);
            }
        }
        builder.setContentText(buildContentText(lineCollected, stationLevel));
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        TipHelper.vibrate2(context);
        TipHelper.playTip(context);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same noticeId replaces the earlier notification instead of adding a new
        // one.
        notificationManager.notify(noticeId, notification);
    }

    /**
     * Traces as stop name, then "提前" and the count when getEarilierStop is non-zero, then a suffix
     * for level 10100 or 10105. For example, stop X with 2 and level 10100 gives "X提前2站即将到站"; any
     * other level adds no suffix.
     */
    private static String buildContentText(BusLineCollected lineCollected, int stationLevel) {
        StringBuilder sb = new StringBuilder();
        sb.append(lineCollected.getCurrentStopName());
        int earilierStop = lineCollected.getEarilierStop();
        if (earilierStop != 0) {
            sb.append("提前").append(earilierStop);
        }
        if (stationLevel == 10100) {
            sb.append("站即将到站");
        } else if (stationLevel == 10105) {
            sb.append("站到了");
        }
        return sb.toString();
    }

    /**
     * Called only from the API 26 branch above, which this annotation relies on.
     */
    @TargetApi(26)
    private static void createChannel(NotificationManager manager, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        manager.createNotificationChannel(channel);
    }
}
