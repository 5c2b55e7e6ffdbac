/*
 * Computes great-circle distances with the haversine formula on a sphere, and reads the status bar
 * height from the platform's dimension resources.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;

/**
 * 距离与界面尺寸工具。
 */
public class Tools {

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 两点间的球面距离（整米，四舍五入），参数依次为经度1、纬度1、经度2、纬度2。
     */
    public static int getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine worked through: 0.001 degrees of latitude along one meridian gives s ≈
        // 1.745e-5 radians, and s times the radius rounds to 111 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return (int) Math.round(s * EARTH_RADIUS);
    }

    /** 状态栏高度（像素） */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A resource id of 0 means the dimension was not found, and the height is then reported as
        // 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
