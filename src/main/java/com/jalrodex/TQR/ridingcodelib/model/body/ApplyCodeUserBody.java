/*
 * Holds the fields of one applyCode answer entry as strings, each with a plain getter and setter
 * and no checks. serverTime and signature stay as text, and nothing here verifies the signature
 * against the other fields.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

/**
 * body[0] of code/security/applyCode.
 */
public class ApplyCodeUserBody {

    private String qrCodeData;
    private String codeUserId;
    private String serverTime;
    private String signature;

    public String getQrCodeData() {
        return qrCodeData;
    }

    public void setQrCodeData(String qrCodeData) {
        this.qrCodeData = qrCodeData;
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
