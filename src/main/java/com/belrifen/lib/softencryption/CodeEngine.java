package com.belrifen.lib.softencryption;

import android.text.TextUtils;

import com.jalrodex.TQR.ridingcodelib.service.Sm4Cipher;

/**
 * SM2 work of the code platform: building and signing a riding code with the user key, checking
 * the platform's signatures, and sealing a new user key for the platform. Done by the riding-code
 * library's {@link Sm4Cipher} (SM2 with the default user id, signatures as r||s).
 */
public class CodeEngine {

    /** What generateCode answers when it cannot make a code from the key and data given. */
    public static final String CODE_KEY_INVALID = "00016";

    private static final CodeEngine INSTANCE = new CodeEngine();

    private final Sm4Cipher cipher = new Sm4Cipher();

    public static CodeEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Riding code: qrType + cardIssuingInfo + time, then "15" and the SM2 signature of those bytes
     * under the user private key. The signature is checked against the user public key before the
     * code is handed out.
     *
     * @param qrType          code header, hex
     * @param time            generation time, hex
     * @param cardIssuingInfo the card issuer's certificate data, hex
     * @param privateKey      user private key, 64 hex characters
     * @param publicKey       user public key: type byte (02/03) + X + Y as returned by
     *                        KeyUtil.decryptPublicKey, or X||Y, or 04||X||Y
     * @return the code (upper case), or {@link #CODE_KEY_INVALID} when the key pair does not sign
     *         and verify, or the certificate or time is missing or not hex
     */
    public String generateCode(String qrType, String time, String cardIssuingInfo, String privateKey, String publicKey) {
        if (TextUtils.isEmpty(cardIssuingInfo) || TextUtils.isEmpty(time)
                || TextUtils.isEmpty(privateKey) || TextUtils.isEmpty(publicKey)) {
            return CODE_KEY_INVALID;
        }
        try {
            // Must match the layout signPayload builds: header, certificate, time, then "15" and
            // the signature.
            String prefix = qrType + cardIssuingInfo + time;
            String code = cipher.signPayload(qrType, time, cardIssuingInfo, privateKey, publicKey);
            // Skips the prefix and the two characters of "15" to reach the signature. A shorter
            // code throws, which yields CODE_KEY_INVALID.
            String signature = code.substring(prefix.length() + 2);
            // Checks against X||Y; a 130-character key with a 02/03 type byte is cut to that form
            // first.
            if (!cipher.verify(prefix, signature, plainPublicKey(publicKey))) {
                return CODE_KEY_INVALID;
            }
            // A code is returned only after the check passes, so a key pair that fails never
            // yields one.
            return code.toUpperCase();
        } catch (RuntimeException e) {
            return CODE_KEY_INVALID;
        }
    }

    /**
     * @param data      the signed text, hex
     * @param signature SM2 signature, hex (r||s or DER)
     * @param publicKey the signer's public key, hex (X||Y, 04||X||Y or compressed)
     * @return true only when the signature is the key's signature of the data
     */
    public boolean verifySignature(String data, String signature, String publicKey) {
        // Empty parts count as a mismatch rather than reaching the cipher.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            return cipher.verify(data, signature, publicKey);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * SM2-encrypts data (hex) for the holder of the platform key.
     *
     * @param key  the platform public key, X||Y as 128 hex characters
     * @param data hex
     * @return the cipher text C1(x||y) C2 C3 as upper-case hex, or "" when it cannot be made
     */
    public String encryptWithKey(String key, String data) {
        // Any failure inside, such as a malformed key or data, comes back as "".
        try {
            return cipher.decryptPublic(key, data).toUpperCase();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The user public key as the app keeps it (type byte 02/03 + X + Y) made into X||Y.
     */
    private static String plainPublicKey(String publicKey) {
        // 130 characters are one type byte plus the 64-byte X||Y. For example, "03" plus 128 hex
        // leaves those 128 characters. A 66-character compressed key or 04||X||Y passes through
        // unchanged.
        if (publicKey.length() == 130 && (publicKey.startsWith("02") || publicKey.startsWith("03"))) {
            return publicKey.substring(2);
        }
        return publicKey;
    }
}
