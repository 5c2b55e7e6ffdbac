/*
 * One payment order, with every value held as a string. This includes the yuan amount and the
 * date, so sorting or summing needs parsing first.
 */
package com.jalrodex.TQR.accountcodelib.model.info;

/**
 * One payment order of gateway/tran/gettraninfos.
 */
public class PaymentOrderInfo {

    /**
     * The external trade number, distinct from tranSno, which AccountCode's repay calls take.
     */
    private String outTradeNo;
    private String payChannel;
    private String tranAmtYuan;
    private String tranDate;
    private String tranSno;
    /**
     * The status code as text; it can be matched against the tranStat filter of
     * getTransactionList.
     */
    private String tranStat;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTranAmtYuan() {
        return tranAmtYuan;
    }

    public void setTranAmtYuan(String tranAmtYuan) {
        this.tranAmtYuan = tranAmtYuan;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranSno() {
        return tranSno;
    }

    public void setTranSno(String tranSno) {
        this.tranSno = tranSno;
    }

    public String getTranStat() {
        return tranStat;
    }

    public void setTranStat(String tranStat) {
        this.tranStat = tranStat;
    }
}
