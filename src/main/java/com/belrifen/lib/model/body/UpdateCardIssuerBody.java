/*
 * Adds the transaction id and appKey to the riding-code library's card-issuer body. The parent is
 * fully qualified because both classes share the simple name UpdateCardIssuerBody.
 */
package com.belrifen.lib.model.body;

/**
 * 更新发卡机构签名应答（signData 为发卡信息，signEffectiveCount 为可生码次数）。
 */
public class UpdateCardIssuerBody extends com.jalrodex.TQR.ridingcodelib.model.body.UpdateCardIssuerBody {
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
