/*
 * Converts AMap search LatLonPoint values into map LatLng values, either singly or as a new list
 * in the same order.
 */
package com.fenvolin.bus.homemodule.map;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class LatLngUtils {
    public static int MAX_SIZE = 2048;

    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * An empty input gives an empty list; a null list throws in the for-each loop.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> points) {
        ArrayList<LatLng> latLonList = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLonList.add(toLatLng(point));
        }

        return latLonList;
    }
}
