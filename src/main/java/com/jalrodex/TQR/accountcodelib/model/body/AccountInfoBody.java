/*
 * Wallet account data from the account-info answer. Every value, balance included, is held as
 * text, and nothing is converted or checked.
 */
package com.jalrodex.TQR.accountcodelib.model.body;

/**
 * body[0] of gateway/cust/getaccountinfo.
 */
public class AccountInfoBody {

    private String agentChannel;
    /**
     * This is a String as received, so callers must parse it before doing arithmetic.
     */
    private String balance;
    private String ecardNo;
    /**
     * This is the pay configuration as text, the same kind of value AccountCode.setPaymentMode
     * sends.
     */
    private String payConf;
    private String paymentStat;

    public String getAgentChannel() {
        return agentChannel;
    }

    public void setAgentChannel(String agentChannel) {
        this.agentChannel = agentChannel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEcardNo() {
        return ecardNo;
    }

    public void setEcardNo(String ecardNo) {
        this.ecardNo = ecardNo;
    }

    public String getPayConf() {
        return payConf;
    }

    public void setPayConf(String payConf) {
        this.payConf = payConf;
    }

    public String getPaymentStat() {
        return paymentStat;
    }

    public void setPaymentStat(String paymentStat) {
        this.paymentStat = paymentStat;
    }
}
