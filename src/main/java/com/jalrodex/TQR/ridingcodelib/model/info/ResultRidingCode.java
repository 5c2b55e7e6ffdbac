/*
 * Carries a result code, a message and the generated code string through plain getters and
 * setters. ridingCode stays null unless setRidingCode is called, so check resultCode first.
 */
package com.jalrodex.TQR.ridingcodelib.model.info;

/**
 * Result of generating an offline riding code.
 */
public class ResultRidingCode {

    private String resultCode;
    private String resultMsg;
    private String ridingCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getRidingCode() {
        return ridingCode;
    }

    public void setRidingCode(String ridingCode) {
        this.ridingCode = ridingCode;
    }
}
