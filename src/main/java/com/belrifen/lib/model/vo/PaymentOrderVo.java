/*
 * Reply type whose body entries are PaymentOrderBody pages of payment orders.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.PaymentOrderBody;

public class PaymentOrderVo extends BaseVo<PaymentOrderBody> {
}
