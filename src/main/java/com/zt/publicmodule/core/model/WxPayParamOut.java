/*
 * Pairs an out_trade_no string with a WxPayParam object; both start null and are read and written
 * only through the accessors.
 */
package com.zt.publicmodule.core.model;

public class WxPayParamOut {
	private String out_trade_no;
	private WxPayParam params;

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public WxPayParam getParams() {
		return params;
	}

	public void setParams(WxPayParam params) {
		this.params = params;
	}

}
