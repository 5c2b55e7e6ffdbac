/*
 * Polls live bus positions for one collected line every 10 seconds and posts an arrival notice
 * when a bus reaches the stop a user-set number of stops before the collected stop. Each pass
 * first checks the shared ArrivalService.runningCount and the result of
 * BusDbHelper.toggleCollectedLine, either of which can end the loop. It then sends an asynchronous
 * detail query whose callback does the matching. Notified car ids are remembered so one bus is
 * announced once, and the loop stops after the second notice.
 */
package com.fenvolin.bus.homemodule.service;

import android.content.Context;

import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.model.NotifyManager;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PubFun;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.CustomeNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 到站通知智能线程
 */
public class ArrivalThread implements Runnable {
    private Context context;
    private BusLineCollected collectedLine;
    private long intervalMillis = 10000;
    /**
     * Offset for notification ids; the constructor adds the task id to it.
     */
    private int baseNoticeId = 1000;// 通知ID基数
    private boolean running = true;
    private int noticeCount = 0;
    /**
     * Car ids already announced by this task; the list lives as long as the task.
     */
    private ArrayList<String> notifiedCarIds;// 已经通知过的车辆
    protected DatabaseHelper databaseHelper;

    public ArrivalThread(Context context, BusLineCollected collected, DatabaseHelper databaseHelper,int id) {
        this.context = context;
        this.collectedLine = collected;
        this.databaseHelper = databaseHelper;
        // A task with id 3 gets base 1003, so different tasks get different notice ids.
        this.baseNoticeId = baseNoticeId + id;
        notifiedCarIds = new ArrayList<>();
    }

    @Override
    public void run() {
        while (running) {
            // ArrivalService.onDestroy sets the count to 0, so this is how tasks leave their loop
            // once the service is torn down.
            if (ArrivalService.runningCount == 0){
                break;
            }
            SettingPreference settingPreference = new SettingPreference(databaseHelper);
            User user = settingPreference.getUser();
            // An empty phone is passed as "0"; a false result ends this task for good.
            boolean success = BusDbHelper.toggleCollectedLine(databaseHelper, collectedLine.getLineId(), collectedLine.getCurrentStopName(), collectedLine.getCityCode(), user.getPhone().equals("") ? "0" : user.getPhone());
            if (!success) {
                running = false;
                break;
            }
            try {
                // queryArrivals returns once the request is issued and the match happens later in
                // the callback, so the sleep below spaces out requests, not responses.
                queryArrivals();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void queryArrivals() {
        // 备份请求ID，作为请求应答周期的唯一标识
        final String timestamp = PubFun.getCurrentTimestamp() + "";
        NetResponseListener listener = new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                List busLiveList = ParseJSON.parseBusLive(result, timestamp);
                // With a collected stop order of 12 and a ring-ahead of 2, a bus at order 10 that
                // has not yet arrived triggers the notice.
                int notifyBusStopIndex = collectedLine.getOrder() - SharePrefUtil.getRingAhead();
                LogBus.info("ArrivalThread", "has " + busLiveList.size() + " bus,busStop index = " + notifyBusStopIndex);
                // The break after a match means at most one bus is announced per response.
                for (int i = 0; i < busLiveList.size(); i++) {
                    BusLive b = (BusLive) busLiveList.get(i);
                    // 若有车正在向当前站驶来，且此车没有被通知过
                    if (b.getOrder() == notifyBusStopIndex && (b.getArrived() == 0) && !notifiedCarIds.contains(b.getCarId())) {
                        LogBus.error("xwd", "handleNotice");
                        sendNotice(10100);
                        notifiedCarIds.add(b.getCarId());// 添加已经通知的车辆
                        noticeCount++;
                        // noticeCount passes 1 only on the second notice; clearing running ends
                        // the loop after the current sleep.
                        if (noticeCount > 1) {// 最多通知两次后停止
                            running = false;
                        }
                        break;
                    }
                }

            }
        };

        BusServices.getInstance().queryDetail(collectedLine.getLineId(), listener);
    }

    public void sendNotice(int requestCode) {
        // baseNoticeId + requestCode is added as ints before any string joining: base 1001 plus
        // 10100 gives 11101, so the key is "11101,<lineId>,<stopId>".
        final String noticeId = baseNoticeId + requestCode + "," + collectedLine.getLineId() + "," + collectedLine.getStopId();
        LogBus.info("ArrivalThread", "notification noticeId = " + noticeId);
        // A cache entry is made only the first time a key is seen; later notices for that key find
        // it already present.
        if (!Constant.notificationCache.containsKey(noticeId)) {
            Constant.notificationCache.put(noticeId, new CustomeNotification());
        }
        // The same summed int (11101 in the example) is passed as the notification id, so tasks
        // with different ids use different notification ids.
        NotifyManager.showArriveNotification(context, collectedLine, requestCode, baseNoticeId + requestCode);
    }
}
