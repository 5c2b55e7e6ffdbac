package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;
import com.jalrodex.TQR.ridingcodelib.model.body.UpdateCardIssuerBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class UpdateCardIssuerVo {

    private String resultCode;
    private String resultMsg;
    private List<UpdateCardIssuerBody> body;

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

    public List<UpdateCardIssuerBody> getBody() {
        return body;
    }

    public void setBody(List<UpdateCardIssuerBody> body) {
        this.body = body;
    }
}
