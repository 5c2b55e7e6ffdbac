/*
 * On each start, stores the "lastModifyTime" extra, or null when the intent is null, and sends a
 * message delayed by one second. When that message arrives, the stored value is passed to syncData
 * if it is non-null. The database helper is created on the first start and reused on later ones.
 */
package com.fenvolin.bus.homemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.util.CommonHandler;

@Deprecated
public class SyncService extends Service implements CommonHandler.MessageHandler {

    SyncService serviceInstance;
    DatabaseHelper databaseHelper;
    private String lastModifyTime;
    SettingPreference settingPreference = null;
    /**
     * CommonHandler delivers its messages to this service's handleMessage.
     */
    Handler messageHandler = new CommonHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        synchronized (this) {
            if (databaseHelper == null) {
                databaseHelper = DatabaseHelper.getInstance(getApplicationContext());
            }
        }
        serviceInstance = this;
        settingPreference = new SettingPreference(databaseHelper);
        // A null intent after the system restarts the service leaves no time.
        lastModifyTime = intent != null ? intent.getStringExtra("lastModifyTime") : null;
        // A second start within the second overwrites lastModifyTime, so both pending messages use
        // the newest value.
        messageHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        // A start with no time (such as a null intent) leads to no syncData call.
        if (lastModifyTime != null) {
            syncData(lastModifyTime);
        }
    }

    public synchronized void syncData(String lastModifyTimeStr) {

    }
}
