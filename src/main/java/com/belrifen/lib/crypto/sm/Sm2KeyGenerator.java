/*
 * Creates an SM2 key pair on the sm2p256v1 curve with Bouncy Castle and returns both halves as
 * upper-case hex in a map. toHex32 turns each big integer into exactly 32 bytes, so the hex
 * lengths never vary.
 */
package com.belrifen.lib.crypto.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes a fresh SM2 (sm2p256v1) key pair on the device.
 */
public class Sm2KeyGenerator {

    /**
     * @return "privateKey": d as 64 hex characters; "publicKey": X||Y as 128 hex characters
     *         (upper case)
     */
    public static Map<String, String> generateKeyPair() {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        // Builds the domain parameters from the named curve: curve, base point G, order n and
        // cofactor h. The generator needs all four.
        ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(domain, new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();
        // normalize puts the point in affine form; Bouncy Castle requires that before the affine X
        // and Y can be read.
        ECPoint q = ((ECPublicKeyParameters) pair.getPublic()).getQ().normalize();

        Map<String, String> keys = new HashMap<>();
        keys.put("privateKey", toHex32(d));
        keys.put("publicKey", toHex32(q.getAffineXCoord().toBigInteger()) + toHex32(q.getAffineYCoord().toBigInteger()));
        return keys;
    }

    private static String toHex32(BigInteger value) {
        // toByteArray is signed: a value with its top bit set gives 33 bytes with a leading zero,
        // and a small value gives fewer than 32.
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(raw.length, 32);
        // Copies the last n bytes right-aligned into the zeroed buffer, which drops a sign byte or
        // leaves zero padding in front. For example, a 31-byte value fills out[1..31] and out[0]
        // stays 0.
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return Hex.toHexString(out).toUpperCase();
    }
}
