package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zt.publicmodule.core.Constant.PublicApplication;

/**
 * Login for paying: hands on to the app's login screen with the source "pay_login", so that a
 * successful login opens the take-bus screen.
 */
public class PayLoginActivity extends Activity {

    /**
     * Extra key and value the login screen reads to know it was opened for paying.
     */
    public static final String EXTRA_SOURCE = "source";
    public static final String SOURCE_PAY_LOGIN = "pay_login";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PayLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards only: the login screen is started and this activity finishes at once, so Back
        // from login does not return to an empty screen.
        startActivity(loginIntent(this));
        finish();
    }

    static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        // The login activity class is taken from PublicApplication at run time rather than named
        // here.
        intent.setComponent(new ComponentName(context, PublicApplication.getLoginActivity()));
        intent.putExtra(EXTRA_SOURCE, SOURCE_PAY_LOGIN);
        return intent;
    }
}
