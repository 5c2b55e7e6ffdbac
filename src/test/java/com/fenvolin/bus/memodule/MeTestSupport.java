package com.fenvolin.bus.memodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.VerifyActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Me tab tests: the backend stand-in, waiting for its replies, logging in
 * through the login screens, and the main screen's Me tab.
 */
final class MeTestSupport {

    /**
     * Holds only static steps shared by the Me tab tests; it is never instantiated.
     */
    private MeTestSupport() {
    }

    /**
     * Called from each test class's setup, so every test starts from the backend's state after
     * reset(). Tests that edit backend.data() also put the old values back themselves.
     */
    static BackendStandIn backend() {
        BackendStandIn backend = BackendStandIn.start();
        backend.pointClients();
        backend.reset();
        return backend;
    }

    /** Runs the main looper (and its clock) until the condition holds; replies come from OkHttp threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 400 rounds: about 4 s of real sleep and 8 s of main-looper time.
        for (int i = 0; i < 400; i++) {
            if (condition.call()) {
                return;
            }
            // The sleep gives OkHttp threads real time to answer. idleFor then runs what they
            // posted and moves the clock on for delayed posts.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        throw new AssertionError("timed out");
    }

    /** Starts the main screen and opens its "mine" tab; the Me tab's fragment is then me(main). */
    static ActivityController<MainActivity> openMeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(com.fenvolin.jalrodexBus.R.id.btn_mine).performClick();
        // Runs the fragment transaction from the click, so me() finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MeFragment me(ActivityController<MainActivity> main) {
        // The fragment is looked up by its simple class name as tag; this is null until the Me tab
        // has been opened.
        return (MeFragment) main.get().getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName());
    }

    /**
     * Enters the phone on the login screen, then the code the stand-in sent on the verify screen,
     * and returns the verify screen once it has finished.
     */
    static Activity login(BackendStandIn backend, final PhoneLoginActivity loginScreen, String phone) throws Exception {
        ((EditText) loginScreen.findViewById(R.id.login_phone)).setText(phone);
        loginScreen.findViewById(R.id.login_get_code).performClick();
        // A one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivityForResult removes what it returns.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(loginScreen).getNextStartedActivityForResult()) != null);
        Intent verifyIntent = started[0].intent;
        // Drops the same start from the plain started-activity queue, so later
        // getNextStartedActivity calls do not return the verify screen.
        shadowOf(loginScreen).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());

        final VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, verifyIntent).setup().get();
        // The code has just been sent: resending waits out the countdown, on the button's own background.
        TextView resend = (TextView) verify.findViewById(R.id.verify_resend);
        assertTrue(resend.getText().toString().endsWith("秒后重试"));
        assertNotNull(resend.getBackground());
        ((EditText) verify.findViewById(R.id.verify_code)).setText(backend.lastVerificationCode(phone));
        verify.findViewById(R.id.verify_login).performClick();
        waitFor(verify::isFinishing);
        // 18 is the result code the verify screen finishes with. The same value is handed to the
        // login screen below.
        assertEquals(18, shadowOf(verify).getResultCode());
        // PhoneLoginActivity passes the result on to whoever opened the login.
        shadowOf(loginScreen).receiveResult(verifyIntent, 18, null);
        assertTrue(loginScreen.isFinishing());
        return verify;
    }
}
