/*
 * Finds the collected lines whose stop lies within 2000 of the position held in Constant, as
 * measured by Tools.getDistance. It sends those line/stop pairs, with the position, to the nearby
 * search. The parsed Nearby list replaces the adapter data, and the Handler is told 5 when rows
 * exist or 6 when none do. refresh first checks for a known position; without one it starts
 * LocationService instead of loading. parseNearby and onRequestFinished are protected hooks that a
 * subclass can override.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenvolin.bus.homemodule.adapter.JalrodexBusNearbyAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 附近公交列表逻辑控制类
 */

@Deprecated
public class JalrodexNearByDataManager {
    private Context context;
    private JalrodexBusNearbyAdapter adapter;
    public Handler handler;
    private DatabaseHelper dbHelper;
    /**
     * Never changed in this class, so it stays true and the empty message is always sent when the
     * position is missing.
     */
    private boolean sendStartMessage = true;
    /**
     * Copied from Constant before each load; parseNearby uses them to compute distances for the
     * parsed rows.
     */
    public double longitude, latitude;

    public JalrodexNearByDataManager(Context context, JalrodexBusNearbyAdapter adapter, Handler handler, DatabaseHelper dbHelper) {
        this.handler = handler;
        this.dbHelper = dbHelper;
        this.context = context;
        this.adapter = adapter;
    }


    private void loadNearbyLines() {
        longitude = Constant.longitude;
        latitude = Constant.latitude;

        // Only collected lines stored under this code are checked for distance.
        List<BusLineCollected> lines = BusDbHelper.getCollectedLines(dbHelper, "0916");
        List<FavoritesEntity> favorites=new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            // Arguments go longitude first, then latitude, then the stop's jingdu and weidu in
            // that order. A stop at exactly 2000 is still included.
            if (Tools.getDistance(longitude, latitude, lines.get(i).getJingdu(), lines.get(i).getWeidu()) <= 2000) {
                FavoritesEntity favoritesEntity=new FavoritesEntity(lines.get(i).getLineId(),lines.get(i).getStopId());
                favorites.add(favoritesEntity);
            }
        }

        NetResponseListener netResponseListener=new NetResponseListener(context, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                try {
                    // If parsing throws, the adapter keeps its old rows and no Handler message is
                    // sent. onRequestFinished still runs.
                    List<Nearby> nearbies = parseNearby(result.getDataArray());
                    adapter.setmData(nearbies);

                    if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessage(message);
                    }
                    adapter.refreshHeadPosition();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRequestFinished();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                super.onError(error, message);
                // A failed request is judged by the rows already shown. A refresh that fails over
                // existing data therefore still reports 5.
                if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                    Message message2 = new Message();
                    message2.what = 5;
                    handler.sendMessage(message2);
                } else {
                    Message message2 = new Message();
                    message2.what = 6;
                    handler.sendMessage(message2);
                }
                adapter.refreshHeadPosition();
                adapter.notifyDataSetChanged();
                onRequestFinished();

            }

        };
        // Sent even when no collected stop is in range; favorites is then an empty list.
        BusServices.getInstance().searchNearby(longitude,latitude,favorites,netResponseListener);

    }

    /**
     * Empty hook, called after both success and error.
     */
    protected void onRequestFinished() {

    }

    public void refresh() {
        // A position of latitude plus longitude equal to 0, as when both are still 0.0, is treated
        // as unknown.
        if (Constant.latitude + Constant.longitude == 0) {
            if (sendStartMessage) {
                Message message2 = new Message();
                // The message's what field is left at its default of 0.
                handler.sendMessage(message2);
            }
            // The service is asked for a "nearby" location. This call loads nothing; a later
            // refresh with a known position does.
            Intent mIntent = new Intent(context.getApplicationContext(), LocationService.class);
            mIntent.putExtra("type", "nearby");
            context.startService(mIntent);
        } else {
            longitude = Constant.longitude;
            latitude = Constant.latitude;
            loadNearbyLines();
        }
    }

    protected List<Nearby> parseNearby(JSONArray result) throws JSONException {
        return ParseJSON.parseNearby(result, longitude, latitude);
    }
}
