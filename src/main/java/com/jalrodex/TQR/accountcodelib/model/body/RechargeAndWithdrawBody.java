/*
 * Wraps one page of recharge and withdrawal records. The field is named rechargeInfos but holds
 * both kinds of record.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

import java.util.List;
import com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo;

/**
 * body[0] of gateway/recharge/getrechargerefundinfos.
 */
public class RechargeAndWithdrawBody {

    private List<RechargeAndWithdrawDetailInfo> rechargeInfos;

    public List<RechargeAndWithdrawDetailInfo> getRechargeInfos() {
        return rechargeInfos;
    }

    public void setRechargeInfos(List<RechargeAndWithdrawDetailInfo> rechargeInfos) {
        this.rechargeInfos = rechargeInfos;
    }
}
