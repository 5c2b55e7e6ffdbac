package com.belrifen.lib.model.vo;

import java.util.List;

/**
 * Reply of the code platform and the wallet gateway: {@code {resultCode, resultMsg, body[]}}.
 */
public class BaseVo<T> {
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
