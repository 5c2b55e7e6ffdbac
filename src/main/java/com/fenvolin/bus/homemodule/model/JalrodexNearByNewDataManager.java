/*
 * Loads nearby bus data like the Handler-based manager, but reports every result through a footer
 * view, a "refresh_home_fragment_complete" event and an optional RefreshFinishListener.
 * showRefreshResult is the single end point shared by the missing-location path and by both
 * request outcomes. It sets the footer text, shows or removes the footer, posts the event and
 * calls the listener. refresh either starts LocationService and reports failure at once, or reads
 * the position from Constant and sends the nearby search for collected stops within 2000.
 */
package com.fenvolin.bus.homemodule.model;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.JalrodexNearByNewAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.core.net.bean.FavoritesEntity;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.database.BusDbHelper;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.BusLineCollected;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.model.Nearby;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.Tools;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 附近公交列表逻辑控制类
 */

public class JalrodexNearByNewDataManager {
    private Context context;
    private JalrodexNearByNewAdapter adapter;
    private DatabaseHelper dbHelper;
    private RefreshFinishListener refreshListener;
    public double longitude, latitude;
    private View footerView;
    /**
     * The label inside the footer. Its text is replaced on every result, even on success when the
     * footer is removed.
     */
    private TextView loadText;

    public JalrodexNearByNewDataManager(Context context, JalrodexNearByNewAdapter adapter, DatabaseHelper dbHelper, RefreshFinishListener refreshListener) {
        this.dbHelper = dbHelper;
        this.context = context;
        this.adapter = adapter;
        this.refreshListener = refreshListener;
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_recycleview_footer, null, false);
        loadText = (TextView) footerView.findViewById(R.id.load_text);
    }


    private void loadNearbyLines() {
        longitude = Constant.longitude;
        latitude = Constant.latitude;

        // Only collected lines stored under this code are checked for distance. Each one within
        // 2000, by Tools.getDistance, goes into the request.
        List<BusLineCollected> lines = BusDbHelper.getCollectedLines(dbHelper, "0916");
        List<FavoritesEntity> favorites = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            if (Tools.getDistance(longitude, latitude, lines.get(i).getJingdu(), lines.get(i).getWeidu()) <= 2000) {
                FavoritesEntity favoritesEntity = new FavoritesEntity(lines.get(i).getLineId(), lines.get(i).getStopId());
                favorites.add(favoritesEntity);
            }
        }

        NetResponseListener netResponseListener = new NetResponseListener(context, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                try {
                    List<Nearby> nearbies = parseNearby(result.getDataArray());
                    adapter.setmData(nearbies);

                    // The outcome is decided by whether the adapter holds rows after setmData.
                    // With rows, finishRefresh(true) removes the footer; with none, the footer
                    // appears with the no-data text.
                    if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                        Message message = new Message();
                        message.what = 5;
                        finishRefresh(true);
                    } else {
                        Message message = new Message();
                        message.what = 6;
                        finishRefresh(false);
                    }
                    // The divider position is recomputed after the rows change and before the list
                    // redraws.
                    adapter.updateDividerPosition();
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRequestFinished();
            }

            @Override
            protected void onError(NetResponseError error, String message) {
                super.onError(error, message);
                // The previously shown rows decide success here. An error while old data is
                // visible counts as success and hides the footer.
                if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                    Message message2 = new Message();
                    message2.what = 5;
                    finishRefresh(true);
                } else {
                    Message message2 = new Message();
                    message2.what = 6;
                    finishRefresh(false);
                }
                adapter.updateDividerPosition();
                adapter.notifyDataSetChanged();
                onRequestFinished();

            }

        };
        // Sent even when favorites is empty; the server search still gets the position.
        BusServices.getInstance().searchNearby(longitude, latitude, favorites, netResponseListener);

    }

    protected void onRequestFinished() {

    }

    public void refresh() {
        // A position of latitude plus longitude equal to 0, as when both are still 0.0, means no
        // location yet.
        if (Constant.latitude + Constant.longitude == 0) {
            Intent mIntent = new Intent(context.getApplicationContext(), LocationService.class);
            mIntent.putExtra("type", "nearby");
            context.startService(mIntent);
            // The text depends on isAsLocationCity: true shows location_fail, false shows
            // location_other_city. The result is reported at once, while the started service is
            // still locating.
            showRefreshResult(false, context.getString(WbusPreferences.getInstance().isAsLocationCity() ? R.string.location_fail : R.string.location_other_city));
        } else {
            longitude = Constant.longitude;
            latitude = Constant.latitude;
            loadNearbyLines();
        }
    }

    protected List<Nearby> parseNearby(JSONArray result) throws JSONException {
        return ParseJSON.parseNearby(result, longitude, latitude);
    }

    /**
     * Both outcomes set the no-data text. On success it is harmless because the footer is removed.
     */
    private void finishRefresh(boolean success) {
        showRefreshResult(success, context.getString(R.string.nearby_bus_no_data));
    }


    /**
     * The text is set before the footer is attached, so a newly shown footer already carries the
     * right message. The event and the listener fire on every call.
     */
    private void showRefreshResult(boolean success, String message) {
        loadText.setText(message);
        if (success) {
            adapter.removeFooterView();
        } else {
            adapter.setFooterView(footerView);
        }
        EventBus.getDefault().post(new ClientEvent("refresh_home_fragment_complete", success));
        // A null listener is allowed. Only the footer and the event report the result then.
        if (null != refreshListener) {
            refreshListener.onRefreshFinish();
        }
    }

    /**
     * Notified once per reported result, after the footer and the event are updated.
     */
    public interface RefreshFinishListener {
        void onRefreshFinish();
    }
}
