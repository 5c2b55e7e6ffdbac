/*
 * Adds the transaction id and appKey to the riding-code library's key body. The parent is fully
 * qualified because both share the simple name UpdateKeyBody.
 */
package com.belrifen.lib.model.body;

/**
 * 分配用户级密钥应答（密钥字段、时间、签名见父类）。
 */
public class UpdateKeyBody extends com.jalrodex.TQR.ridingcodelib.model.body.UpdateKeyBody {
    private String transId;
    private String appKey;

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
}
