package com.jalrodex.TQR.accountcodelib.security.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * Encrypts the gateway request data: SM4, ECB, PKCS7 padding.
 */
public class CryptoUtils {

    /**
     * @param keyHex  32 hex characters
     * @param dataHex data as hex
     * @return the cipher text as hex, or null when key or data are not valid
     */
    public static String encrypt(String keyHex, String dataHex) {
        try {
            // Odd-length or non-hex input throws here and ends in the null return.
            byte[] in = Hex.decode(dataHex);
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            // SM4 needs a 16-byte key; any other length throws during init.
            cipher.init(true, new KeyParameter(Hex.decode(keyHex)));
            // PKCS7 always adds 1 to 16 bytes. For example, 20 bytes in gives 32 out, and 16 bytes
            // in also gives 32.
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            // doFinal writes the padded last block; n is then the true cipher length.
            n += cipher.doFinal(out, n);
            return Hex.toHexString(out, 0, n);
        } catch (Exception e) {
            // Every failure gives null, so callers must check the result before sending it.
            return null;
        }
    }
}
