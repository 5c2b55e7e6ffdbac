package com.jalrodex.TQR.couponlib.util;

import com.jalrodex.TQR.ridingcodelib.util.HexUtils;

/**
 * Data to be signed and verified, as hex of the string.
 */
public class SignatureUtils {

    public static String sign(String data) {
        return HexUtils.stringToHex(data);
    }

    /**
     * Applies the same conversion as sign to the time string, with no reformatting.
     */
    public static String formatSignTime(String signTranTime) {
        return HexUtils.stringToHex(signTranTime);
    }
}
