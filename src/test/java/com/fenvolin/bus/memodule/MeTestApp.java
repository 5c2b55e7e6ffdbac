package com.fenvolin.bus.memodule;

import android.app.Application;

import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.publicmodule.core.Constant.Options;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.net.NetError;
import com.zt.publicmodule.core.util.DisplayUtils;

/**
 * Until CustomApplication runs under Robolectric: the part of its start-up the Me tab rests on.
 */
public class MeTestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NetError.init(this);
        DatabaseHelper.initDatabase(this, "bus.db3", com.zt.publicmodule.R.raw.bus);
        DisplayUtils.init(this);
        PublicApplication.init(this, new Options.Builder()
                .packageName(getPackageName())
                .loginActivity(PhoneLoginActivity.class.getName())
                .takeBusActivity(TakeBusNewActivity.class.getName())
                .debug(false)
                .build());
    }
}
