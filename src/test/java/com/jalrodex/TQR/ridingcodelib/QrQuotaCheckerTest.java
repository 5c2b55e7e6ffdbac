/*
 * Checks QrQuotaChecker.checkRideState against riding-code state written straight into preferences
 * by RidingCodeTest.storeKeys, reading both the result code and what the check leaves stored.
 * setUp captures now, and each test places the key and certificate expiries relative to it.
 */
package com.jalrodex.TQR.ridingcodelib;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.service.QrQuotaChecker;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QrQuotaCheckerTest {

    private static final String RND = "00112233445566778899aabbccddeeff";
    /**
     * 128 hex characters: the first 64 fill the private-key slot and all of them the X and Y
     * halves of the public key.
     */
    private static final String KEY = "11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";

    private Context context;
    private QrQuotaChecker checker;
    private long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        checker = new QrQuotaChecker(context);
        now = System.currentTimeMillis();
    }

    private void store(long keyEffective, long certExpiry, int quota) {
        RidingCodeTest.storeKeys(context, "u1", RND, KEY.substring(0, 64), KEY, keyEffective, certExpiry, quota);
    }

    @Test
    public void validStateSpendsOneCodeOfTheQuota() {
        // Key valid for another minute (milliseconds), certificate for another 60 seconds, quota
        // 1: the first check spends it down to 0, and the second finds none left, returns 00010
        // and clears the stored certificate.
        store(now + 60_000L, now / 1000 + 60, 1);
        assertEquals("00000", checker.checkRideState("u1"));
        assertEquals(0, Preferences.get("PRODUCE_QR_COUNT", -1, context));
        assertEquals("00010", checker.checkRideState("u1"));
        assertEquals("", Preferences.get("CARD_ISSUING_INFO", "", context));
    }

    @Test
    public void wrongUserIsRefusedAndTheCacheCleared() {
        store(now + 60_000L, now / 1000 + 60, 5);
        // Asking for a user other than the stored one wipes the cached keys and records the new
        // user id.
        assertEquals("00004", checker.checkRideState("u2"));
        assertEquals("", Preferences.get("USER_PRIVATE_KEY", "", context));
        assertEquals("u2", Preferences.get("APP_USER_ID", "", context));
    }

    @Test
    public void expiredKeyIsRefused() {
        store(now - 1L, now / 1000 + 60, 5);
        assertEquals("00012", checker.checkRideState("u1"));
        assertEquals("", Preferences.get("USER_PRIVATE_KEY", "", context));
    }

    @Test
    public void expiredCardCertificateIsRefused() {
        store(now + 60_000L, now / 1000 - 1, 5);
        // Only the certificate is past due here; besides returning 00013 the check sets the
        // remaining count from 5 to 0.
        assertEquals("00013", checker.checkRideState("u1"));
        assertEquals(0, Preferences.get("PRODUCE_QR_COUNT", -1, context));
    }

    @Test
    public void missingKeyMaterialIsRefused() {
        Preferences.put("APP_USER_ID", "u1", context);
        assertEquals("00005", checker.checkRideState("u1"));
    }
}
