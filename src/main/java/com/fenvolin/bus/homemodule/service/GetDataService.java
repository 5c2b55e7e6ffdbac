/*
 * On each start, reads the current user and a "flag" extra. For "resgiter" it copies every
 * collected line stored for city code "0916" into new records stamped with the user's phone,
 * upload 1, isDeleted 0 and city "0916", inserts each copy, then builds a JSON "data" array
 * describing the copies. Other flag values leave the collected lines untouched, and the database
 * helper is closed after every start that delivered an intent.
 */
package com.fenvolin.bus.homemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zt.publicmodule.core.database.BusLineCollectedDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GetDataService extends Service {

    /**
     * Read fresh on every start, so a phone change between starts is picked up.
     */
    private User user;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Any delivered intent needs a "flag" extra, since it is compared with equals below.
        if (intent != null) {
            String flag = intent.getStringExtra("flag");
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
            SettingPreference settingPreference = new SettingPreference(databaseHelper);
            user = settingPreference.getUser();
            if (flag.equals("login")) { // 登录

            } else if (flag.equals("resgiter")) { // 首次登录
                List<BusLineCollected> lineList = BusLineCollectedDB.finCollectedByCity(databaseHelper, "0916");
                List<BusLineCollected> uploadList = new ArrayList<BusLineCollected>();
                if (lineList.size() > 0) {
                    for (int i = 0; i < lineList.size(); i++) {
                        BusLineCollected collected = lineList.get(i);
                        // Most fields are copied one by one, but phone, upload, isDeleted and city
                        // code are set here instead of taken from the stored row.
                        BusLineCollected upload = new BusLineCollected();
                        upload.setBusLine(collected.getBusLine());
                        upload.setCurrentStopName(collected.getCurrentStopName());
                        upload.setDirection(collected.getDirection());
                        upload.setJingdu(collected.getJingdu());
                        upload.setLastQueryTime(collected.getLastQueryTime());
                        upload.setLineId(collected.getLineId());
                        upload.setOrder(collected.getOrder());
                        upload.setPhone(user.getPhone());
                        upload.setQueryTimes(collected.getQueryTimes());
                        upload.setStopId(collected.getStopId());
                        upload.setUpload(1);
                        upload.setIsDeleted(0);
                        upload.setCityCode("0916");
                        upload.setWeidu(collected.getWeidu());
                        uploadList.add(upload);
                        // Each copy is inserted as soon as it is built, so a failure later in the
                        // loop leaves the earlier copies stored.
                        BusLineCollectedDB.insertCollected(databaseHelper, upload);
                    }
                }
                // With no stored lines for the city, no JSON is built.
                if (uploadList.size() > 0) {
                    JSONObject data = new JSONObject();
                    try {
                        JSONArray array = new JSONArray();
                        String phone = user.getPhone();
                        for (int i = 0; i < uploadList.size(); i++) {
                            BusLineCollected collected = uploadList.get(i);
                            JSONObject obj = new JSONObject();
                            obj.put("phone", phone);
                            obj.put("lineId", collected.getLineId());
                            obj.put("stopId", collected.getStopId());
                            obj.put("stopName", collected.getCurrentStopName());
                            obj.put("jingDu", collected.getJingdu());
                            obj.put("weiDu", collected.getWeidu());
                            obj.put("cityCode", "0916");
                            obj.put("busOrder", collected.getOrder());
                            obj.put("lastQueryTime", collected.getLastQueryTime());
                            obj.put("queryTimes", collected.getQueryTimes());
                            array.put(obj);
                            // The same array is put under "data" on every pass, so after the loop
                            // it holds one entry per copy.
                            data.put("data", array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The service stops itself only on a JSON failure; otherwise it stays
                        // started after this request.
                        stopSelf();
                    }
                }
            }
            // Closed for every flag value, after any inserts.
            databaseHelper.close();
        }
    }
}
