/*
 * Generic answer wrapper whose body is a list of T; each endpoint type fixes T by subclassing.
 * body is null until set, and getBody returns the stored list itself, not a copy.
 */
package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;

/**
 * Server answer envelope: resultCode, resultMsg and body (a list of T).
 */
public class ResultVo<T> {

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
