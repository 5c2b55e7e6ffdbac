/*
 * Wraps the payment order list of one result page. The list stays null when the answer has none.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

import java.util.List;
import com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo;

/**
 * body[0] of gateway/tran/gettraninfos.
 */
public class PaymentOrderBody {

    private List<PaymentOrderInfo> tranInfos;

    public List<PaymentOrderInfo> getTranInfos() {
        return tranInfos;
    }

    public void setTranInfos(List<PaymentOrderInfo> tranInfos) {
        this.tranInfos = tranInfos;
    }
}
