/*
 * Holds the single-code reply fields as plain strings: transaction id, appKey, code text, server
 * time and signature. Nothing here verifies the signature or interprets the time; both are left to
 * the caller.
 */
package com.belrifen.lib.model.body;

/**
 * 联机发码（单码）应答。
 */
public class OnlineCodeSingleBody {
    private String transId;
    private String appKey;
    private String qrCode;
    private String serverTime;
    private String signature;

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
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
