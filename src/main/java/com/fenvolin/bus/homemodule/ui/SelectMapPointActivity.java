/*
 * Lets the user pan a map and confirm the point under its centre. The camera starts at the last
 * known location when both stored coordinates are positive. Each time the camera settles, the
 * centre is recorded, the name falls back to the default and an asynchronous reverse geocode
 * starts. Its callback swaps in the address or keeps the default. The OK button returns whatever
 * centre and name are current at that moment, and the activity's lifecycle calls are forwarded to
 * the MapView.
 */
package com.fenvolin.bus.homemodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenvolin.bus.homemodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.ui.BaseActivity;

/**
 * Picks a place on the map: the point under the centre mark, named by a reverse geocode when one
 * answers. Returns result 1009 with extras name, lat and lng.
 */
public class SelectMapPointActivity extends BaseActivity implements AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Result code the caller checks for; 1009.
     */
    public static final int RESULT_POINT = 1009;
    private static final String DEFAULT_NAME = "地图上的点";

    private MapView mapView;
    private TextView nameView;
    private GeocodeSearch geocodeSearch;
    /**
     * Stays null until a location fix is known or the camera first settles; OK is ignored while it
     * is null.
     */
    private LatLng center;
    /**
     * Written by both the camera callback and the geocode callback; pressing OK before the geocode
     * answers returns the default name.
     */
    private String pointName = DEFAULT_NAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_select_map_point, false);
        showTitle("地图选点");
        mapView = (MapView) findViewById(R.id.select_map_view);
        // The MapView must get the activity's onCreate, with the saved state, before getMap is
        // used; the lifecycle overrides below forward the other calls the same way.
        mapView.onCreate(savedInstanceState);
        nameView = (TextView) findViewById(R.id.select_point_name);
        AMap aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        // A coordinate of 0 is taken as no fix, and negative coordinates are skipped too; the map
        // then keeps its own default view and center stays null.
        if (Constant.latitude > 0 && Constant.longitude > 0) {
            center = new LatLng(Constant.latitude, Constant.longitude);
            // Zoom level 16 is street scale.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        findViewById(R.id.select_point_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no centre yet there is nothing to return, so the tap does nothing.
                if (center == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("name", pointName);
                data.putExtra("lat", center.latitude);
                data.putExtra("lng", center.longitude);
                setResult(RESULT_POINT, data);
                finish();
            }
        });
    }

    /**
     * Only the settled position is used, so a drag starts one geocode instead of one per frame.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        center = cameraPosition.target;
        // Resets the name before the new query so that a stale address from the previous spot is
        // neither shown nor returned while the query runs.
        pointName = DEFAULT_NAME;
        nameView.setText(pointName);
        // Asks for the address within 200 metres of the centre, with the coordinates in the AMAP
        // system.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                new LatLonPoint(center.latitude, center.longitude), 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 with a non-null formatted address counts as an answer; any other outcome
        // shows and keeps the default name.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
            pointName = result.getRegeocodeAddress().getFormatAddress();
        } else {
            pointName = DEFAULT_NAME;
        }
        nameView.setText(pointName);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map needs the activity's resume and pause to start and stop its rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map's own state into the same bundle that onCreate hands back.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map after the activity itself is destroyed.
        mapView.onDestroy();
    }
}
