/*
 * Loads saved favourite lines for an XListView, first from the local database and then with stop
 * counts refreshed by the bus service. Results go to the caller's Handler as message codes: 5 when
 * there are lines and 6 when there are none or the server returns nothing. The list is refilled in
 * place and the adapter is notified. Every path ends by stopping the list's refresh and load-more
 * indicators through finishLoading.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.adapter.BusCollectedAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FavoriteDataManager {
    //收藏夹

    public Handler handler;
    private final int PAGE_SIZE = 20;
    /**
     * Never assigned in this class, so it stays false, and each call that applies it leaves
     * pull-to-load switched off.
     */
    private boolean pullLoadEnabled;
    private int page = 0, total = 0;
    private List<BusLineCollected> lines = new ArrayList<>();
    private DatabaseHelper databaseHelper;
    private List<BusLineCollected> collectedLines = new ArrayList<>();

    public FavoriteDataManager(Context context,
                               XListView listView, BusCollectedAdapter adapter,
                               Handler handler, DatabaseHelper databaseHelper) {
        this.context = context;
        this.handler = handler;
        this.databaseHelper = databaseHelper;
        this.adapter = adapter;
        // lines holds the list returned by the adapter and is later cleared and refilled rather
        // than replaced, so the adapter's getter and this field refer to the same object.
        lines = adapter.getCollectedLines();
        this.listView = listView;
        listView.setPullLoadEnable(pullLoadEnabled);
    }

    private Context context;
    private XListView listView;
    private BusCollectedAdapter adapter;
    private boolean refreshing = true;

    /**
     * The local rows are shown at once; the server call then only adds stop counts to them. The
     * page argument is not read.
     */
    public void loadFavorites(int page) {
        collectedLines = BusDbHelper.getAllCollectedLines(databaseHelper);
        lines.clear();
        lines.addAll(collectedLines);
        // Code 5 is sent right away only when the database has favourites; otherwise the status is
        // settled by the server reply or the empty branch below.
        if (lines.size() > 0) {
            Message msg = new Message();
            msg.what = 5;
            handler.sendMessage(msg);
            adapter.notifyDataSetChanged();
        }
        NetResponseListener netResponseListener = new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                try {
                    List<BusLineCollected> stationList = ParseJSON.parseBusLineCollected(result.getDataArray());
                    if (stationList != null && stationList.size() > 0) {
                        Message msg = new Message();
                        msg.what = 5;
                        // Sent with a 200 ms delay, so it arrives after the stop counts below have
                        // been copied and the adapter has been notified.
                        handler.sendMessageDelayed(msg, 200);
                        // Each local line is matched on both line id and stop id. For example,
                        // local (line L, stop S) takes its stop count from the server entry (L,
                        // S), lines with no match keep their old count, and if several server
                        // entries match, the last one wins.
                        for (int i = 0; i < lines.size(); i++) {
                            BusLineCollected collected = lines.get(i);
                            for (BusLineCollected line : stationList) {
                                if (collected.getLineId().equals(line.getLineId())
                                        && collected.getStopId().equals(line.getStopId())) {
                                    lines.get(i).setStopNum(line.getStopNum());
                                }
                            }
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        handler.sendMessageDelayed(msg, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                super.onError(error, message);
                // Only non-empty server messages are shown; the list keeps the database rows.
                if (message != null && !message.equals("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                finishLoading();
            }
        };

        // One request entry is built per saved line, using line id and stop id.
        List<FavoritesEntity> favorites = new ArrayList<>();
        for (int i = 0; i < collectedLines.size(); i++) {
            favorites.add(new FavoritesEntity(collectedLines.get(i).getLineId(), collectedLines.get(i).getStopId()));
        }
        // With no favourites no request is sent, so the empty state is reported and the list's
        // refresh indicator is stopped here.
        if (favorites.size() > 0) {
            BusServices.getInstance().updateFavorites(favorites, netResponseListener);
        } else {
            Message msg = new Message();
            msg.what = 6;
            handler.sendMessage(msg);
            adapter.notifyDataSetChanged();
            finishLoading();
        }
    }

    /**
     * Stops both refresh and load-more on the list and re-applies the load-more setting.
     */
    public void finishLoading() {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        this.listView.setPullLoadEnable(pullLoadEnabled);
    }

    public void reload() {
        loadFavorites(1);
    }
}
