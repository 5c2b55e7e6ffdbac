/*
 * Reply type whose body entries are single PaymentOrderInfo orders, not pages.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.info.PaymentOrderInfo;

public class PaymentOrderDetailVo extends BaseVo<PaymentOrderInfo> {
}
