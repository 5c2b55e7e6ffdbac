/*
 * Shows the bus lines that serve one stop, which arrives as the "busStop" intent extra, and lets
 * the user open any line's detail. onCreate wires the views and sends the first query only when
 * that extra is present. loadBusStationInfo sends the stop id to BusServices and turns the reply
 * into BusStationDetail rows for the adapter. A row click or an adapter callback passes the chosen
 * up or down line id, with the stop's name and coordinates, to BusUtil.showBusLineDetail. The
 * title search opens a destination picker under request code 1, and a result code of 2 puts the
 * picked stop's name in the destination label.
 */
package com.fenvolin.bus.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.BusStationInfoAdapter;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.utils.BusUtil;
import com.zt.publicmodule.core.model.BusStationDetail;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetResponseError;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.AdBannerManager;
import com.zt.publicmodule.core.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交站点详情页面
 */

public class BusStopDetailActivity extends BaseActivity {

    private ListView stopListView;
    private BusStationInfoAdapter stationAdapter;
    private RelativeLayout titleSearchLayout;
    /**
     * Copied from the intent stop in onCreate and sent as the query key on every load.
     */
    private String stopId;
    /**
     * Intent stop whose name, jingdu and weidu go with every line detail this screen opens.
     */
    private BusStop busStop;
    private TextView  endStopNameView;

    /**
     * Built only inside onCreate's guarded branch, so it stays null when no stop was passed;
     * onDestroy checks for that.
     */
    private AdBannerManager adBannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bus_station_info, false);

        // Everything below depends on this extra; without it no views are wired, no query is sent
        // and no banner starts.
        busStop = getIntent().getParcelableExtra("busStop");
        if (busStop != null) {
            stopId = busStop.getStopId();
            endStopNameView = (TextView) findViewById(R.id.end_stop_name_tv);
            endStopNameView.setText("请输入目的站");
            showTitleWithIcon(busStop.getStopName(), R.drawable.right_button_refrsh);
            // saveButton is inherited from BaseActivity; a click spins it and re-queries the same
            // stop.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startRotateAnimation();
                    loadBusStationInfo();
                }
            });

            titleSearchLayout = (RelativeLayout) findViewById(R.id.title_middle_search_rl);

            titleSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), BusQueryDestinationActivity.class);

                    // Request code 1 is the only case onActivityResult handles.
                    startActivityForResult(intent, 1);
                }
            });
            stopListView = (ListView) findViewById(R.id.stop_listview);
            // Each adapter callback opens one direction of a row: the on listener uses the up line
            // id and the off listener the down line id.
            stationAdapter = new BusStationInfoAdapter(this, new BusStationInfoAdapter.LayoutClickListener() {
                @Override
                public void onLayoutOnListener(BusStationDetail data) {
                    // The helper is fetched into the shared field here and in the row click before
                    // a detail screen opens.
                    databaseHelper = getDatabaseHelper();
                    BusUtil.showBusLineDetail(BusStopDetailActivity.this, data.getUpLineId(),
                            busStop.getStopName(), busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                }

                @Override
                public void onLayoutOffListener(BusStationDetail data) {
                    BusUtil.showBusLineDetail(BusStopDetailActivity.this, data.getDownLineId(), busStop.getStopName(),
                            busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                }
            });
            stopListView.setAdapter(stationAdapter);
            stopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    databaseHelper = getDatabaseHelper();

                    // Type is set in loadBusStationInfo: "2" when both line ids are non-empty, "1"
                    // when at least one is empty.
                    BusStationDetail busStationDetail = (BusStationDetail) stationAdapter.getItem(position);
                    if (busStationDetail != null) {

                        //双向线路
                        if(busStationDetail.getType().equals("2")){
                            // The fallback to the down id only matters if a type-"2" row somehow
                            // lacks an up id; normally the up id is used.
                            BusUtil.showBusLineDetail(BusStopDetailActivity.this, ValidateUtils.isNotEmpty(busStationDetail.getUpLineId())?busStationDetail.getUpLineId():busStationDetail.getDownLineId(), busStop.getStopName(),
                                    busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                        }else if(busStationDetail.getType().equals("1")){

                            // Whichever direction exists is opened, e.g. up "" and down "L5" opens
                            // L5.
                            if (ValidateUtils.isNotEmpty(busStationDetail.getUpLineId())){
                                BusUtil.showBusLineDetail(BusStopDetailActivity.this, busStationDetail.getUpLineId(), busStop.getStopName(),
                                        busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                            }else {
                                BusUtil.showBusLineDetail(BusStopDetailActivity.this, busStationDetail.getDownLineId(), busStop.getStopName(),
                                        busStop.getJingdu(), busStop.getWeidu(), databaseHelper);
                            }
                        }

                    }
                }
            });

            // First load runs once the adapter is attached, so the reply has a list to fill.
            loadBusStationInfo();
            adBannerManager = new AdBannerManager(this, "3", busStop.getStopName());
            adBannerManager.startAd();
        }
    }

    /**
     * Sends an asynchronous query for stopId; rows, the empty-data dialog and error toasts all
     * happen in the callbacks below.
     */
    private void loadBusStationInfo() {
        NetResponseListener responseListener = new NetResponseListener(this) {
            @Override
            public void onSuccess(NetResponseResult result) {
                JSONArray jsonArray = null;
                try {
                    // A reply without an "l" array is caught here, leaving jsonArray null so the
                    // next check returns.
                    jsonArray = result.getDataObject().getJSONArray("l");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty array returns before the adapter is touched, so rows from an
                // earlier load stay on screen.
                if (jsonArray == null || jsonArray.length() == 0) return;
                List<BusStationDetail> details = new ArrayList<>();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BusStationDetail detail = new BusStationDetail();
                        // The opt getters give "" for missing strings and 0 for missing ints, so a
                        // row is still built when keys are absent.
                        detail.setLineName(jsonObject.optString("n"));
                        detail.setUpLineId(jsonObject.optString("0i"));
                        detail.setUpLineNextStationName(jsonObject.optString("0ns"));
                        detail.setUpLineDistance(jsonObject.optInt("0nb"));
                        detail.setDownLineId(jsonObject.optString("1i"));
                        detail.setDownLineNextStationName(jsonObject.optString("1ns"));
                        detail.setDownLineDistance(jsonObject.optInt("1nb"));
                        // Every row gets a type: if both ids are present it is "2", otherwise at
                        // least one is empty and the else branch sets "1". Example: up "A", down
                        // "" gives "1".
                        if (ValidateUtils.isNotEmpty(detail.getUpLineId()) && ValidateUtils.isNotEmpty(detail.getDownLineId())){
                            detail.setType("2");
                        }else if (ValidateUtils.isEmpty(detail.getUpLineId()) || ValidateUtils.isEmpty(detail.getDownLineId())){
                            detail.setType("1");
                        }
                        details.add(detail);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                stationAdapter.setStations(details);
                stationAdapter.notifyDataSetChanged();
                // Since empty arrays returned early, an empty list here means the first element
                // already failed to parse.
                if (stationAdapter.getCount() == 0) {
                    NoticeDialog.show(getContext(), "该站点无车辆数据");
                }
            }

            @Override
            protected void onError(NetResponseError error, String msg) {
                super.onError(error, msg);
                // Null or empty messages show no toast; the base class handler still runs first.
                if (msg != null && !msg.equals("")) {
                    Toast.makeText(BusStopDetailActivity.this, msg, Toast.LENGTH_SHORT)
                            .show();
                }

            }
        };
        BusServices.getInstance().queryStation(stopId, responseListener);
    }

    private void setStopId(String stopId) {
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                // The picker answers with result code 2 and a Bundle "bundle2" holding the chosen
                // BusStop under "bundleResult"; only its name is shown.
                if (resultCode == 2) {
                    Bundle bundle = data.getBundleExtra("bundle2");  //获取bundle
                    BusStop busStop = bundle.getParcelable("bundleResult");  //获取实例
                    String name = busStop.getStopName();

                    endStopNameView.setText(name);
                    setStopId(busStop.getStopId());

                }
                break;

            default:
                break;
        }
        // The base handler runs after the switch for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRightAction() {
        // Reloads the same stop and resets the destination label to the placeholder set in
        // onCreate.
        loadBusStationInfo();
        startRotateAnimation();
        endStopNameView.setText("请输入目的站");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBannerManager != null) {
            adBannerManager.terminate();
        }
    }

    public void startRotateAnimation() { //开始旋转动画
        // Loaded fresh on each call; the linear interpolator keeps the spin at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            saveButton.startAnimation(operatingAnim);
        }
    }
}
