/*
 * Draws one bus line item on the map: a polyline along its direction coordinates, then one marker
 * per station, coloured by its place on the line. Drawing goes through the base overlay's helpers,
 * so everything added can later be removed or zoomed to.
 */
package com.fenvolin.bus.homemodule.map;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.List;

/**
 * Draws one bus line found by BusLineSearch: its course and a marker per station.
 */
public class BusLineOverlay extends RouteOverlay {
    private final BusLineItem busLine;

    public BusLineOverlay(Context context, AMap amap, BusLineItem busLine) {
        super(context, amap);
        this.busLine = busLine;
    }

    @Override
    public void addToMap() {
        addLine(busLine.getDirectionsCoordinates(), BUS_COLOR);
        List<BusStationItem> stations = busLine.getBusStations();
        if (stations == null) {
            return;
        }
        // The first station is green, the last red and each one between azure; a single station
        // counts as the first and is green.
        for (int i = 0; i < stations.size(); i++) {
            float hue = i == 0 ? BitmapDescriptorFactory.HUE_GREEN
                    : i == stations.size() - 1 ? BitmapDescriptorFactory.HUE_RED : BitmapDescriptorFactory.HUE_AZURE;
            addMarker(stations.get(i).getLatLonPoint(), stations.get(i).getBusStationName(), hue);
        }
    }
}
