package com.belrifen.lib.model.info;

/**
 * 一笔支付订单（乘车扣款）。
 */
public class PaymentOrderInfo {
    private String tranSno;
    private String tranDate;
    private String tranAmtYuan;
    private String tranStat;
    private String payChannel;

    public String getTranSno() {
        return tranSno;
    }

    public void setTranSno(String tranSno) {
        this.tranSno = tranSno;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public void setTranAmtYuan(String tranAmtYuan) {
        this.tranAmtYuan = tranAmtYuan;
    }

    public String getTranStat() {
        return tranStat;
    }

    public void setTranStat(String tranStat) {
        this.tranStat = tranStat;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
