package com.belrifen.lib.softencryption;

import com.belrifen.lib.crypto.sm.Sm4Util;

/**
 * Wraps and unwraps key material kept on the device (hex text, whole 16-byte blocks) with SM4
 * under the local wrapping key.
 */
public class BelriFenEncryptor {

    /**
     * The local wrapping key, 32 hex characters. Set per app before first use; keys wrapped under
     * one value can only be unwrapped under the same value.
     */
    public static String localKey = "AFDCD85A75A4A1F04C6F9F22DA4222F7";

    /**
     * @return the wrapped form as upper-case hex, or "" when data is not hex of whole blocks
     */
    public String encryptDate(String data) {
        // localKey is read on each call. Changing it leaves stored wrapped keys unreadable:
        // decrypting under another key gives different bytes, not "".
        return Sm4Util.encrypt(localKey, data);
    }

    /**
     * @return the unwrapped hex, or "" when data is not hex of whole blocks
     */
    public String decryptDate(String data) {
        return Sm4Util.decrypt(localKey, data);
    }
}
