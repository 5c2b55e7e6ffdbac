/*
 * Draws one bus line's route on a 2D AMap and marks the live bus positions along it. onCreate
 * reads a BusLine from the "busLine" extra and starts an asynchronous line search by its name. The
 * search callback redraws the map with the first result's route and only then requests live buses
 * by line id. Parsed positions become bus markers. The MapView's lifecycle calls are forwarded
 * from the activity's own.
 */
package com.fenvolin.bus.homemodule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.fenvolin.bus.homemodule.map.BusLineOverlay;
import com.zt.publicmodule.core.model.BusLine;
import com.zt.publicmodule.core.model.BusLive;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;
import com.zt.publicmodule.core.net.ParseJSON;
import com.zt.publicmodule.core.util.PubFun;

import java.util.ArrayList;
import java.util.List;

public class LineLocusByMapActivity extends Activity {

    /**
     * Created in onCreate; onDestroy, onResume, onPause and onSaveInstanceState all forward to it.
     */
    private MapView mMapView = null;
    private BusLine busLine;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_map);
        // The extra is required: the next line reads the line name from it.
        busLine = (BusLine) getIntent().getSerializableExtra("busLine");
        setTitle(busLine.getLineName());

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        mMapView = (MapView) findViewById(R.id.bmapView);
        // The saved state is forwarded to the map view before its map is taken and used.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();

        Log.d("dev", "0916");

        this.busLineSearch = new BusLineSearch(this,
                new BusLineQuery(busLine.getLineName(), BusLineQuery.SearchType.BY_LINE_NAME, "0916"));//第一个参数表示公交线路名字，第二个参数表示公交线路查询，第三个参数表示所在城市名或者城市区号
        busLineSearch.setOnBusLineSearchListener(new BusLineSearch.OnBusLineSearchListener() {
            @Override
            public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
                // Only the first search result is drawn. A missing or empty result draws nothing.
                // Clearing the map first keeps repeated callbacks from stacking overlays.
                if (busLineResult == null || busLineResult.getBusLines() == null
                        || busLineResult.getBusLines().isEmpty()) {
                    return;
                }
                mMapView.getMap().clear();
                BusLineOverlay baidumap = new BusLineOverlay(LineLocusByMapActivity.this, mMapView.getMap(),
                        (BusLineItem) busLineResult.getBusLines().get(0));

                // The overlay is new, so removeFromMap has nothing to clear; then the route is
                // added and the camera zoomed to fit it.
                baidumap.removeFromMap();
                baidumap.addToMap();
                baidumap.zoomToSpan();
                // Buses load only after a route is drawn, so their markers land on the map after
                // clear() and are not wiped by it.
                loadBusLives();
            }
        });
        busLineSearch.searchBusLineAsyn();

    }

    void loadBusLives() {
        // Request time captured once and handed to the parser together with the reply.
        final String timestamp = "" + PubFun.getCurrentTimestamp();
        NetResponseListener responseListener = new NetResponseListener(this, true) {
            @Override
            public void onSuccess(NetResponseResult result) {
                List<BusLive> busLives = ParseJSON.parseBusLive(result, timestamp);
                if (busLives != null && busLives.size() > 0) {
                    showBusMarkers(busLives);
                }
            }
        };
        // Live positions are looked up by line id, while the route search used the line name.
        BusServices.getInstance().queryDetail(busLine.getLineId(), responseListener);
    }

    void showBusMarkers(List<BusLive> busLives) {
        ArrayList<MarkerOptions> options = new ArrayList<>();
        for (int i = 0; i < busLives.size(); i++) {
            // Positions with a zero or negative coordinate are skipped, e.g. weidu 0 gives no
            // marker. LatLng takes latitude first, so weidu is latitude and jingdu longitude.
            if (busLives.get(i).getWeidu() > 0 && busLives.get(i).getJingdu() > 0) {
                LatLng point = new LatLng(busLives.get(i).getWeidu(), busLives.get(i).getJingdu());
                //构建Marker图标
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_move));
                markerOptions.position(point);

                options.add(markerOptions);
            }

        }
        // Markers are only added here; clearing happens in the search callback before each load.
        for(MarkerOptions options1:options){
            aMap.addMarker(options1);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
        mMapView.onSaveInstanceState(outState);

    }

    /**
     * Taken from the map view in onCreate and used when adding bus markers.
     */
    private AMap aMap;
    private BusLineSearch busLineSearch;
}
