/*
 * Envelope whose body elements are PayWayBody channels with a selection mark.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;

public class PayWayVo extends UniversalVo<PayWayBody> {
}
