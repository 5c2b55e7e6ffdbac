/*
 * Takes single high-accuracy fixes with the AMap location client and reports each result on the
 * default EventBus. onCreate sets up the client and starts a fix, and each start request registers
 * with EventBus once and starts another fix. A fix in city code "0916" with positive coordinates
 * is stored in Constant.longitude and Constant.latitude and posted as event type 1. A fix in
 * another city zeroes those fields and posts type 3, and any other outcome posts type 2. An
 * incoming event of type 0 asks for a new fix.
 */
package com.fenvolin.bus.homemodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.MessageEvent;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 定位服务
 */
public class LocationService extends Service {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption clientOption = null;
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initLocation();
    }

    // 启动服务时
    @Override
    public void onStart(Intent intent, int startId) {
        // onStart runs on every startService call and EventBus throws on a second register of the
        // same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        locationClient.startLocation();
    }


    public void initLocation() {
        locationClient = new AMapLocationClient(this);
        clientOption = new AMapLocationClientOption();
        locationClient.setLocationListener(locationListener);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // In once mode each startLocation gives a single result, so later fixes need a fresh
        // startLocation call, as in onStart and onMessageEvent.
        clientOption.setOnceLocation(true);// 设置定位一次
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null){
            locationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when initLocation
     * attaches it.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                LogBus.error("xwde", "getErrorCode=" + location.getErrorCode());
                if (location.getErrorCode() == 0) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // Requiring both coordinates above 0 rejects a 0,0 result as well as any
                    // negative longitude or latitude.
                    if (location.getLongitude() > 0 && location.getLatitude() > 0) {
                        if (TextUtils.equals("0916", location.getCityCode())) {
                            //定位成功
                            Constant.longitude = longitude;
                            Constant.latitude = latitude;
                            LogBus.error("xwde", "Constant.longitude" + Constant.longitude);
                            LogBus.error("xwde", " Constant.latitude " + Constant.latitude);
                            WbusPreferences.getInstance().setAsLocationCity(true);
                            EventBus.getDefault().post(new MessageEvent(Constant.longitude, Constant.latitude, 1));
                        } else {
                            // Outside the city the stored coordinates are reset to 0.0, so an
                            // earlier in-city fix is not kept.
                            WbusPreferences.getInstance().setAsLocationCity(false);
                            Constant.longitude = 0.0;
                            Constant.latitude = 0.0;
                            //定位到其他城市
                            EventBus.getDefault().post(new MessageEvent(3));
                        }
                    } else {
                        // Failure paths leave setAsLocationCity at true; only a good fix in
                        // another city sets it false.
                        WbusPreferences.getInstance().setAsLocationCity(true);
                        //坐标无效，也按定位失败处理
                        EventBus.getDefault().post(new MessageEvent(2));
                    }
                } else {
                    WbusPreferences.getInstance().setAsLocationCity(true);
                    //定位失败
                    EventBus.getDefault().post(new MessageEvent(2));
                }
            } else {
                LogBus.error("xwde", "定位失败");
                WbusPreferences.getInstance().setAsLocationCity(true);
                //定位失败
                EventBus.getDefault().post(new MessageEvent(2));
            }
        }
    };

    /**
     * 收到类型为 0 的事件时重新定位
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // This service also receives its own posted types 1, 2 and 3; only type 0 starts a new
        // fix.
        if (messageEvent.getMsgType() == 0){
            LogBus.error("xwde", "location onMessageEvent");
            locationClient.startLocation();
        }
    }
}
