/*
 * Carries an out_trade_no string and a params string, each with a plain getter and setter.
 */
package com.zt.publicmodule.core.model;

public class AliPayParamOut {
    private String out_trade_no;
    private String params;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
