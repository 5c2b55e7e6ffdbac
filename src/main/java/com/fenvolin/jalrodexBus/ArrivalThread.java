/*
 * Polls real-time bus positions for one saved line and stop, and posts a notification when a bus
 * reaches the configured number of stops before that stop. run loops every delayTime and calls
 * queryArrival while a reminder record for this line, stop, city and user still exists. The
 * response callback compares each bus's order with the alert index and calls handleNotice on a
 * match. The loop and the callback share flag, notifiTimes and BusNotifiList, so the second notice
 * ends polling and each car id is announced once. handleNotice reuses notifications cached in
 * NoticeManager by notice id.
 */
package com.fenvolin.jalrodexBus;

import android.app.NotificationManager;
import android.content.Context;

import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.service.ArrivalService;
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
import com.zt.publicmodule.core.widget.CustomeNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时到站线程
 */
public class ArrivalThread implements Runnable {
    private static final String TAG = "ArrivalThread";
    private Context context;
    private long delayTime = 10 * 1000;//默认10秒
    private BusLineCollected collect;
    /**
     * Base notification id; the constructor adds currentNum, so each thread posts under its own
     * id.
     */
    private int ID = 1000;
    private boolean flag = true;
    private int notifiTimes = 0;
    protected DatabaseHelper databaseHelper;
    /**
     * Car ids already notified, so a bus that stays at the alert index across polls is announced
     * only once.
     */
    private ArrayList<String> BusNotifiList;

    public ArrivalThread(Context context, BusLineCollected collect, DatabaseHelper databaseHelper, int currentNum) {
        this.context = context;
        this.collect = collect;
        this.databaseHelper = databaseHelper;
        ID = ID + currentNum;
        BusNotifiList = new ArrayList<>();
    }

    @Override
    public void run() {

        while (flag) {
            // A count of zero in ArrivalService ends the thread before the next poll.
            if (ArrivalService.currentCounts == 0) {
                return;
            }
            User user = new SettingPreference(databaseHelper).getUser();
            // An empty phone is looked up as "0"; once the reminder record no longer exists, the
            // loop stops.
            if (BusDbHelper.isExistRemind(databaseHelper, collect.getLineId(), collect.getCurrentStopName(), collect.getCityCode(), user.getPhone().equals("") ? "0" : user.getPhone())) {
                try {
                    queryArrival();
                } catch (Exception e) {

                    e.printStackTrace();
                }
                try {
                    // The sleep runs even when the query threw, so a failing request is retried
                    // only after the usual interval.
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                flag = false;
                break;
            }

        }

    }

    public void queryArrival() {
        final String time = "" + PubFun.getCurrentTimeSecond();
        NetResponseListener listener = new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {

                List<BusLive> realBus = ParseJSON.paserLive(result, time);
                int tmpIndex = 0;
                // Alert index: a stop order of 8 with earilierStop 2 gives 6, so a bus at order 6
                // that has not yet arrived triggers the notice.
                tmpIndex = collect.getOrder() - collect.getEarilierStop();
                LogBus.i(TAG, "has " + realBus.size() + " bus,busStop index = " + tmpIndex);
                for (int i = 0; i < realBus.size(); i++) {

                    BusLive busLive = realBus.get(i);
                    if (busLive.getOrder() == tmpIndex && busLive.getArrived() == 0 && !BusNotifiList.contains(busLive.getCarId())) {

                        handleNotice(10100);
                        BusNotifiList.add(busLive.getCarId());
                        notifiTimes++;
                        if (notifiTimes > 1) {//发2次通知后，取消该线程
                            flag = false;
                        }
                        // Returning after the first match means one response yields at most one
                        // notice.
                        return;
                    }
                }
            }
        };
        BusServices.getInstance().realDataForBus(collect.getBusLine().getLineId(), listener);
    }

    //组织消息通知
    public void handleNotice(int args) {
        CustomeNotification notify;
        // ID + args is summed as ints before any string is joined: ID 1002 and args 10100 give
        // "11102,lineId,stopId". The same sum is the system notification id, so a repeat notice
        // replaces the one already shown.
        String noticeId = ID + args + "," + collect.getLineId() + "," + collect.getStopId();
        LogBus.i(TAG, "notification noticeId = " + noticeId);
        if (NoticeManager.noticeMap.containsKey(noticeId)) {
            notify = NoticeManager.getNoticeMap(noticeId);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ID + args, notify);
        } else {
            notify = new CustomeNotification(context, collect, args);
            NoticeManager.setNoticeMap(noticeId, notify);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(ID + args, notify);

        }

    }


}
