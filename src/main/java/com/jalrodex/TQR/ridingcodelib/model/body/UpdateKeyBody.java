/*
 * Holds one key-update answer entry as eight string fields with plain getters and setters. Nothing
 * is decoded or decrypted here, so each value stays exactly as the server sent it.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

/**
 * body[0] of code/security/genSM2Key: the user key pair, SM4-encrypted under the cached random key.
 */
public class UpdateKeyBody {

    /**
     * If X and Y each decode to 32 bytes after decryption, their concatenation is the 64-byte X||Y
     * form that CryptoEngine accepts as a public key.
     */
    private String publicKeyX;
    private String publicKeyY;
    private String privateKey;
    /**
     * Both key times stay as strings, so nothing here checks that the effective time follows the
     * creation time.
     */
    private String keyEffectiveTime;
    private String keyCreateTime;
    private String codeUserId;
    private String serverTime;
    private String signature;

    public String getPublicKeyX() {
        return publicKeyX;
    }

    public void setPublicKeyX(String publicKeyX) {
        this.publicKeyX = publicKeyX;
    }

    public String getPublicKeyY() {
        return publicKeyY;
    }

    public void setPublicKeyY(String publicKeyY) {
        this.publicKeyY = publicKeyY;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getKeyEffectiveTime() {
        return keyEffectiveTime;
    }

    public void setKeyEffectiveTime(String keyEffectiveTime) {
        this.keyEffectiveTime = keyEffectiveTime;
    }

    public String getKeyCreateTime() {
        return keyCreateTime;
    }

    public void setKeyCreateTime(String keyCreateTime) {
        this.keyCreateTime = keyCreateTime;
    }

    public String getCodeUserId() {
        return codeUserId;
    }

    public void setCodeUserId(String codeUserId) {
        this.codeUserId = codeUserId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
