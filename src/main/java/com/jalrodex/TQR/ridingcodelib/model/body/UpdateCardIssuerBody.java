/*
 * Holds one certificate-update answer entry as five string fields with plain getters and setters
 * and no validation.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

/**
 * body[0] of code/security/sign: the card-issuer certificate and how many codes it allows.
 */
public class UpdateCardIssuerBody {

    /**
     * Kept exactly as received; this class neither decodes nor checks it.
     */
    private String signData;
    private String codeUserId;
    private String serverTime;
    /**
     * The allowed code count arrives as a string, so callers must parse it before comparing or
     * counting down; a non-numeric value is stored without complaint.
     */
    private String signEffectiveCount;
    private String signature;

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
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

    public String getSignEffectiveCount() {
        return signEffectiveCount;
    }

    public void setSignEffectiveCount(String signEffectiveCount) {
        this.signEffectiveCount = signEffectiveCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
