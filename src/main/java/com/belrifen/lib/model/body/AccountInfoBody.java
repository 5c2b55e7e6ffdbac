/*
 * Holds the account-info result of getAccountInfo. All three values stay strings as set, so the
 * balance in yuan is text that callers must parse before doing arithmetic.
 */
package com.belrifen.lib.model.body;

/**
 * 账户信息：支付模式 payConf（"0" 出行宝储值卡），余额（元），退款状态（"0" 无，"1" 退款中）。
 */
public class AccountInfoBody {
    private String payConf;
    private String balance;
    private String refundStatus;

    public String getPayConf() {
        return payConf;
    }

    public void setPayConf(String payConf) {
        this.payConf = payConf;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
