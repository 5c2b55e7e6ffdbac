package com.belrifen.lib.softencryption;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.Charset;

/**
 * Turns a pay password into what the gateway stores: SM3 over password, salt and user id, so the
 * password itself never leaves the device.
 */
public class PasswordEncryptor {

    private static final PasswordEncryptor INSTANCE = new PasswordEncryptor();

    public static PasswordEncryptor getInstance() {
        return INSTANCE;
    }

    /**
     * @return SM3(password + salt + userId) as upper-case hex; null parts count as empty
     */
    public String encrypt(String password, String salt, String userId) {
        // Parts are joined with no separator, so ("ab", "c") and ("a", "bc") hash alike; the order
        // must stay password, salt, userId.
        byte[] in = (nonNull(password) + nonNull(salt) + nonNull(userId)).getBytes(Charset.forName("UTF-8"));
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        // SM3 gives 32 bytes, so the result is always 64 hex characters.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out).toUpperCase();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
