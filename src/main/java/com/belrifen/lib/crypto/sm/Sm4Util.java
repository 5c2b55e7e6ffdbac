package com.belrifen.lib.crypto.sm;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM4 (ECB, no padding) over hex text: key and data are hex, the data a whole number of 16-byte
 * blocks (key halves, private keys and user keys all are).
 */
public class Sm4Util {

    /**
     * @param key  32 hex characters
     * @param data hex, a multiple of 32 characters
     * @return the cipher text as upper-case hex, or "" when key or data are not of that form
     */
    public static String encrypt(String key, String data) {
        return process(true, key, data);
    }

    /**
     * @return the plain text as upper-case hex, or "" when key or data are not of that form
     */
    public static String decrypt(String key, String data) {
        return process(false, key, data);
    }

    private static String process(boolean encrypt, String key, String data) {
        // Bad hex, or a key that is not 16 bytes, throws inside and comes back as "".
        try {
            byte[] in = Hex.decode(data);
            // There is no padding, so empty input or a partial block gives "" rather than a
            // result.
            if (in.length == 0 || in.length % 16 != 0) {
                return "";
            }
            SM4Engine engine = new SM4Engine();
            engine.init(encrypt, new KeyParameter(Hex.decode(key)));
            byte[] out = new byte[in.length];
            // Each 16-byte block is processed alone, so output length equals input length: 64 hex
            // in, 64 hex out.
            for (int i = 0; i < in.length; i += 16) {
                engine.processBlock(in, i, out, i);
            }
            return Hex.toHexString(out).toUpperCase();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
