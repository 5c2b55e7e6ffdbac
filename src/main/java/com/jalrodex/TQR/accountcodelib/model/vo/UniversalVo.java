package com.jalrodex.TQR.accountcodelib.model.vo;

import java.util.List;

/**
 * Gateway answer envelope: {"resultCode":..,"resultMsg":..,"body":[..]}.
 */
public class UniversalVo<T> {

    private String resultCode;
    private String resultMsg;
    private List<T> body;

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

    public List<T> getBody() {
        return body;
    }

    public void setBody(List<T> body) {
        this.body = body;
    }
}
