/*
 * Static Android helpers that read an app key from the manifest meta-data, format the current
 * local time as a compact digit string, and report whether any installed activity can open an
 * alipays URI.
 */
package com.jalrodex.TQR.couponlib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {

    public static final String mTag = "CommonUtil.class";

    public static String readMetaDataFromApplication(Context context) {

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with "" turns the stored meta-data value into a String; an absent key
            // gives the text "null", not a null reference.
            String titian = appInfo.metaData.get("com.jalrodex.TQR.v2.appkey") + "";

            return titian;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到本应用包信息时返回 null
        }
        return null;
    }

    public static String getFormatDate() {
        // A new formatter on each call means no SimpleDateFormat instance, which is not
        // thread-safe, is shared; the result is always 14 zero-padded digits.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        String url_time = time.format(new Date());
        return url_time;
    }


    /**
     * 判断支付宝客户端是否已安装
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no activity matches the intent.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

}
