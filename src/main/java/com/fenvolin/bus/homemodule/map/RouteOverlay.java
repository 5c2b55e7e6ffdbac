/*
 * Base of the route overlays. Subclasses draw in addToMap through addLine and addMarker, which put
 * a polyline or marker on the map and also record it and its points. removeFromMap takes every
 * recorded item off the map and forgets all points. zoomToSpan fits the camera to the points
 * recorded so far, so it only has an effect after addToMap. Calling addToMap twice without
 * removeFromMap in between draws and records everything twice.
 */
package com.fenvolin.bus.homemodule.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers and lines drawn for one route; keeps what it added so it can take it off again and fit
 * the camera to it.
 */
abstract class RouteOverlay {
    protected static final int BUS_COLOR = Color.parseColor("#2E7DF6");
    protected static final int WALK_COLOR = Color.parseColor("#5AAE3A");

    protected final Context mContext;
    protected final AMap mAMap;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Every coordinate drawn, marker positions and line vertices alike, kept only so zoomToSpan
     * can fit the camera.
     */
    private final List<LatLng> points = new ArrayList<>();

    RouteOverlay(Context context, AMap amap) {
        this.mContext = context;
        this.mAMap = amap;
    }

    public abstract void addToMap();

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
        // Points are cleared as well, so a later zoomToSpan does nothing until the overlay is
        // drawn again.
        points.clear();
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // The camera moves without animation to the bounds of all recorded points, with a padding
        // of 50 around them.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    protected void addLine(List<LatLonPoint> path, int color) {
        // A null or empty path draws nothing and adds no points, so a route with no geometry
        // leaves zoomToSpan nothing to fit.
        if (path == null || path.isEmpty()) {
            return;
        }
        List<LatLng> line = LatLngUtils.toLatLngList(path);
        points.addAll(line);
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(line).color(color).width(12)));
    }

    protected void addMarker(LatLonPoint point, String title, float hue) {
        if (point == null) {
            return;
        }
        LatLng position = LatLngUtils.toLatLng(point);
        points.add(position);
        markers.add(mAMap.addMarker(new MarkerOptions().position(position).title(title)
                .icon(BitmapDescriptorFactory.defaultMarker(hue))));
    }
}
