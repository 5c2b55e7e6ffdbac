package com.jalrodex.TQR.accountcodelib.sign;

import com.jalrodex.TQR.ridingcodelib.service.Sm4Cipher;

/**
 * SM2 verification of gateway answers against the platform public key.
 */
public class SignatureChecker {

    /**
     * Created once with the checker and reused for every verify call.
     */
    private final Sm4Cipher cipher = new Sm4Cipher();

    /**
     * @param dataHex   signed data, hex
     * @param signature signature, hex
     * @param publicKey platform public key, hex X||Y
     */
    public boolean verify(String dataHex, String signature, String publicKey) {
        // All three arguments are hex text; X||Y means the key is given without a prefix byte.
        return cipher.verify(dataHex, signature, publicKey);
    }
}
