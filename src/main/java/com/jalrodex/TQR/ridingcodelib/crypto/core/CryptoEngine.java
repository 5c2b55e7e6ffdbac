/*
 * Wraps Bouncy Castle's SM2 signing, verification and encryption behind byte-array methods. All
 * three share one curve domain built once in the static initializer, and verify and encrypt turn
 * the public key into a curve point through decodePoint. sign and encrypt wrap library failures in
 * IOException, while verify turns any runtime failure into false.
 */
package com.jalrodex.TQR.ridingcodelib.crypto.core;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.util.encoders.Hex;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 (curve sm2p256v1) signing, verification and encryption.
 */
public class CryptoEngine {

    /**
     * Holds the curve, base point G, order n and cofactor h of sm2p256v1, shared by every key
     * built in this class.
     */
    private static final ECDomainParameters DOMAIN;

    static {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        DOMAIN = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
    }

    /**
     * SM2 signature with the user id {@code id} (Z value over SM3).
     *
     * @return r||s, always 64 bytes
     */
    public static byte[] sign(byte[] id, byte[] priv, byte[] data) throws IOException {
        try {
            // Signum 1 reads priv as an unsigned big-endian number, so a leading byte of 0x80 or
            // above is not taken as negative.
            ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(1, priv), DOMAIN);
            // Plain encoding writes r and s each as 32 fixed-length bytes; that is where the fixed
            // 64-byte result comes from, rather than variable-length DER.
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(true, new ParametersWithID(new ParametersWithRandom(key, new SecureRandom()), id));
            signer.update(data, 0, data.length);
            return signer.generateSignature();
        } catch (CryptoException | RuntimeException e) {
            throw new IOException("SM2 sign failed", e);
        }
    }

    /**
     * @param pub public key: X||Y (64 bytes), 04||X||Y (65 bytes) or compressed (33 bytes)
     * @param sig r||s (64 bytes) or DER
     */
    public static boolean verify(byte[] id, byte[] pub, byte[] data, byte[] sig) throws IOException {
        if (pub == null || sig == null || data == null) {
            return false;
        }
        try {
            ECPublicKeyParameters key = new ECPublicKeyParameters(decodePoint(pub), DOMAIN);
            // A 64-byte signature is read as plain r||s, and any other length is read as DER.
            SM2Signer signer = new SM2Signer(sig.length == 64 ? PlainDSAEncoding.INSTANCE : StandardDSAEncoding.INSTANCE);
            signer.init(false, new ParametersWithID(key, id));
            signer.update(data, 0, data.length);
            return signer.verifySignature(sig);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * SM2 encryption.
     *
     * @param pub public key, 04||X||Y
     * @return hex of C1 (04||x||y) C2 C3
     */
    public static String encrypt(byte[] pub, byte[] data) throws IOException {
        try {
            ECPublicKeyParameters key = new ECPublicKeyParameters(decodePoint(pub), DOMAIN);
            // C1C2C3 mode orders the output as point, ciphertext, then a 32-byte SM3 digest. For
            // 16 bytes of data that is 65 + 16 + 32 = 113 bytes, or 226 hex characters.
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
            engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
            return Hex.toHexString(engine.processBlock(data, 0, data.length));
        } catch (InvalidCipherTextException | RuntimeException e) {
            throw new IOException("SM2 encrypt failed", e);
        }
    }

    private static org.bouncycastle.math.ec.ECPoint decodePoint(byte[] pub) {
        // Only the 64-byte X||Y form is rewritten, by prefixing 0x04. The 65-byte uncompressed and
        // 33-byte compressed keys go to the curve decoder as given, and other lengths make it
        // throw.
        if (pub.length == 64) {
            byte[] full = new byte[65];
            full[0] = 0x04;
            System.arraycopy(pub, 0, full, 1, 64);
            pub = full;
        }
        return DOMAIN.getCurve().decodePoint(pub);
    }
}
