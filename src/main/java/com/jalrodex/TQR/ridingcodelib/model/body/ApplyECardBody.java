/*
 * Holds one e-card answer entry as four string fields with plain getters and setters and no
 * validation. The signature is stored as received, and nothing here checks it against eCardId,
 * codeUserId or serverTime.
 */
package com.jalrodex.TQR.ridingcodelib.model.body;

/**
 * body[0] of code/ecard/applyECard and queryECard.
 */
public class ApplyECardBody {

    private String eCardId;
    private String codeUserId;
    private String serverTime;
    private String signature;

    public String geteCardId() {
        return eCardId;
    }

    public void seteCardId(String eCardId) {
        this.eCardId = eCardId;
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
