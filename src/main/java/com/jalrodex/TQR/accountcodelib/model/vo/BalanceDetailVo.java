/*
 * Envelope with untyped body elements, for the balance detail answer.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class BalanceDetailVo extends UniversalVo<Object> {
}
