/*
 * Loads the saved favorite lines from the local database into the adapter, then asks the server
 * for the current stop counts of those lines. When the local list is empty it shows a footer view;
 * when it has rows it removes the footer. In both cases it posts a
 * "refresh_home_fragment_complete" event carrying whether rows exist. The server reply is merged
 * into the adapter's rows in place. Each outcome is reported to the caller's Handler as message
 * code 5, 6 or 7, after a 200 ms delay except the first 5. refresh runs the same load.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexFavoriteNewAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏列表逻辑控制类
 */

public class JalrodexFavoriteNewDataManager {
    private Context context;
    private JalrodexFavoriteNewAdapter adapter;
    public Handler handler;
    private DatabaseHelper dbHelper;
    /**
     * Replaced by the database result on every load; the request payload is built from this list,
     * not from the adapter.
     */
    private List<BusLineCollected> favoriteLines = new ArrayList<>();
    private View footerView;

    public JalrodexFavoriteNewDataManager(Context context, JalrodexFavoriteNewAdapter adapter, Handler handler, DatabaseHelper dbHelper) {
        this.context = context;
        this.handler = handler;
        this.dbHelper = dbHelper;
        this.adapter = adapter;
        // Inflated once with no parent so the same view can be attached again each time the list
        // turns out empty.
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_recycleview_footer, null, false);
    }

    public void loadFavorites() {
        favoriteLines = BusDbHelper.getAllCollectedLines(dbHelper);
        adapter.setmData(favoriteLines);
        adapter.notifyDataSetChanged();
        // With rows, code 5 goes out at once, before any server reply, and the event reports true.
        // With no rows, the footer is shown and the event reports false.
        if (adapter.getmData().size() > 0) {
            adapter.removeFooterView();
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);
            EventBus.getDefault().post(new ClientEvent("refresh_home_fragment_complete", true));
        } else {
            adapter.setFooterView(footerView);
            EventBus.getDefault().post(new ClientEvent("refresh_home_fragment_complete", false));
        }

        // Built before we know whether a request will be sent; it is unused when there are no
        // favorites.
        NetResponseListener netResponseListener=new NetResponseListener(context, true) {
            @Override
            protected void onSuccess(NetResponseResult result) {
                try {
                    List<BusLineCollected> newDatas = ParseJSON.parseBusLineCollected(result.getDataArray());
                    if (newDatas != null && newDatas.size() > 0) {
                        // Each adapter row is matched against every returned entry; only an entry
                        // with both the same lineId and the same stopId copies its stopNum. If
                        // several entries match, the last one wins. Rows without a match keep
                        // their old count. For example, 3 rows and 4 replies make 12 comparisons.
                        for (int i = 0; i < adapter.getmData().size(); i++) {
                            BusLineCollected favoriteLine = adapter.getmData().get(i);
                            for (BusLineCollected newData : newDatas) {
                                if (favoriteLine.getLineId().equals(newData.getLineId())) {
                                    if (favoriteLine.getStopId().equals(newData.getStopId())) {
                                        adapter.getmData().get(i).setStopNum(newData.getStopNum());
                                    }
                                }
                            }

                        }
                        // A non-empty reply gives code 5 and an empty or null reply gives code 6,
                        // both after 200 ms. If parsing throws, the exception is printed and no
                        // code is sent.
                        Message message = new Message();
                        message.what = 5;
                        handler.sendMessageDelayed(message, 200);
                    } else {
                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessageDelayed(message, 200);
                    }
                } catch (Exception e) {
                e.printStackTrace();
                }
                // This sits outside the try, so the list redraws even when parsing failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                super.onError(error, message);
                // A toast is shown only for a non-empty message. Code 6 is still sent after 200
                // ms.
                if (message != null && !message.equals("")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                Message msg = new Message();
                msg.what = 6;
                handler.sendMessageDelayed(msg, 200);
            }
        };

        List<FavoritesEntity> favorites=new ArrayList<>();
        for (int i = 0; i < favoriteLines.size(); i++) {

            FavoritesEntity favoritesEntity=new FavoritesEntity(favoriteLines.get(i).getLineId(),favoriteLines.get(i).getStopId());
            favorites.add(favoritesEntity);
        }
        // With no saved favorites no request is made. The caller gets code 7 after 200 ms,
        // following the footer and the false event sent above.
        if (favorites.size()>0){
            BusServices.getInstance().updateFavorites(favorites,netResponseListener);
        }else{
            Message message = new Message();
            message.what = 7;
            handler.sendMessageDelayed(message, 200);
        }
    }

    public void refresh() {
        loadFavorites();
    }
}
