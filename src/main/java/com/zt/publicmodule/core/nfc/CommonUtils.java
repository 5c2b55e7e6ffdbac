package com.zt.publicmodule.core.nfc;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Byte, amount and date helpers of the card parser.
 */
public class CommonUtils {

    public static final SimpleDateFormat sdf14 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static final SimpleDateFormat sdf_date_8 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat sdf_time_zh20 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] d) {
        return toHexString(d, 0, d.length);
    }

    /** len bytes from offset as upper-case hex, two digits a byte, e.g. 20 30 12 31 gives "20301231". */
    public static String toHexString(byte[] d, int offset, int len) {
        // Two chars per byte, so len 0 gives an empty string. A range past the end of d throws
        // ArrayIndexOutOfBoundsException.
        char[] ret = new char[len * 2];
        for (int i = 0; i < len; i++) {
            // The mask stops sign extension. Byte 0xAB becomes 171, giving indexes 10 and 11
            // ("AB") instead of a negative index.
            int b = d[offset + i] & 0xFF;
            ret[2 * i] = HEX[b >>> 4];
            ret[2 * i + 1] = HEX[b & 0x0F];
        }
        return new String(ret);
    }

    /**
     * Big-endian, with the same rules as Util.toInt.
     */
    public static int toInt(byte[] b, int offset, int len) {
        return Util.toInt(b, offset, len);
    }

    /** Yuan with two decimals, e.g. 1.5f gives "1.50". */
    public static String toAmountString(float amount) {
        // Locale.CHINA keeps '.' as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.2f", amount);
    }
}
