package com.zt.paymodule.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;
import com.zt.paymodule.PayTestSupport;
import com.zt.paymodule.viewcontroller.BaseGenQrCodeViewController;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;


/** Self card riding code: which exception face the key/issuer flow ends in. */
@RunWith(RobolectricTestRunner.class)
public class RidingCodeUtilsTest {

    /** Records what the flow asks of the screen. */
    static class Screen implements BaseGenQrCodeViewController {
        /**
         * Stays null until the flow picks an exception face. The tests poll on that change.
         */
        Integer exception;
        String code;
        boolean waiting;

        public void setType(int type) { }
        /**
         * Records the code that was shown, so a test can assert that none was shown.
         */
        public void showSelfQrCode(String url) { code = url; }
        public void showCouponQrCode(String url) { }
        public void initQrcodeAutoGenTask() { }
        public void initQrcodeResetTask() { }
        public void showWaiting() { waiting = true; }
        public void dismissWaiting() { waiting = false; }
        /**
         * Reports only the show and dismiss calls, so a test can check that waiting was cleared.
         */
        public boolean asWaitingShowing() { return waiting; }
        public void updateExceptionView(int type) { exception = type; }
        public void handleExceptionBtnClick() { }
    }

    @Test
    public void signedOutGivesLoginFaceAndUnsignedKeysEndInAuthFailure() throws Exception {
        PayTestSupport.backend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty user id counts as signed out. Face 10 is asserted at once, with no wait, so
        // this branch must answer synchronously.
        WbusPreferences.getInstance().setUserId("");
        Screen signedOut = new Screen();
        RidingCodeUtils.generateSelfQrCode(activity, signedOut);
        assertEquals(Integer.valueOf(10), signedOut.exception);

        // a signed-in user without keys: the code cannot be made, the keys must be renewed, and the
        // app's server (billing stand-in) does not countersign the renewal
        PayTestSupport.login("u-riding");
        final Screen noKeys = new Screen();
        RidingCodeUtils.generateSelfQrCode(activity, noKeys);
        // The key flow answers on another thread, so poll until a face is set before asserting.
        PayTestSupport.waitFor(() -> noKeys.exception != null);
        assertEquals(Integer.valueOf(12), noKeys.exception);
        assertNull(noKeys.code);
    }

    @Test
    public void expiredKeyWhoseIssuerDataCannotBeSignedEndsInFailureFace() throws Exception {
        PayTestSupport.backend();
        PayTestSupport.login("u-riding-expired");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the riding-code singleton keeps the first context it got: start it on this test's one
        Field instance = RidingCode.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance bind this test's application
        // context instead of one kept from an earlier test.
        instance.set(null, null);
        RidingCode.getInstance(activity.getApplicationContext());
        // a complete key set whose time is past: it is dropped (00012), so the issuer data cannot
        // be signed (00003)
        String[] keys = {"KEY_RISE_TIME", "USER_PUBLIC_KEY_X", "USER_PUBLIC_KEY_Y", "USER_PRIVATE_KEY",
                "USER_PRIVATE_KEY_SM4_KEY", "CARD_ISSUING_INFO"};
        for (String key : keys) {
            // Every key gets a value, so the set counts as complete and only the effective time
            // decides the outcome.
            Preferences.put(key, "00", activity);
        }
        // A time one second in the past puts the key set past its effective time.
        Preferences.put("KEY_EFFECTIVE_TIME", String.valueOf(System.currentTimeMillis() - 1000), activity);
        // The same id as the login above, so the stored keys are tied to the signed-in account.
        Preferences.put("APP_USER_ID", "u-riding-expired", activity);
        final Screen expired = new Screen();
        RidingCodeUtils.generateSelfQrCode(activity, expired);
        PayTestSupport.waitFor(() -> expired.exception != null);
        assertEquals(Integer.valueOf(12), expired.exception);
        // The waiting indicator must be dismissed on the failure path too, not only on success.
        assertFalse(expired.waiting);
    }
}
