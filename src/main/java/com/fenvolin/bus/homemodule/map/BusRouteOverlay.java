/*
 * Draws one planned bus trip: a green marker at the given start and a red one at the target, then
 * each step's walking segments in the walk colour and its ride in the bus colour. An azure marker,
 * titled with the line name, goes at each ride's departure station. The two endpoint markers are
 * drawn even when the path or its steps are null.
 */
package com.fenvolin.bus.homemodule.map;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * Draws one bus plan: start and end, the walks and the rides, with a marker where each ride
 * starts.
 */
public class BusRouteOverlay extends RouteOverlay {
    private final BusPath busPath;
    private final LatLonPoint startPoint;
    private final LatLonPoint targetPoint;

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint target) {
        super(context, amap);
        this.busPath = path;
        this.startPoint = start;
        this.targetPoint = target;
    }

    @Override
    public void addToMap() {
        addMarker(startPoint, "起点", BitmapDescriptorFactory.HUE_GREEN);
        addMarker(targetPoint, "终点", BitmapDescriptorFactory.HUE_RED);
        if (busPath == null || busPath.getSteps() == null) {
            return;
        }
        // Steps are drawn in order; a step may have a walk, a ride, both or neither, and each part
        // is skipped when it is absent.
        for (BusStep step : busPath.getSteps()) {
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                for (WalkStep walk : step.getWalk().getSteps()) {
                    addLine(walk.getPolyline(), WALK_COLOR);
                }
            }
            RouteBusLineItem line = step.getBusLine();
            if (line != null) {
                addLine(line.getPolyline(), BUS_COLOR);
                if (line.getDepartureBusStation() != null) {
                    addMarker(line.getDepartureBusStation().getLatLonPoint(), line.getBusLineName(),
                            BitmapDescriptorFactory.HUE_AZURE);
                }
            }
        }
    }
}
