/*
 * Envelope with untyped body elements, for the WeChat recharge answer.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class WeiXinRechargeVo extends UniversalVo<Object> {
}
