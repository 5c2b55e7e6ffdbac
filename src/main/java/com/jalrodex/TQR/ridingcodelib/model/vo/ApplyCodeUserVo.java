package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyCodeUserBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class ApplyCodeUserVo {

    private String resultCode;
    private String resultMsg;
    private List<ApplyCodeUserBody> body;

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

    public List<ApplyCodeUserBody> getBody() {
        return body;
    }

    public void setBody(List<ApplyCodeUserBody> body) {
        this.body = body;
    }
}
