/*
 * On each start with a BusLine under "line" and a "stopName" extra, raises the stored query count
 * for that line and stop under city code "0916". If the current user has a non-empty phone, it
 * reads the stored record back and builds a JSON object holding its phone, ids, city code and
 * query data inside a "data" array. The database helper is closed at the end of each start that
 * delivered an intent.
 */
package com.fenvolin.bus.homemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.util.LogBus;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class CollectedUpateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogBus.info("CollectedUpateService", "CollectedUpateService is onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The helper is opened and the user read before the intent check, while the close below
        // sits inside the intent branch.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        SettingPreference settingPreference = new SettingPreference(databaseHelper);
        User user = settingPreference.getUser();
        String phone = user.getPhone();
        if (intent != null) {
            BusLine busLine = (BusLine) intent.getParcelableExtra("line");
            String stopName = intent.getStringExtra("stopName");
            LogBus.info("CollectedUpateService", "CollectedUpateService receive the busline = " + busLine.getLineName() + " currentStopName = " + stopName);
            // The count goes up before the phone check, so it rises whether or not a phone is
            // stored.
            BusLineCollectedDB.incrementQueryTimes(databaseHelper, busLine.getLineId(), stopName, "0916");
            try {
                if (!phone.equals("")) {
                    // The record is read after the increment, so the queryTimes put into the JSON
                    // already includes this query.
                    BusLineCollected collected = BusLineCollectedDB.findByLineAndStopName(databaseHelper, busLine.getLineId(), stopName, "0916");
                    JSONObject data = new JSONObject();
                    JSONArray array = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("phone", collected.getPhone());
                    obj.put("lineId", collected.getLineId());
                    obj.put("stopId", collected.getStopId());
                    obj.put("cityCode", collected.getCityCode());
                    obj.put("queryTimes", collected.getQueryTimes());
                    obj.put("lastQueryTime", collected.getLastQueryTime());
                    array.put(obj);
                    data.put("data", array);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closed only after all reads and writes for this start are done.
            databaseHelper.close();
        }
    }

    @Override
    public void onDestroy() {
        LogBus.info("CollectedUpateService", "CollectedUpateService is onDestroy");
        super.onDestroy();
    }

}
