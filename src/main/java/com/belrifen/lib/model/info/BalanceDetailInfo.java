package com.belrifen.lib.model.info;

/**
 * 一条余额变动：refundFlag "1" 充值，"2" 提现；金额单位元。
 */
public class BalanceDetailInfo extends com.jalrodex.TQR.accountcodelib.model.info.RechargeAndWithdrawDetailInfo {
}
