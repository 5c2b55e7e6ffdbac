/*
 * Static conversions between strings, hex text, byte arrays and number bases, used elsewhere to
 * read hex fields and compute check digits.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.text.TextUtils;

import java.math.BigInteger;

public class HexUtils {

    /**
     * 把字符串转为十六进制字符串。
     *
     * @param data 原字符串
     * @return 十六进制字符串，data为空时返回空字符串
     */
    public static String stringToHex(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            int s = data.charAt(i);
            // No zero padding: 'A' gives "41", but '\n' gives "a" and chars above 0xFF give three
            // or four digits, so the output has no fixed width per character.
            String hex = Integer.toHexString(s);
            hexString.append(hex);
        }
        return hexString.toString();

    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length input silently drops its last character.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        char[] achar = hexString.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (hexCharToByte(achar[pos]) << 4 | hexCharToByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte hexCharToByte(char ch) {
        // Only uppercase digits are recognised; lowercase or other characters give -1, which fills
        // the affected bits of the byte with ones.
        return (byte) "0123456789ABCDEF".indexOf(ch);
    }

    public static String bytesToRadix(final byte[] input, int radix) {
        // Signum 1 treats the bytes as unsigned, and leading zeros are lost, e.g. {0x05} in radix
        // 2 is "101".
        BigInteger b = new BigInteger(1, input);
        return b.toString(radix);
    }

    public static String parsePadded(String input, int fromRadix, int minWidth) {
        if (input.isEmpty()) {
            return "";
        }
        // Example: parsePadded("1F", 16, 4) parses 31 and pads it to "0031".
        String simpleString = String.valueOf(Long.parseLong(input, fromRadix));
        while (simpleString.length() < minWidth) {
            simpleString = "0" + simpleString;
        }
        return simpleString;
    }

    public static String formatRadix(long value, int radix, int minWidth) {
        String simpleString;
        switch (radix) {
            case 2:
                simpleString = Long.toBinaryString(value);
                break;
            case 8:
                simpleString = Long.toOctalString(value);
                break;
            case 16:
                simpleString = Long.toHexString(value);
                break;
            default:
                simpleString = String.valueOf(value);
                break;
        }
        // Negative values in base 2, 8 or 16 print as 64-bit two's complement; formatRadix(5, 2,
        // 8) gives "00000101".
        while (simpleString.length() < minWidth) {
            simpleString = "0" + simpleString;
        }
        return simpleString;
    }

}
