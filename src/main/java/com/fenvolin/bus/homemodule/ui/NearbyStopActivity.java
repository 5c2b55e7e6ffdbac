/*
 * Shows bus stops around the user on a 2D AMap. onCreate starts a one-shot high-accuracy location
 * request and moves the camera to the coordinates in Constant. A successful fix loads stops in a
 * small box around it, and every camera move after the first loads stops around the new map
 * center. All loaded stops are kept in one set, and only stops new to that set get markers.
 * Tapping a marker's info window finds the stop by name and opens BusStopDetailActivity for it.
 */
package com.fenvolin.bus.homemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.core.net.BusServices;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.BusStop;
import com.zt.publicmodule.core.net.NetResponseListener;
import com.zt.publicmodule.core.net.NetResponseResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示周边站点的地图
 */

public class NearbyStopActivity extends Activity implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener {

    private MapView mapView;
    private LatLng centerLatLng;
    /**
     * Holds every stop loaded during this screen's life; duplicates are found through BusStop's
     * equals and hashCode.
     */
    private Set<BusStop> stops = new HashSet<>();

    private AMap aMap;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;


    /**
     * Skips the first camera-finish callback, so the first stop load comes from the location fix
     * rather than the initial camera move.
     */
    private boolean firstCameraChange = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nearby_stop);

        mapView = (MapView) findViewById(R.id.near_stop_mapView);

        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        findViewById(R.id.curent_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToCurrentLocation();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("周边站点");
        initLocation();
        // This local shadows the field, which is set only in onCameraChangeFinish.
        LatLng centerLatLng = new LatLng(Constant.latitude, Constant.longitude);

        // The initial view uses Constant's stored coordinates, not the fix requested just above.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 50));
    }


    void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // One fix only; onLocationChanged fires once per start.
        locationOption.setOnceLocation(true);

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        locationClient.startLocation();

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        myLocationStyle.myLocationType(1);
        myLocationStyle.radiusFillColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);
        // Needed for onCameraChangeFinish, which drives every reload after the first.
        aMap.setOnCameraChangeListener(this); // 对amap添加移动地图事件监听器

        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器


    }


    /**
     * Queries a square of plus or minus span degrees around the point. span is 1000 * 0.00001 =
     * 0.01, so lon 120.0 and lat 30.0 give x 119.99 to 120.01 and y 29.99 to 30.01.
     */
    private void loadNearbyStops(double lon, double lat) {

        //lat y
        //lon x
        double span = 1000 * 0.00001;

        final double startX = lon - span;
        final double startY = lat - span;
        final double stopX = lon + span;
        final double stopY = lat + span;


        try {

            NetResponseListener nearbyStopListener = new NetResponseListener(this, true) {
                @Override
                protected void onSuccess(NetResponseResult result) {

                    JSONArray nearbyStopArray = result.getDataArray();
                    List<BusStop> newStops = new ArrayList<>();
                    if (nearbyStopArray != null && nearbyStopArray.length() > 0) {
                        for (int i = 0; i < nearbyStopArray.length(); i++) {
                            // A bad element is skipped; the remaining elements are still read.
                            try {
                                JSONObject nearbyStopObject = nearbyStopArray.getJSONObject(i);
                                BusStop busStop = new BusStop();
                                busStop.setStopId(nearbyStopObject.optString("i"));
                                busStop.setStopName(nearbyStopObject.optString("n"));
                                busStop.setJingdu(nearbyStopObject.optDouble("j"));
                                busStop.setWeidu(nearbyStopObject.optDouble("w"));
                                // add returns false for a stop already in the set, so each stop
                                // gets one marker across repeated loads.
                                if (stops.add(busStop)) {
                                    newStops.add(busStop);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An empty list is fine here; addStopMarkers does nothing with it.
                    addStopMarkers(newStops);
                }
            };
            // Corners are passed as west and north first, then east and south: with the example
            // above, "119.99", "30.01", "120.01", "29.99".
            BusServices.getInstance().queryAreas(String.valueOf(startX), String.valueOf(stopY), String.valueOf(stopX), String.valueOf(startY), nearbyStopListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addStopMarkers(List<BusStop> stops) {
        if (stops != null && stops.size() > 0) {
            ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
            for (BusStop stop : stops) {
                // LatLng takes latitude first, so weidu is used as latitude and jingdu as
                // longitude.
                LatLng point = new LatLng(stop.getWeidu(), stop.getJingdu());
                //构建MarkerOption，用于在地图上添加Marker
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_mark));
                // The title is the only link back to the stop; onInfoWindowClick matches on it.
                markerOptions.title(stop.getStopName());
                markerOptions.position(point);

                options.add(markerOptions);

            }
            for (MarkerOptions options1 : options) {
                aMap.addMarker(options1);
            }
        }
    }

    protected void moveToCurrentLocation() {
        // Waits 500 ms, then animates to Constant's coordinates rather than to the last fix.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng centerLatLng = new LatLng(Constant.latitude, Constant.longitude);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 50));
            }
        }, 500);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A failed one-shot fix still delivers a non-null location, so stops load only when it
        // carries no error code.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            loadNearbyStops(aMapLocation.getLongitude(), aMapLocation.getLatitude());

        }
    }


    //销毁定位
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != locationClient){
            // Only the listener is removed; the one-shot request ends by itself, as the comment in
            // initLocation notes.
            locationClient.unRegisterLocationListener(this);
        }
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState (outState)
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The first stop in set iteration order whose name equals the marker title is opened;
        // stops sharing a name open whichever the set yields first.
        for (BusStop s : stops) {
            if (s.getStopName().equals(marker.getTitle())) {
                Intent intent = new Intent(this, BusStopDetailActivity.class);
                intent.putExtra("busStop", s);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stored on every camera-finish callback, including the skipped first one.
        centerLatLng = cameraPosition.target;
        if (firstCameraChange) {
            firstCameraChange = false;
        } else {

            // Each later pan or zoom reloads stops around the new map center, and only unseen
            // stops are added to the map.
            loadNearbyStops(centerLatLng.longitude, centerLatLng.latitude);
        }
    }

}
