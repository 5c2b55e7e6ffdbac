/*
 * Gives the app one shared entry to the wallet gateway. getInstance lazily builds a single
 * AccountCode around one GatewayApi. Each wallet method forwards its arguments, together with the
 * static appKey, to one gateway call. It returns nothing and hands the listener on for the answer.
 * Beyond the shared GatewayApi and appKey the class keeps no state, so once getInstance has run
 * the wallet calls may be made in any order.
 */
package com.belrifen.lib;

import android.content.Context;

import com.belrifen.lib.api.GatewayApi;

/**
 * 账户码（钱包）便捷入口：每个方法把调用交给 {@link GatewayApi} 对应的网关接口，并填入本应用的 appKey。
 * 回调在网络线程上执行。
 */
public class AccountCode {

    /** 聚合码申请的 APPKEY */
    public static String appKey = "YOUR_BELRIFEN_APP_KEY";

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * reference to a partly constructed instance.
     */
    private static volatile AccountCode instance;

    /**
     * Created once, from the first caller's application context, and shared by every wallet call.
     */
    private final GatewayApi gatewayApi;

    private AccountCode(Context context) {
        gatewayApi = new GatewayApi(context);
    }

    /**
     * Keeps the application context only, so any Context may be passed.
     */
    public static AccountCode getInstance(Context context) {
        // Unlocked fast path: after the first build, getInstance returns without synchronizing.
        if (instance == null) {
            synchronized (AccountCode.class) {
                // Checked again under the lock because two threads may both have seen null above;
                // without this check each would build its own instance.
                if (instance == null) {
                    // Only the first call's context is used; contexts passed to later calls are
                    // ignored.
                    instance = new AccountCode(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** 账户信息，成功时为 AccountInfoBody */
    public void getAccountInfo(String userId, String orgCode, OnAccountCodeListener listener) {
        // appKey is read on every call, so a value set after getInstance still reaches the next
        // request.
        gatewayApi.getAccountInfo(userId, orgCode, appKey, listener);
    }

    /** 余额，成功时为余额字符串 */
    public void queryBalance(String userId, String orgCode, OnAccountCodeListener listener) {
        gatewayApi.getBalance(userId, orgCode, appKey, listener);
    }

    /** 支付订单列表，成功时为 PaymentOrderBody */
    public void getTransactionList(String userId, String orgCode, String pageNo, String pageSize, String tranStat,
                                   String startDate, String endDate, OnAccountCodeListener listener) {
        // Paging and filter values are forwarded as the caller gives them; nothing here checks or
        // converts them.
        gatewayApi.getTranInfos(userId, orgCode, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
    }

    /** 余额明细（充值、提现），成功时为 BalanceDetailBody */
    public void getBalanceDetailList(String userId, String orgCode, String pageNo, String pageSize, String tranStat,
                                     String startDate, String endDate, OnAccountCodeListener listener) {
        gatewayApi.getRechargeRefundInfos(userId, orgCode, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
    }

    /** 提现渠道，成功时为 RefundChannelListVo */
    public void getRefundChannelList(String userId, String orgCode, OnAccountCodeListener listener) {
        // The gateway method takes appKey before orgCode here, unlike getAccountInfo. Both are
        // Strings, so swapping them would still compile but send the wrong values.
        gatewayApi.getCustRefundAcct(userId, appKey, orgCode, listener);
    }

    /** 余额提现到所选渠道 */
    public void refundAccount(String userId, String orgCode, String channelId, OnAccountCodeListener listener) {
        // Same appKey-before-orgCode order as getCustRefundAcct.
        gatewayApi.applyRefundByChannel(userId, appKey, orgCode, channelId, listener);
    }

    /** 撤销提现 */
    public void refundRecallAccount(String userId, String orgCode, OnAccountCodeListener listener) {
        // Same appKey-before-orgCode order as getCustRefundAcct.
        gatewayApi.cancelRefund(userId, appKey, orgCode, listener);
    }

    /** 支付渠道及代扣开通情况，成功时为 ChannelInfoVo */
    public void getChannelInfo(String userId, String orgCode, OnAccountCodeListener listener) {
        gatewayApi.getChannelAndAgentFlag(userId, orgCode, appKey, listener);
    }

    /** 设置支付模式（渠道号） */
    public void setPaymentMode(String userId, String orgCode, String channelId, OnAccountCodeListener listener) {
        // Same appKey-before-orgCode order as getCustRefundAcct.
        gatewayApi.setPayConf(userId, appKey, orgCode, channelId, listener);
    }

    /** 开通招商银行免密代扣，成功时为 CmbRechargeBody */
    public void openWithholdCmb(String userId, String orgCode, String returnUrl, OnAccountCodeListener listener) {
        gatewayApi.zsPageSign(userId, orgCode, appKey, returnUrl, listener);
    }

    /** 关闭招商银行免密代扣 */
    public void closeWithhold(String userId, String orgCode, OnAccountCodeListener listener) {
        gatewayApi.zsAgreeUnsign(userId, orgCode, appKey, listener);
    }

    /** 可用支付方式，成功时为 PayWayVo */
    public void queryPayWay(String userId, String orgCode, OnAccountCodeListener listener) {
        gatewayApi.getChannels(userId, orgCode, appKey, listener);
    }

    /** 支付宝重新支付，成功时为支付宝订单串 */
    public void againPayment(String userId, String tranNo, OnAccountCodeListener listener) {
        // The repayment calls pass tranNo where the other methods pass orgCode.
        gatewayApi.alipayPagePay(userId, appKey, tranNo, listener);
    }

    /** 招商银行重新支付，成功时为 CmbRechargeBody */
    public void againPaymentCmb(String userId, String tranNo, String returnUrl, OnAccountCodeListener listener) {
        gatewayApi.zsPagePay(userId, appKey, tranNo, returnUrl, listener);
    }

    /** 微信 H5 重新支付，成功时为跳转地址 */
    public void againPaymentWeiXinH5(String userId, String tranNo, OnAccountCodeListener listener) {
        gatewayApi.wechatPagePayH5(userId, appKey, tranNo, listener);
    }
}
