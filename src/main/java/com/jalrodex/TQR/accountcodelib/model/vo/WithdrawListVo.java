/*
 * Envelope with untyped body elements, for the withdrawal list answer.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class WithdrawListVo extends UniversalVo<Object> {
}
