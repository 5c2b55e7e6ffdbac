package com.zt.paymodule;

import android.app.Application;

import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.publicmodule.core.Constant.Options;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.DisplayUtils;

/**
 * Stands for CustomApplication while that one does not start under Robolectric yet (LeakCanary's
 * analyzer classes are missing): the pay module's part of its start (shared module options,
 * display metrics, coupon SDK).
 */
public class PayTestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DisplayUtils.init(this);
        PublicApplication.init(this, new Options.Builder()
                .packageName(getPackageName())
                .mainActivity("com.fenvolin.jalrodexBus.ui.MainActivity")
                .loginActivity("com.fenvolin.bus.memodule.ui.PhoneLoginActivity")
                .takeBusActivity(TakeBusNewActivity.class.getName())
                .payLoginActivity(PayLoginActivity.class.getName())
                .welcomeActivity("com.fenvolin.jalrodexBus.ui.WelcomeActivity")
                .debug(false)
                .build());
        CouponSDK.getInstance().init(this);
    }
}
