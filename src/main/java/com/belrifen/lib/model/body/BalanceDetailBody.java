/*
 * One page of balance records wrapped as a single list; the list stays null until set, so check it
 * before iterating.
 */
package com.belrifen.lib.model.body;

import com.belrifen.lib.model.info.BalanceDetailInfo;
import java.util.List;

/**
 * 余额明细（充值与提现记录）的一页。
 */
public class BalanceDetailBody {
    private List<BalanceDetailInfo> rechargeInfos;

    public List<BalanceDetailInfo> getRechargeInfos() {
        return rechargeInfos;
    }

    public void setRechargeInfos(List<BalanceDetailInfo> rechargeInfos) {
        this.rechargeInfos = rechargeInfos;
    }
}
