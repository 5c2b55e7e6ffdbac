package com.jalrodex.TQR.ridingcodelib.crypto.core;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * Opens the key material the server sends SM4-encrypted (ECB, no padding) under the 16-byte
 * random key the app made for the request.
 */
public class StringCipher {

    /**
     * @param keyHex  32 hex characters
     * @param dataHex the encrypted data, a multiple of 32 hex characters
     * @return the decrypted data as hex, or null when key or data are not valid
     */
    public static String encrypt(String keyHex, String dataHex) {
        try {
            byte[] in = Hex.decode(dataHex);
            // ECB without padding needs whole 16-byte blocks, e.g. 64 hex characters give 32
            // bytes, two blocks. Empty data passes and yields an empty result.
            if (in.length % 16 != 0) {
                return null;
            }
            SM4Engine engine = new SM4Engine();
            // Passing false selects decryption. A key that is not 16 bytes throws here and ends as
            // null.
            engine.init(false, new KeyParameter(Hex.decode(keyHex)));
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i += 16) {
                engine.processBlock(in, i, out, i);
            }
            return Hex.toHexString(out);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
