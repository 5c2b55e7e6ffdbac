package com.belrifen.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrifen.lib.crypto.sm.Sm4Util;
import com.jalrodex.TQR.couponlib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;

/**
 * Key material and environment helpers; the work is the riding-code library's ({@link AppUtils})
 * wherever it does the same thing.
 */
public class KeyUtil {

    /**
     * @return now as yyyyMMddHHmmss
     */
    public static String getTranTime() {
        // The time zone and clock are the ones AppUtils uses.
        return AppUtils.currentTimeString();
    }

    /**
     * @return a random user key: 32 upper-case hex characters (16 bytes)
     */
    public static String generateKey() {
        // 16 bytes is the 128-bit key size SM4 takes, which matches its use as the key in
        // encryptPrivateKey.
        return AppUtils.generateUuid();
    }

    /**
     * @param effectiveTime end of the key's life, epoch milliseconds as a decimal string
     * @return true while that time is in the future; false for an empty or unreadable time
     */
    public static boolean isKeyEffective(String effectiveTime) {
        // This covers null and "". A value of only spaces gets past this and is trimmed before
        // parsing.
        if (TextUtils.isEmpty(effectiveTime)) {
            return false;
        }
        // A time that is not a number gives false instead of an exception.
        try {
            return AppUtils.isBeforeNow(effectiveTime.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * @return the private key (hex) SM4-encrypted under the user key, upper-case hex
     */
    public static String encryptPrivateKey(String userKey, String privateKey) {
        return Sm4Util.encrypt(userKey, privateKey);
    }

    /**
     * Opens the two stored public key halves with the user key.
     *
     * @return type byte (02 for even Y, 03 for odd) + X + Y as hex, or "" when they do not open
     */
    public static String decryptPublicKey(String userKey, String encryptedX, String encryptedY) {
        // A failure gives "" here but null from decryptPrivateKey, so callers test each result
        // differently.
        return AppUtils.buildQrPayload(userKey, encryptedX, encryptedY);
    }

    /**
     * @return the private key (hex) opened with the user key, or null when it does not open
     */
    public static String decryptPrivateKey(String userKey, String encryptedPrivateKey) {
        // Callers must check for null before using the result as a key.
        return AppUtils.encodeWithKey(userKey, encryptedPrivateKey);
    }

    /**
     * @return true when the China Merchants Bank app is there to take its pay and sign pages
     */
    public static boolean isZsEnv(Context context) {
        // Only asks whether an activity handles the scheme; nothing is launched. On Android 11 and
        // later, the scheme must be declared under <queries> in the manifest, or this gives false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cmbmobilebank://"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * @return true when an installed app takes alipays:// links
     */
    public static boolean isAlipayInstalled(Context context) {
        return CommonUtil.checkAliPayInstalled(context);
    }
}
