/*
 * Builds and posts a bus arrival reminder for a collected bus line, directly from the constructor.
 * The line name becomes the title and ticker. descriptionRemind builds the text from the current
 * stop name, the early-stop count and the status code. Tapping the notification opens the app's
 * launch activity. Sound comes from either a system ringtone id or a stored sound path, and the
 * vibration pattern from the vibration count setting. Posting with id 1 means a newer reminder
 * replaces an earlier one.
 */
package com.zt.publicmodule.core.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.BusLineCollected;

public class CustomeNotification extends android.app.Notification {

    /**
     * Status codes passed to the constructor to choose the text suffix. Any other value adds no
     * suffix.
     */
    public static final int ARRIVAL_AT_ONCE = 10100;
    public static final int ARRIVALED = 10105;

    public CustomeNotification() {
        super();
    }

    public CustomeNotification(Context context, BusLineCollected lineCollected, int status) {
        NotificationManager mNotificationManager;
        android.app.Notification.Builder builder;
        android.app.Notification notification;

        PendingIntent pendingIntent;
        Intent intent;
        this.icon = R.drawable.ic_launcher;
        when = System.currentTimeMillis();
        tickerText = lineCollected.getBusLine().getLineName();
        // An inner-ring flag of "1" picks the ringtone by id under the internal audio media store.
        // Otherwise a non-null sound path is parsed as a URI. With neither, no sound is set.
        if (lineCollected.getIsInnerRing() != null && lineCollected.getIsInnerRing().equals("1")) {
            sound = Uri.withAppendedPath(
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                    lineCollected.getRingId());
        } else if (lineCollected.getSoundPath() != null) {
            sound = Uri.parse(lineCollected.getSoundPath());
        }

        // Each pattern is a delay followed by alternating on and off durations in ms. Count 0
        // gives two 300000 ms buzzes with a 100 ms gap, and count 1 gives one 60000 ms buzz. Other
        // counts set no pattern.
        if (lineCollected.getVibrationCounts() == 0) {
            vibrate = new long[]{0, 300 * 1000, 100, 300 * 1000};
        } else if (lineCollected.getVibrationCounts() == 1) {
            vibrate = new long[]{0, 60 * 1000};
        }
        flags = FLAG_AUTO_CANCEL;

        mNotificationManager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        builder = new Builder(context);

        intent = new Intent();
        intent.setClassName(context, PublicApplication.getInstance()
                .getOptions().getLaunchActivityName());
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setContentTitle(lineCollected.getBusLine().getLineName());
        String descriptionStr = descriptionRemind(lineCollected, status);
        builder.setContentText(descriptionStr);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);

        // Only the built notification is posted, so the sound and vibration set on this object
        // above are copied onto it.
        notification = builder.getNotification();
        notification.sound = sound;
        notification.vibrate = vibrate;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动取消
        mNotificationManager.notify(1, notification);
    }

    /**
     * 描述：描述提醒
     */
    private String descriptionRemind(BusLineCollected lineCollected, int status) {
        // The text is the stop name, then "提前" plus the early-stop count when it is not 0, then a
        // suffix chosen by status. For example, stop A with count 2 and ARRIVAL_AT_ONCE gives
        // "A提前2站即将到站". The count is unboxed, so it must not be null.
        StringBuilder sb = new StringBuilder();
        String stationName = lineCollected.getCurrentStopName();
        sb.append(stationName);
        Integer integer = lineCollected.getEarilierStop();
        int v = integer;
        if (v != 0) {
            sb.append("提前" + v);
        }
        if (status == ARRIVAL_AT_ONCE) {
            sb.append("站即将到站");
        } else if (status == ARRIVALED) {
            sb.append("站到了");
        }
        return sb.toString();

    }

    public CustomeNotification(Parcel parcel) {
        super(parcel);
    }
}
