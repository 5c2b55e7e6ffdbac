/*
 * Contract between a recharge screen and its presenter. The presenter queries pay ways and starts
 * a WeChat H5, Alipay or Cmb recharge for an amount, and only the Cmb path also takes a password.
 * The view lists pay ways, shows a waiting state and navigates to the recharge, result or H5 page.
 */
package com.zt.paymodule.contract;

import com.belrifen.lib.model.body.PayWayBody;

import java.util.List;

public interface RechargeContract {
    interface View {
        void showPayWayList(List<PayWayBody> payWayList);

        void gotoRechargePage(String transMoney, String payTypeRs);

        void gotoRechargeResultPage();

        void gotoRechargeWechatH5Page(String url);

        void showWaiting();

        void dismissWaiting();

    }

    interface Presenter {
        void queryPayWay();

        void rechargeAccountWechatH5(String transMoney);

        void rechargeAccountAlipay(String transMoney);

        void rechargeAccountCmb(String transMoney, String transPassword);

    }
}
