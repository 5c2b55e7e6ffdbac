/*
 * Runs a foreground service that starts and stops one arrival-polling task for each collected line
 * and stop. Each start request carrying a "remind" extra toggles its task. The first request for a
 * line and stop submits an ArrivalThread to a fixed thread pool and caches its Future, and a
 * repeat request cancels it and drops it. The static runningCount and threadFutures are shared
 * with ArrivalThread, which leaves its loop once runningCount is 0. While any task runs, the
 * service holds a foreground notification and a wake lock. When none remain it stops itself, and
 * onDestroy resets the shared state and sets an alarm through AlarmUtil.
 */
package com.fenvolin.bus.homemodule.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.AlarmUtil;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.LogBus;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 公交到站通知
 */
@SuppressLint("NewApi")
public class ArrivalService extends Service {
    public static DatabaseHelper databaseHelper;
    public ExecutorService executor;
    /**
     * Running tasks keyed by line-and-stop key; whether a key is present decides if the next start
     * request for it cancels or starts a task.
     */
    public static  Map<String, Future> threadFutures = new ConcurrentSkipListMap<String, Future>();
    /**
     * Count of cached tasks; each new task gets the incremented value as its id, so the first task
     * gets 1 and its notices use base id 1001.
     */
    public static  int runningCount = 0;
    public static PowerManager.WakeLock wakeLock = null;
    public static String actionName  = "com.edcsc.wbus.ArrivalService.action";
    @Override
    public void onCreate() {
        LogBus.error("ArrivalService", "--------onCreate");
        // A fixed pool of Constant.threadPoolSize threads, so at most that many line/stop tasks
        // poll at once and later submissions wait in the pool's queue.
        if (executor == null){
            executor = Executors.newFixedThreadPool(Constant.threadPoolSize);
        }
        if (databaseHelper == null){
            databaseHelper = DatabaseHelper.getInstance(this);;
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogBus.error("ArrivalService", "---------onStart");
        if (intent != null) {
            // Every delivered intent is expected to carry a BusLineCollected under "remind".
            BusLineCollected collected = (BusLineCollected) intent.getParcelableExtra("remind");
            // The key combines line id and stop id, so the same line watched at two stops runs two
            // separate tasks.
            String threadId = collected.getLineId() + collected.getStopId();
            LogBus.info("ArrivalService", "collect threadId = " + threadId);
            if (!threadFutures.containsKey(threadId)) {
                runningCount++;
                ArrivalThread thread = new ArrivalThread(getApplicationContext(), collected, databaseHelper,runningCount);
                Future future = executor.submit(thread);
                threadFutures.put(threadId, future); // 缓存并开启线程
            } else {
                // A second request for the same key cancels with interruption and frees the slot;
                // with two tasks running (count 2), toggling one leaves 1, so the foreground
                // notice is shown again rather than the service stopping.
                threadFutures.get(threadId).cancel(true); // 中断线程
                threadFutures.remove(threadId);
                runningCount--;
            }
            if (runningCount <= 0) { // 没有线程在执行，则服务停止
                stopSelf();
            } else {
                showForegroundNotice();
            }
            LogBus.info("ArrivalService", "currentCounts:" + runningCount);
        }
    }



    public void showForegroundNotice() {
        // The notification id 273 is fixed, so repeated calls post to the same foreground
        // notification instead of adding new ones.
        startForeground(273, buildNotification(ArrivalService.this, "候车提醒已开启", "保持后台运行,请不要手动关闭"));
        DeviceParams.acquireWakeLock(this, wakeLock, getClass().getCanonicalName());
    }

    /**
     * 使用通知栏
     */
    public Notification buildNotification(Context context, String title, String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notificationBuilder = null;
        // From API 26 a notification must name a channel, so the channel is registered before the
        // builder is created with its id.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "keepforegroundarriveNotify";
            String name = "keepforegroundarriveNotifyName";
            createChannel(notificationManager, id, name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationBuilder = new Notification.Builder(context, id);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        } else {
            notificationBuilder = new Notification.Builder(this);
        }

        Intent localIntent = new Intent();

        // Tapping the notification opens the activity class named in the app config.
        localIntent.setClassName(context, PublicApplication.getInstance().getAppConfig().getActivityClassName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, localIntent, 0);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }


    @Override
    public void onDestroy() {
        if (executor != null){
            executor.shutdown();
        }
        // Resetting the count also makes every ArrivalThread still looping break on its next pass,
        // since shutdown() lets running tasks continue.
        runningCount = 0;
        threadFutures.clear();
        DeviceParams.releaseWakeLock(wakeLock);
        stopForeground(true);
        // Sets an alarm targeting this service class while it is being destroyed.
        AlarmUtil.setAlarm(this, ArrivalService.class);
        LogBus.info("ArrivalService", "the arrivalService is ondestory ");
        super.onDestroy();
    }


    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager notificationManager, String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        notificationManager.createNotificationChannel(channel);
    }
}
