// Stand-in for mPaaS com.alipay.mobile.quinox.LauncherApplication (the mPaaS framework's Application
// base class). It only keeps the running instance so other mPaaS stand-ins (MPNebula) reach a Context.
package com.alipay.mobile.quinox;

import android.app.Application;

public class LauncherApplication extends Application {

    private static LauncherApplication sInstance;

    /** The application that last started, or null before any did. */
    public static LauncherApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }
}
