package com.jalrodex.TQR.couponlib.core.crypto;

import com.jalrodex.TQR.ridingcodelib.crypto.core.CryptoEngine;

import java.io.IOException;

/**
 * SM2 verification (sm2p256v1, SM3 Z value with the given id).
 */
public class SignVerifier {

    /**
     * id goes into the SM3 Z value, so it must equal the signer's id, or verification fails.
     */
    public static boolean verify(byte[] id, byte[] publicKey, byte[] data, byte[] signature) throws IOException {
        return CryptoEngine.verify(id, publicKey, data, signature);
    }
}
