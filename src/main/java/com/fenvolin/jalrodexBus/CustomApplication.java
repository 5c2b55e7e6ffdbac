/*
 * Application entry that configures app-wide libraries once per process. A static block registers
 * the default refresh header and footer before any SmartRefreshLayout exists. onCreate installs
 * the crash handler and sets the static instance first, then returns early unless getProcessName
 * resolves this process to an installed application. Past that point it reads device parameters,
 * prepares the database and copies two settings into static fields, then configures
 * PublicApplication, analytics, push and crash reporting. Finally, outside the LeakCanary analyzer
 * process, it installs LeakCanary, initializes the coupon SDK and clears the riding code cache.
 */
package com.fenvolin.jalrodexBus;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.alipay.mobile.quinox.LauncherApplication;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.fenvolin.jalrodexBus.ui.WelcomeActivity;
import com.leon.channel.helper.ChannelReaderUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.publicmodule.core.Constant.Options;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.model.UserOrderMessageEntity;
import com.zt.publicmodule.core.net.NetError;
import com.zt.publicmodule.core.util.DeviceParams;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.MetaDataUtil;

public class CustomApplication extends LauncherApplication {

    /**
     * Device details filled in onCreate only after the process-name check passes; in other
     * processes they keep their defaults.
     */
    public String deviceId;
    public String deviceMac;
    public int versionCode;
    public String deviceOs;
    public String deviceScreen;
    public boolean initialized = true;

    static{
        // Runs when the class loads, which happens before onCreate, so every refresh layout in the
        // app gets this header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.secondary_text_light);
                ClassicsHeader header = new ClassicsHeader(context);
                header.setArrowResource(R.drawable.xlistview_arrow);
                return header;
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Copied from the database in onCreate; settingSecond stays null until then.
     */
    public static String settingFirst = "";
    public static String settingSecond;
    public static String databaseName = "bus.db3";
    /**
     * Set in onCreate before any early return, so it is assigned in every process.
     */
    private static CustomApplication instance = null;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static int maxCacheSize = 10 * 1024 * 1024;// 10M
    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private static int compressQuality = 100;
    public User currentUser = new User();
    public UserOrderMessageEntity orderMessage; // 订单信息

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
        instance = this;
        orderMessage = new UserOrderMessageEntity();
        String processName = getProcessName(android.os.Process.myPid());
        // A null or empty name means the process name did not resolve to an application, such as a
        // process whose name adds a suffix to the package, so the rest of setup is skipped.
        if (processName == null || processName.equals("")) {
            return;
        }
        deviceId = DeviceParams.getDeviceId(this);
        deviceMac = DeviceParams.getMacAddress();
        versionCode = DeviceParams.getVersionCode(this);
        deviceOs = DeviceParams.getOsVersion(this);
        deviceScreen = DeviceParams.getScreenSize();
        NetError.init(this);
        // initDatabase must run before getInstance; the settings are copied into static fields so
        // the helper can be closed right after.
        DatabaseHelper.initDatabase(this, databaseName,
                R.raw.bus);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        SettingPreference settingPreference = new SettingPreference(databaseHelper);
        settingFirst = settingPreference.getSettingFirst();
        settingSecond = settingPreference.getSettingSecond();
        databaseHelper.close();
        DisplayUtils.init(this);
        // Gives the shared module the class names of the main, login, ride, payment login and
        // welcome activities, with debug off.
        PublicApplication.init(this, new Options.Builder()
                                              .packageName(getPackageName())
                                              .mainActivity(MainActivity.class.getName())
                                              .loginActivity(PhoneLoginActivity.class.getName())
                                              .takeBusActivity(TakeBusNewActivity.class.getName())
                                              .payLoginActivity(PayLoginActivity.class.getName())
                                              .welcomeActivity(WelcomeActivity.class.getName())
                                              .debug(false)
                                              .build());
        initAnalytics();
        initPush();
        initCrashReport();
        // Analytics, push and crash reporting are already set up here; the LeakCanary
        // heap-analysis process stops before LeakCanary itself, the coupon SDK and the cache
        // clean-up.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);
        CouponSDK.getInstance().init(this);
        //清除骑行码缓存
        RidingCode.getInstance(this).cleanCache();
    }

    private void initCrashReport() {
        // The Bugly app id comes from a string resource and the true flag turns on its debug mode;
        // the channel read from the installed package tags the reports.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), true);
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        CrashReport.setAppChannel(getApplicationContext(), channel);
    }

    private void initPush() {
        // Debug mode is set before init; if push is reported as stopped, it is resumed on every
        // start.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
    }

    private void initAnalytics() {
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        // The app key is read from the manifest meta-data UMENG_APPKEY and paired with the install
        // channel.
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplicationContext(), MetaDataUtil.getMetaData(this, "UMENG_APPKEY"), channel));
        // Turns off automatic activity duration tracking; uncaught exceptions are still reported
        // to analytics.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Finds the running process with this pid and returns its name only if PackageManager resolves
     * that name as an installed application; otherwise, or when no process matches, returns null.
     */
    private String getProcessName(int pid) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager
                .getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                PackageManager packageManager = getPackageManager();
                try {
                    // 进程名无法解析为应用时抛出异常并跳过
                    packageManager.getApplicationLabel(packageManager.getApplicationInfo(
                            processInfo.processName,
                            PackageManager.GET_META_DATA));
                    return processInfo.processName;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}
