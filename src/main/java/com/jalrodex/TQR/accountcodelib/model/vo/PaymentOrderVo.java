/*
 * Envelope whose body elements are PaymentOrderBody pages of payment orders.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.PaymentOrderBody;

public class PaymentOrderVo extends UniversalVo<PaymentOrderBody> {
}
