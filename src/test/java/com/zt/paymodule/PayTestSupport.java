/*
 * Helpers shared by the tests. backend() starts the local server and points the clients at it, and
 * login() writes a signed-in account into the preferences. waitFor() polls a condition while
 * running work that other threads post to the main looper.
 */
package com.zt.paymodule;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

/** Backend stand-in on 127.0.0.1 with every client pointed at it, a signed-in user, waiting. */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    /**
     * Returns the started backend, though the tests here ignore the result.
     */
    public static BackendStandIn backend() {
        BackendStandIn backend = BackendStandIn.start();
        backend.pointClients();
        return backend;
    }

    /**
     * Only the account id and user id vary per test; every user gets the same login name.
     */
    public static void login(String userId) {
        LoginInfo.LoginAccountEntity account = new LoginInfo.LoginAccountEntity();
        account.setLoginAccountId(userId);
        account.setLoginName("13800000000");
        WbusPreferences.getInstance().setLoginAccount(account);
        WbusPreferences.getInstance().setUserId(userId);
        WbusPreferences.getInstance().setLogin(true);
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s ahead, with checks roughly every 20 ms plus the time each idle
        // takes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs the callbacks that network threads have posted, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            // A null result counts as false and keeps the loop polling.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
