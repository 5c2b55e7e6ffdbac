/*
 * Stateless helpers that read the app key from the running package's manifest meta-data and format
 * the current time as a compact stamp.
 */
package com.jalrodex.TQR.couponlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @desc AppInfoUtil
 */
public class AppInfoUtil {

    /**
     * Returns null only if the package lookup fails; a missing meta-data entry yields the text
     * "null", because the value is concatenated onto an empty string.
     */
    public static String getAppKey(Context context) {
        String appKey = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appKey = "" + appInfo.metaData.get("com.jalrodex.TQR.v2.appkey");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appKey;
    }

    public static String currentTimeString() {
        // The pattern gives 14 digits, year down to second, in the default time zone; a new
        // formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        return time.format(new Date());
    }
}
