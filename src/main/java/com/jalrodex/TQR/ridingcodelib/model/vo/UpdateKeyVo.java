package com.jalrodex.TQR.ridingcodelib.model.vo;

import java.util.List;
import com.jalrodex.TQR.ridingcodelib.model.body.UpdateKeyBody;

/**
 * Server answer envelope: resultCode, resultMsg and body.
 */
public class UpdateKeyVo {

    private String resultCode;
    private String resultMsg;
    private List<UpdateKeyBody> body;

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

    public List<UpdateKeyBody> getBody() {
        return body;
    }

    public void setBody(List<UpdateKeyBody> body) {
        this.body = body;
    }
}
