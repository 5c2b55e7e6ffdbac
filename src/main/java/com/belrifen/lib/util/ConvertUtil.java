package com.belrifen.lib.util;

import com.jalrodex.TQR.ridingcodelib.crypto.core.ByteUtils;
import com.jalrodex.TQR.ridingcodelib.util.HexUtils;

/**
 * Hex and radix conversions for sign texts and codes, done by the riding-code library.
 */
public class ConvertUtil {

    /**
     * @return the bytes as lower-case hex, two characters each
     */
    public static String bytesToHex(byte[] bytes) {
        // The hex text comes from ByteUtils.toHexString alone, so any hex compared with it should
        // be made by the same call.
        return ByteUtils.toHexString(bytes);
    }

    /**
     * @return value in the radix (2, 8, 16, else decimal), left-padded with zeros to minWidth
     */
    public static String formatLong(long value, int radix, int minWidth) {
        // Example: formatLong(5, 2, 8) gives "00000101" and formatLong(42, 10, 4) gives "0042". A
        // radix other than 2, 8 or 16 is written in decimal.
        return HexUtils.formatRadix(value, radix, minWidth);
    }
}
