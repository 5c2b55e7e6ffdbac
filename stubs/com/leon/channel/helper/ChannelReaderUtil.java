// Stand-in for com.leon.channel.helper.ChannelReaderUtil (walle-style channel reader, which reads
// the distribution channel written into the APK signing block).
// Here the channel comes from the manifest meta-data "UMENG_CHANNEL" if present, else null, as the
// library answers for an APK without a channel block.
package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (Exception e) {
            // no package info: no channel
        }
        return null;
    }
}
