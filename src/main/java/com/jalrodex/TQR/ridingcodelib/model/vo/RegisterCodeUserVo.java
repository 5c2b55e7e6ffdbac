package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;
import com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class RegisterCodeUserVo {

    private String resultCode;
    private String resultMsg;
    private List<RegisterCodeUserBody> body;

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

    public List<RegisterCodeUserBody> getBody() {
        return body;
    }

    public void setBody(List<RegisterCodeUserBody> body) {
        this.body = body;
    }
}
