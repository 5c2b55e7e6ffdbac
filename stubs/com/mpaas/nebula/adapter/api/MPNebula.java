// Stand-in for mPaaS com.mpaas.nebula.adapter.api.MPNebula (the mPaaS H5 container). startUrl opens
// the URL in the app's own web page, com.zt.paymodule.activity.JalrodexWebActivity (named by class
// name, so this library does not depend on the app), which reads the "url" and "title" extras; the
// container's start parameters are handed on as extras too.
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.quinox.LauncherApplication;

public class MPNebula {

    /** The activity that shows web pages. */
    public static String WEB_ACTIVITY = "com.zt.paymodule.activity.JalrodexWebActivity";

    public static void startUrl(String url) {
        startUrl(url, null);
    }

    public static void startUrl(String url, Bundle params) {
        Context context = LauncherApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, WEB_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
