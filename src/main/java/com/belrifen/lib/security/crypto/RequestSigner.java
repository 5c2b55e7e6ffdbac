package com.belrifen.lib.security.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.Charset;

/**
 * Seals a gateway request: the hex text of the request JSON is SM4-encrypted (ECB, PKCS#7) under
 * the gateway key, the form the gateway reads. It hides the "data" field but does not
 * authenticate it.
 */
public class RequestSigner {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param key  the gateway key, 32 hex characters
     * @param data the hex text to seal
     * @return the sealed data as upper-case hex, or "" when key or data is missing or the key is
     *         not 16 bytes
     */
    public static String sign(String key, String data) {
        if (key == null || data == null) {
            return "";
        }
        try {
            return Hex.toHexString(seal(Hex.decode(key), data.getBytes(UTF_8))).toUpperCase();
        } catch (RuntimeException | InvalidCipherTextException e) {
            return "";
        }
    }

    private static byte[] seal(byte[] key, byte[] in) throws InvalidCipherTextException {
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        byte[] result = new byte[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }
}
