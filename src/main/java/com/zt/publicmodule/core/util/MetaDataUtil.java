/*
 * Looks up one value in the application's manifest meta-data bundle and returns it as text, or
 * null when the bundle or key is absent or the lookup throws.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取清单 application 节点下的 meta-data。
 */
public class MetaDataUtil {

    /** 取 meta-data 的值（按字符串），没有时为 null */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Non-string values, such as a number or boolean written in the manifest, come back as
            // their String.valueOf text.
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
