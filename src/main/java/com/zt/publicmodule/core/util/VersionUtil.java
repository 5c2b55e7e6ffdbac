/*
 * Returns the app's version name through DeviceParams, which gives "" when it is unknown.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;

/**
 * 应用版本。
 */
public class VersionUtil {

    public static String getVersionName(Context context) {
        return DeviceParams.getAppVersion(context);
    }
}
