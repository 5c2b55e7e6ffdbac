/*
 * Thin static wrappers over NetWorkUtils.isNetworkAvailable; isNetworkError is its negation, so
 * both answer from the same check.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;

import com.zt.publicmodule.core.util.NetWorkUtils;

/**
 * 网络连接检查。
 */
public class NetStateCheck {

    /** 网络已连接 */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    /** 网络未连接 */
    public static boolean isNetworkError(Context context) {
        return !isNetworkAvailable(context);
    }
}
