package com.belrifen.lib.model.info;

/**
 * 一笔支付订单（乘车扣款）。
 */
public class PaymentOrderInfo extends com.jalrodex.TQR.accountcodelib.model.info.PaymentOrderInfo {
}
