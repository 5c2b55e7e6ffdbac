package com.fenvolin.bus.memodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.VerifyActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Me tab tests: the backend stand-in, waiting for its replies, logging in
 * through the login screens, and a host activity for MeFragment.
 */
final class MeTestSupport {

    private MeTestSupport() {
    }

    static BackendStandIn backend() {
        BackendStandIn backend = BackendStandIn.start();
        backend.pointClients();
        backend.reset();
        return backend;
    }

    /** Runs the main looper (and its clock) until the condition holds; replies come from OkHttp threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("timed out");
    }

    static ActivityController<FragmentActivity> hostMeFragment(MeFragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Enters the phone on the login screen, then the code the stand-in sent on the verify screen,
     * and returns the verify screen once it has finished.
     */
    static Activity login(BackendStandIn backend, final PhoneLoginActivity loginScreen, String phone) throws Exception {
        ((EditText) loginScreen.findViewById(R.id.login_phone)).setText(phone);
        loginScreen.findViewById(R.id.login_get_code).performClick();
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(loginScreen).getNextStartedActivityForResult()) != null);
        Intent verifyIntent = started[0].intent;
        shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());

        final VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        ((EditText) verify.findViewById(R.id.verify_code)).setText(backend.lastVerificationCode(phone));
        verify.findViewById(R.id.verify_login).performClick();
        waitFor(verify::isFinishing);
        assertEquals(18, shadowOf(verify).getResultCode());
        // PhoneLoginActivity passes the result on to whoever opened the login.
        shadowOf(loginScreen).receiveResult(verifyIntent, 18, null);
        assertTrue(loginScreen.isFinishing());
        return verify;
    }
}
