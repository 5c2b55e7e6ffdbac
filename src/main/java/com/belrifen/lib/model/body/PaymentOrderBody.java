/*
 * One page of payment orders. total arrives as text and needs parsing before any paging
 * arithmetic, and tranInfos stays null until set.
 */
package com.belrifen.lib.model.body;

import com.belrifen.lib.model.info.PaymentOrderInfo;
import java.util.List;

/**
 * 支付订单列表的一页。
 */
public class PaymentOrderBody {
    private String total;
    private List<PaymentOrderInfo> tranInfos;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<PaymentOrderInfo> getTranInfos() {
        return tranInfos;
    }

    public void setTranInfos(List<PaymentOrderInfo> tranInfos) {
        this.tranInfos = tranInfos;
    }
}
