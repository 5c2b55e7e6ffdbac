/*
 * Supplies map widgets and a distance calculation. The plain map view can be built in code or from
 * layout XML, and there are send and share variants. Distance converts each LatLonPoint into an
 * AdapterLatLng and delegates to AdapterAMapUtils.calculateLineDistance. The lifecycle hooks are
 * empty.
 */
package com.alipay.mobile.framework.service.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.apmap.AdapterAMapUtils;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.framework.service.MapService;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.widget.impl.APMapViewImpl;
import com.alipay.mobile.map.widget.impl.APSendMapViewImpl;
import com.alipay.mobile.map.widget.impl.APShareMapViewImpl;

public class MapServiceImpl extends MapService {

    @Override
    public View getMapView(Context context) {
        return new APMapViewImpl(context);
    }

    /**
     * This overload serves layout inflation by passing the XML attribute set through to the view's
     * constructor.
     */
    public View getMapView(Context context, AttributeSet attributeSet) {
        return new APMapViewImpl(context, attributeSet);
    }

    public View getSendMapView(Context context) {
        return new APSendMapViewImpl(context);
    }

    public View getShareMapView(Context context) {
        return new APShareMapViewImpl(context);
    }

    /**
     * The service keeps no state, so there is nothing to set up here or release in onDestroy.
     */
    protected void onCreate(Bundle bundle) {

    }

    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public float calculateDistance(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Coordinates are copied field by field, so a null point throws NullPointerException
        // before the utility runs.
        return AdapterAMapUtils.calculateLineDistance(
                new AdapterLatLng(startPoint.getLatitude(), startPoint
                        .getLongitude()),
                new AdapterLatLng(endPoint.getLatitude(), endPoint
                        .getLongitude()));
    }
}
