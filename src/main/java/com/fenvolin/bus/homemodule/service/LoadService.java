/*
 * Each start sorts the collected lines for city code "0916" into three groups. Records not yet
 * uploaded go into a JSON array with phone, ids, coordinates, order, query data and stop name.
 * Deleted records that were uploaded go into a second array with ids and coordinates only. Deleted
 * records never uploaded are removed from the local database. The intent is not read, so a start
 * with a null intent runs the same way, and the helper is closed at the end.
 */
package com.fenvolin.bus.homemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.util.LogBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogBus.info("LoadService", "LoadService is onCreate");
    }

    @Override
    public void onDestroy() {
        LogBus.info("LoadService", "LoadService is onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        SettingPreference settingPreference = new SettingPreference(databaseHelper);
        settingPreference.getUser().getPhone();
        List<BusLineCollected> lineList = BusLineCollectedDB.findNotUploaded(databaseHelper, "0916");
        // An empty result skips building the first array.
        if (lineList.size() > 0) {
            JSONObject data = new JSONObject();
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < lineList.size(); i++) {
                    BusLineCollected collected = lineList.get(i);
                    JSONObject obj = new JSONObject();
                    obj.put("phone", collected.getPhone());
                    obj.put("lineId", collected.getLineId());
                    obj.put("stopId", collected.getStopId());
                    obj.put("cityCode", collected.getCityCode());
                    obj.put("jingDu", collected.getJingdu());
                    obj.put("weiDu", collected.getWeidu());
                    obj.put("busOrder", collected.getOrder());
                    obj.put("lastQueryTime", collected.getLastQueryTime());
                    obj.put("queryTimes", collected.getQueryTimes());
                    obj.put("stopName", collected.getCurrentStopName());
                    array.put(obj);
                }
                // The "data" key is set once after all entries are added.
                data.put("data", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<BusLineCollected> deleteList = BusLineCollectedDB.findDeletedUploaded(databaseHelper, "0916");
        // Null and empty results both skip the second array.
        if (deleteList != null && deleteList.size() > 0) {
            try {
                JSONObject data = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < deleteList.size(); i++) {
                    BusLineCollected collected = deleteList.get(i);
                    JSONObject obj = new JSONObject();
                    obj.put("phone", collected.getPhone());
                    obj.put("lineId", collected.getLineId());
                    obj.put("stopId", collected.getStopId());
                    obj.put("cityCode", collected.getCityCode());
                    obj.put("jingDu", collected.getJingdu());
                    obj.put("weiDu", collected.getWeidu());
                    array.put(obj);
                }
                data.put("data", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These rows are only removed locally; no JSON is built for them.
        List<BusLineCollected> notUploadDeleteList = BusLineCollectedDB.findDeletedNotUploaded(databaseHelper, "0916");
        if (notUploadDeleteList != null && notUploadDeleteList.size() > 0) {
            BusLineCollectedDB.deleteCollectedList(databaseHelper, notUploadDeleteList);
        }
        // Closed after all three groups are handled.
        databaseHelper.close();
    }
}
