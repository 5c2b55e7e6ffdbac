package com.jalrodex.TQR.ridingcodelib.crypto.core;

import org.bouncycastle.util.encoders.Hex;

/**
 * Hex string and byte array conversions used by the SM2/SM4 helpers.
 */
public class ByteUtils {

    /**
     * Hex string (upper or lower case) to bytes.
     */
    public static byte[] BCD2Byte(String hex) {
        return Hex.decode(hex);
    }

    /**
     * Same decoding as BCD2Byte. Odd length or non-hex characters throw a runtime exception.
     */
    public static byte[] fromHexString(String hex) {
        return Hex.decode(hex);
    }

    /**
     * The output is always lowercase hex.
     */
    public static String toHexString(byte[] bytes) {
        return Hex.toHexString(bytes);
    }
}
