/*
 * One recharge or withdrawal entry, with every value held as text. The two amounts differ:
 * tranAmtYuanApply is the requested amount and tranAmtYuan the transacted one.
 */
package com.jalrodex.TQR.accountcodelib.model.info;

/**
 * One recharge or withdrawal of gateway/recharge/getrechargerefundinfos.
 */
public class RechargeAndWithdrawDetailInfo {

    private String createTime;
    private String orderStat;
    /**
     * Distinguishes withdrawals from recharges by the server's flag value, which this class does
     * not interpret.
     */
    private String refundFlag;
    private String tranAmtYuan;
    private String tranAmtYuanApply;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public void setTranAmtYuan(String tranAmtYuan) {
        this.tranAmtYuan = tranAmtYuan;
    }

    public String getTranAmtYuanApply() {
        return tranAmtYuanApply;
    }

    public void setTranAmtYuanApply(String tranAmtYuanApply) {
        this.tranAmtYuanApply = tranAmtYuanApply;
    }
}
