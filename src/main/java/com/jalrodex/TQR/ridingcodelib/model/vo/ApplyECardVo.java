package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyECardBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class ApplyECardVo {

    private String resultCode;
    private String resultMsg;
    private List<ApplyECardBody> body;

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

    public List<ApplyECardBody> getBody() {
        return body;
    }

    public void setBody(List<ApplyECardBody> body) {
        this.body = body;
    }
}
