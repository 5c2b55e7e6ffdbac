/*
 * Loads saved favourite lines for JalrodexBusFavoriteAdapter: first from the local database, then
 * with stop counts from the bus service. Status goes to the caller's Handler as codes: 5 when
 * lines are shown, 6 when the server returns nothing or fails, and 7 when no favourites are saved
 * and no request is sent. Stop counts are written into the adapter's current rows, and the adapter
 * is notified after a successful reply.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.adapter.JalrodexBusFavoriteAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class JalrodexFavoriteDataManager {
    public Handler handler;

    private DatabaseHelper databaseHelper;
    private JalrodexBusFavoriteAdapter adapter;
    private List<BusLineCollected> favorites = new ArrayList<>();

    public JalrodexFavoriteDataManager(Context context,
                                     JalrodexBusFavoriteAdapter adapter,
                                     Handler handler,
                                     DatabaseHelper databaseHelper) {
        this.context = context;
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.adapter = adapter;
    }

    private Context context;

    public void loadFavorites() {
        // Each call replaces the field with a fresh database list before handing it to the
        // adapter.
        favorites = BusDbHelper.getAllCollectedLines(databaseHelper);
        adapter.setmData(favorites);
        // Reads the adapter's list after setmData, so code 5 reflects what the adapter will
        // display.
        if (adapter.getmData().size() > 0) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
        }
        NetResponseListener netResponseListener = new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                try {
                    List<BusLineCollected> stationList = ParseJSON.parseBusLineCollected(result.getDataArray());
                    if (stationList != null && stationList.size() > 0) {
                        // Entries are matched on line id and stop id and updated through
                        // adapter.getmData(). Unmatched rows keep their count, and with several
                        // server matches the last one wins.
                        for (int i = 0; i < adapter.getmData().size(); i++) {
                            BusLineCollected collected = adapter.getmData().get(i);
                            for (BusLineCollected line : stationList) {
                                if (collected.getLineId().equals(line.getLineId())
                                        && collected.getStopId().equals(line.getStopId())) {
                                    adapter.getmData().get(i).setStopNum(line.getStopNum());
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 5;
                        // The 200 ms delay lets the notifyDataSetChanged call below run before the
                        // handler reacts.
                        handler.sendMessageDelayed(msg, 200);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessageDelayed(msg, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                // Unlike onSuccess, this path sends code 6 without notifying the adapter, so the
                // database rows stay as already set.
                super.onError(error, message);
                if (message != null && !message.equals("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                Message msg = new Message();
                msg.what = 6;
                handler.sendMessageDelayed(msg, 200);
            }
        };
        List<FavoritesEntity> favoritesList = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            favoritesList.add(new FavoritesEntity(favorites.get(i).getLineId(),
                    favorites.get(i).getStopId()));
        }
        // Code 7 marks the no-favourites case and differs from code 6, which covers an empty or
        // failed server reply.
        if (favoritesList.size() > 0) {
            BusServices.getInstance().updateFavorites(favoritesList, netResponseListener);
        } else {
            Message msg = new Message();
            msg.what = 7;
            handler.sendMessageDelayed(msg, 200);
        }
    }

    public void reload() {
        loadFavorites();
    }
}
