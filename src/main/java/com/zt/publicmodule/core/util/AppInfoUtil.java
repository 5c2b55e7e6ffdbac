/*
 * Reports whether the app's main process, the one named exactly as the package, currently has
 * foreground importance, by scanning the process list the ActivityManager returns.
 */
package com.zt.publicmodule.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用是否在前台。
 */
public class AppInfoUtil {

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the first process whose name equals the package name decides the answer; a missing
        // service, a null list or no match all give false.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 同 isAppForeground */
    public static boolean isAppOnForeground(Context context) {
        return isAppForeground(context);
    }
}
