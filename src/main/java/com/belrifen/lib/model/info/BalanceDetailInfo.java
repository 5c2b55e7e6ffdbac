package com.belrifen.lib.model.info;

/**
 * 一条余额变动：refundFlag "1" 充值，"2" 提现；金额单位元。
 */
public class BalanceDetailInfo {
    private String refundFlag;
    private String orderStat;
    private String tranAmtYuan;
    private String tranAmtYuanApply;
    private String createTime;

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getOrderStat() {
        return orderStat;
    }

    public void setOrderStat(String orderStat) {
        this.orderStat = orderStat;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
