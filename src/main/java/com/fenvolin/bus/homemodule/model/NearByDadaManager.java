/*
 * Finds bus lines near the current position. When no location fix exists, requestNearby starts
 * LocationService instead of querying. Otherwise it takes coordinates from Constant, selects saved
 * lines within 2000 of that point, and sends them with the position to searchNearby. A reply
 * replaces the adapter's items in place and posts code 5 when rows exist or 6 when none do. It
 * then recycles and notifies the adapter and stops the XListView's refresh and load-more
 * indicators.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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
import com.zt.publicmodule.core.ui.adapter.XListAdapter;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.widget.DialogWaiting;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Deprecated
public class NearByDadaManager {
    //附近

    protected final int PAGE_SIZE = 10;
    /**
     * Not changed in this class, so requestNearby always posts its message when there is no fix.
     */
    private boolean showLoading = true;
    private Context context;
    private boolean autoLocate = true;
    protected final int initialPage = 0;
    public Handler handler;
    private DatabaseHelper databaseHelper;
    /**
     * Cached by each query and read later by parseNearby, so parsing uses the position the request
     * was sent with.
     */
    public double longitude;
    public double latitude;
    DialogWaiting dialog = null;
    XListAdapter<Nearby> adapter;
    XListView listView;
    List<Nearby> nearbyList;

    public NearByDadaManager(Context context,
                             XListView listView, XListAdapter<Nearby> adapter,
                             Handler handler, DatabaseHelper databaseHelper) {
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
        // The adapter's own item list; it is cleared and refilled in place, never reassigned.
        nearbyList = adapter.getItems();
        dialog = DialogWaiting.build(context);
    }

    private void queryNearbyLines(int page) {
        latitude = Constant.latitude;
        longitude = Constant.longitude;
        List<BusLineCollected> stationList = BusDbHelper.getCollectedLines(databaseHelper, "0916");
        List<FavoritesEntity> favorites = new ArrayList<>();
        for (int i = 0; i < stationList.size(); i++) {
            // Tools.getDistance takes longitude before latitude for both points. The saved line's
            // getJingdu and getWeidu are passed in the same order.
            int distance = Tools.getDistance(longitude, latitude, stationList.get(i).getJingdu(), stationList.get(i).getWeidu());
            // The limit includes its bound: a distance of 2000 is sent, and 2001 is left out.
            if (distance <= 2000) {
                favorites.add(new FavoritesEntity(stationList.get(i).getLineId(), stationList.get(i).getStopId()));
            }
        }
        NetResponseListener netResponseListener = new NetResponseListener(context, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                try {
                    // Shadows the outer stationList. If parsing throws, the catch runs before
                    // clear, so the old items stay and no status code is sent.
                    List<Nearby> stationList = parseNearby(result.getDataArray());
                    nearbyList.clear();
                    nearbyList.addAll(stationList);
                    if (nearbyList != null && nearbyList.size() > 0) {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                    adapter.recycle();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stopRefreshing();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                // A failed request keeps the current items, and the status code reflects whether
                // any are still shown.
                super.onError(error, message);
                if (nearbyList != null && nearbyList.size() > 0) {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
                adapter.recycle();
                adapter.notifyDataSetChanged();
                stopRefreshing();
            }
        };
        BusServices.getInstance().searchNearby(latitude, longitude, favorites, netResponseListener);
    }

    public void requestNearby(int page) {
        // A coordinate sum of zero is taken as no fix yet.
        if ((Constant.longitude + Constant.latitude) == 0) {
            if (showLoading) {
                Message msg = new Message();
                // This Message has what 0, since no code is set.
                handler.sendMessage(msg);
            }
            // Only starts LocationService with type "nearby"; no query runs on this path, so the
            // list is not filled by this call.
            Intent begin = new Intent(context.getApplicationContext(), LocationService.class);
            begin.putExtra("type", "nearby");
            context.startService(begin);
        } else {
            latitude = Constant.latitude;
            longitude = Constant.longitude;
            queryNearbyLines(page);
        }
    }

    /**
     * Passes the cached coordinates to ParseJSON.parseNearby along with the array.
     */
    protected List<Nearby> parseNearby(JSONArray dataArray) throws JSONException {
        return ParseJSON.parseNearby(dataArray, latitude, longitude);
    }

    protected void stopRefreshing() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
