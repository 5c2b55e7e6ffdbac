/*
 * Drives the Me module's login flow under Robolectric against the backend that
 * MeTestSupport.backend() starts, points the clients at and resets before each test. Tests reach
 * the login screen from the Me tab's wallet row or build PhoneLoginActivity directly. They let
 * MeTestSupport.login enter a phone and the code the backend recorded for it. They then check
 * result code 18, the screen opened next and the name shown. Other tests cover refused phone
 * input, a code request that cannot connect, and the resend countdown on the verify screen.
 */
package com.fenvolin.bus.memodule;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.fenvolin.bus.memodule.ui.PhoneLoginActivity;
import com.fenvolin.bus.memodule.ui.VerifyActivity;
import com.fenvolin.jalrodexBus.ui.MainActivity;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeLoginTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = MeTestSupport.backend();
    }

    @Test
    public void walletRowLogsInWithPhoneAndCodeThenOpensCardPackAndShowsName() throws Exception {
        ActivityController<MainActivity> host = MeTestSupport.openMeTab();
        MeFragment me = MeTestSupport.me(host);
        TextView name = (TextView) me.getView().findViewById(R.id.userName);
        // With no account stored yet, the name field reads the logged-out text.
        assertEquals("未登录", name.getText().toString());

        me.getView().findViewById(R.id.my_wallet).performClick();
        // Clicking the wallet while logged out starts the login screen for a result. Robolectric
        // records that start in two queues, so the plain queue is drained on the next line, or the
        // later getNextStartedActivity check would see this login intent again.
        ShadowActivity.IntentForResult toLogin = shadowOf(host.get()).getNextStartedActivityForResult();
        shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // The login screen is built from the exact intent the host sent, so any extras the Me tab
        // put on it reach the screen.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, toLogin.intent).setup().get();

        // The name asserted at the end, 用户1234, carries this phone's last four digits.
        MeTestSupport.login(backend, login, "13800001234");
        assertTrue(WbusPreferences.getInstance().isLogin());
        // Success is reported as result code 18, not RESULT_OK.
        assertEquals(18, shadowOf(login).getResultCode());

        // Result 18 from the login screen opens the card pack; coming back shows the user's name.
        shadowOf(host.get()).receiveResult(toLogin.intent, 18, null);
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(JalrodexCardPackActivity.class.getName(), next.getComponent().getClassName());
        // The name check follows a pause/resume cycle, which gives the fragment a resume in which
        // to read the new login.
        host.pause().resume();
        assertEquals("用户1234", name.getText().toString());
    }

    @Test
    public void payLoginSourceOpensTheTakeBusScreenAfterLogin() throws Exception {
        // With the pay_login source, the verify screen itself starts TakeBusNewActivity, so the
        // next start is read from the verify activity that login returns.
        Intent intent = new Intent().putExtra(PhoneLoginActivity.EXTRA_SOURCE, "pay_login");
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        android.app.Activity verify = MeTestSupport.login(backend, login, "13800005678");
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(TakeBusNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefusedAndNoCodeIsSent() {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        View next = login.findViewById(R.id.login_get_code);
        // An empty phone field gives a toast and starts no verify screen.
        next.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_phone)).setText("1380000");
        next.performClick();
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No code is recorded for the refused number, so no request reached the backend.
        assertNull(backend.lastVerificationCode("1380000"));
    }

    @Test
    public void onlyResultCode18CountsAsLoggedIn() {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        Intent verify = new Intent(login, com.fenvolin.bus.memodule.ui.VerifyActivity.class);
        login.startActivityForResult(verify, 1);
        shadowOf(login).getNextStartedActivity();
        // A RESULT_CANCELED reply from the verify screen must leave the login screen open.
        shadowOf(login).receiveResult(verify, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());

        ActivityController<MainActivity> host = MeTestSupport.openMeTab();
        MeFragment me = MeTestSupport.me(host);
        Intent toLogin = new Intent(host.get(), PhoneLoginActivity.class);
        // Here 18 is the request code. The host then receives RESULT_CANCELED for it and must
        // start nothing, not the card pack.
        me.startActivityForResult(toLogin, 18);
        shadowOf(host.get()).getNextStartedActivity();
        shadowOf(host.get()).receiveResult(toLogin, android.app.Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void failedCodeRequestClosesTheWaitingDialog() throws Exception {
        // The Me client is built once: point a fresh one at a closed port, then put the old one back.
        Field instance = MeServices.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The current client is kept so the finally block can put it back for later tests.
        Object standIn = instance.get(null);
        // Port 0 picks a free local port. Closing the socket when the try ends leaves nothing
        // listening there, so the code request fails to connect.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            JalrodexMeConstant.baseUrl = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        instance.set(null, null);
        try {
            PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_phone)).setText("13800004321");
            login.findViewById(R.id.login_get_code).performClick();
            // The waiting dialog is already up when the click returns, before any network reply.
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            // The failure reply comes from another thread, and waitFor idles the main looper until
            // the error toast appears.
            MeTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(waiting.isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            // Both the base URL and the cached client are restored, so other tests in the same JVM
            // reach the backend again.
            JalrodexMeConstant.baseUrl = backend.url(BackendStandIn.ME);
            instance.set(null, standIn);
        }
    }

    @Test
    public void freshCodeCountsDownFromTheFullMinute() throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800007777");
        TextView first = askCode(login);
        // Twenty seconds of looper time take the 60 s countdown to 40, or 39 if a tick boundary
        // has just passed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(first.getText().toString().matches("(39|40)秒后重试"));
        // Back on the login screen a new code is asked for while the old countdown still runs.
        TextView second = askCode(login);
        // 59 or 60 rather than about 40 shows that the second code starts a full minute instead of
        // sharing the first screen's remaining time.
        assertTrue(second.getText().toString(), second.getText().toString().matches("(59|60)秒后重试"));
    }

    /** Asks for a code on the login screen and returns the opened verify screen's resend button. */
    private static TextView askCode(PhoneLoginActivity login) throws Exception {
        login.findViewById(R.id.login_get_code).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The verify screen starts only after the code request is answered, so the start is polled
        // inside waitFor. The one-element array lets the lambda hand the intent out.
        MeTestSupport.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivityForResult()) != null);
        // Drains the plain start queue as well, so later checks on it see only newer starts.
        shadowOf(login).getNextStartedActivity();
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, started[0].intent).setup().get();
        return (TextView) verify.findViewById(R.id.verify_resend);
    }
}
