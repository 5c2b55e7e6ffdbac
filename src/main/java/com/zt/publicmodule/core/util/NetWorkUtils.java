/*
 * Classifies the active network reported by ConnectivityManager. The instance method grades it as
 * none, WiFi or other, and the static check only asks whether any network is connected.
 */
package com.zt.publicmodule.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态。
 */
public class NetWorkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * The Activity passed in is held for the object's whole lifetime.
     */
    private final Context context;

    public NetWorkUtils(Activity activity) {
        this.context = activity;
    }

    /** 当前网络类型：0 无网络，1 WiFi，2 其他（移动网络） */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than WiFi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
