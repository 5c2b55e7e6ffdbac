/*
 * Holds the single configured instance and the host Application, both set by init, and exposes the
 * Options fields through static shortcuts. init must run before any static getter, because those
 * getters read instance directly and throw NullPointerException while it is null.
 */
package com.zt.publicmodule.core.Constant;

import android.app.Application;

import com.zt.publicmodule.core.model.UserOrderMessageEntity;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.SharePrefUtil;

public class PublicApplication {

    private static PublicApplication instance;
    private static Application application;
    public static UserOrderMessageEntity userOrderMessage;
    public Options options;

    public PublicApplication() {}
    public PublicApplication(Options options) {
        this.options = options;
    }

    /**
     * Stores the Application before the device id and app version are read from it and written to
     * SharePrefUtil, then starts a fresh order-message entity; calling init again replaces all of
     * these.
     */
    public static void init(Application app, Options options) {
        instance = new PublicApplication(options);
        application = app;
        SharePrefUtil.getInstance().setUdid(DeviceParams.getUdid(application));
        SharePrefUtil.getInstance().setAppVersion(DeviceParams.getAppVersion(application));
        SharePrefUtil.getInstance().setAppVersionCode(DeviceParams.getAppVersionCode(application));
        userOrderMessage = new UserOrderMessageEntity();
    }

    public static Application getApplication() {
        return application;
    }

    public static PublicApplication getInstance() {
        // Before init this returns a new PublicApplication that is not stored and whose options is
        // null, so getOptions on it gives null instead of throwing.
        return instance == null ? new PublicApplication() : instance;
    }

    public Options getOptions() {
        return options;
    }

    /** 同 getOptions */
    public Options getAppConfig() {
        return options;
    }

    /** 登录界面的类名 */
    public static String getLoginActivity() {
        return instance.getOptions().getLoginActivityName();
    }

    public static boolean isDebugMode() { return instance.getOptions().isDebugMode(); }

    public static String getServerUrl() {
        return instance.getOptions().getServerUrl();
    }

    public static String getCityCode() {
        return instance.getOptions().getCityCode();
    }

    public static String getChannelName() {
        return instance.getOptions().getChannelName();
    }

    public static String getDeviceId() {
        return instance.getOptions().getDeviceId();
    }

    public static String getVersionName() {
        return instance.getOptions().getVersionName();
    }
}
