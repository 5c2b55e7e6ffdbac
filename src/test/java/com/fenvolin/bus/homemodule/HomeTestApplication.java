package com.fenvolin.bus.homemodule;

import android.app.Application;

import com.zt.publicmodule.core.Constant.Options;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.util.DisplayUtils;

/** The parts of the app's start that the Home tab rests on (database, screen size, activity names). */
public class HomeTestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseHelper.initDatabase(this, "bus.db3", R.raw.bus);
        DisplayUtils.init(this);
        PublicApplication.init(this, new Options.Builder()
                .packageName(getPackageName())
                .mainActivity("com.fenvolin.jalrodexBus.ui.MainActivity")
                .takeBusActivity("com.zt.paymodule.activity.TakeBusNewActivity")
                .payLoginActivity("com.zt.paymodule.activity.PayLoginActivity")
                .welcomeActivity("com.fenvolin.jalrodexBus.ui.WelcomeActivity")
                .build());
    }
}
