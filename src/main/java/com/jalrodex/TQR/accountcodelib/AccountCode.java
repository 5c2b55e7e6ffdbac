/*
 * Gives one process-wide entry point to the wallet gateway. It reads the appKey once and adds it
 * after userId to every call. Each method only forwards its arguments, unchecked, to the matching
 * AccountCodeGateway method, and the answer arrives later through the listener. Nothing is
 * returned directly, and nothing is cached between calls.
 */
package com.jalrodex.TQR.accountcodelib;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalrodex.TQR.accountcodelib.gateway.AccountCodeGateway;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;

/**
 * Process-wide singleton in front of the wallet gateway: holds the appKey from the manifest
 * meta-data and hands each call to {@link AccountCodeGateway} with (userId, appKey, ...).
 */
public class AccountCode {

    /**
     * Static holder. Its first caller's Context stays bound to the gateway for the life of the
     * process.
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountCode instance = null;

    private final String appKey;
    private final AccountCodeGateway gateway;

    private AccountCode(Context context) {
        // Read only here. Every later call reuses this value, so the key is fixed for the life of
        // the instance.
        appKey = AppUtils.getAppKey(context);
        gateway = new AccountCodeGateway(context);
    }

    /**
     * Synchronized, so two threads that call at once still create only one instance. The context
     * argument is used only by the first call and ignored by every later one.
     */
    public static synchronized AccountCode getInstance(Context context) {
        if (instance == null) {
            instance = new AccountCode(context);
        }
        return instance;
    }

    /** 账户信息，结果为AccountInfoBody */
    public void getAccountInfo(String userId, OnAccountCodeListener listener) {
        gateway.getAccountInfo(userId, appKey, listener);
    }

    /** 查询余额，结果为String */
    public void queryBalance(String userId, OnAccountCodeListener listener) {
        gateway.getBalance(userId, appKey, listener);
    }

    /** 余额提现 */
    public void getRefundall(String userId, String buyerLogonId, String channelId, String tranAmt, OnAccountCodeListener listener) {
        // The gateway method is refundAll. The amount goes as the string given, with no parsing or
        // range check here.
        gateway.refundAll(userId, appKey, buyerLogonId, channelId, tranAmt, listener);
    }

    /** 提现渠道，结果为GetChannelIdInformationBody */
    public void getChannelIdInformation(String userId, OnAccountCodeListener listener) {
        gateway.getWithdrawChannelId(userId, appKey, listener);
    }

    /** 提现账号，结果为GetCustAlipayAcct */
    public void getCustPayAcctr(String userId, String channelId, OnAccountCodeListener listener) {
        // Maps to getCustRefundAcct on the gateway, with the chosen channelId.
        gateway.getCustRefundAcct(userId, appKey, channelId, listener);
    }

    /** 支付方式，结果为PayWayVo */
    public void queryPayWay(String userId, OnAccountCodeListener listener) {
        gateway.getChannels(userId, appKey, listener);
    }

    /** 再次支付 */
    public void againPayWay(String userId, String tranSno, String channelId, String returnUrl, OnAccountCodeListener listener) {
        // tranSno names the order to pay again through channelId; returnUrl is passed through
        // untouched.
        gateway.payAgain(userId, appKey, tranSno, channelId, returnUrl, listener);
    }

    /** 余额充值 */
    public void rechargeAccount(String userId, String tranAmt, String channelId, String returnUrl, OnAccountCodeListener listener) {
        gateway.recharge(userId, appKey, tranAmt, channelId, returnUrl, listener);
    }

    /** 设置扣款顺序 */
    public void setChannelOrder(String userId, String channelOrder, OnAccountCodeListener listener) {
        // channelOrder is sent as given; its format is set by the caller and the gateway.
        gateway.setDeductionOrder(userId, appKey, channelOrder, listener);
    }

    /** 渠道与代扣标志，结果为ChannelInfoVo */
    public void getChannelInfo(String userId, OnAccountCodeListener listener) {
        gateway.getChannelAndAgentFlag(userId, appKey, listener);
    }

    /** 可设置的支付模式，结果为JSON数组字符串 */
    public void getChannelConfList(String userId, OnAccountCodeListener listener) {
        gateway.getChannelConfList(userId, appKey, listener);
    }

    /** 设置支付模式 */
    public void setPaymentMode(String userId, String payConf, OnAccountCodeListener listener) {
        // payConf is sent as given; this class does not refresh any local cache after the change.
        gateway.setPayConf(userId, appKey, payConf, listener);
    }

    /** 撤销提现 */
    public void getRefundAllBackOut(String userId, OnAccountCodeListener listener) {
        // The gateway method is cancelWithdraw and takes only userId and appKey.
        gateway.cancelWithdraw(userId, appKey, listener);
    }

    /** 支付订单列表，结果为PaymentOrderBody */
    public void getTransactionList(String userId, String pageNo, String pageSize, String tranStat, String startDate, String endDate,
                                   OnAccountCodeListener listener) {
        // Paging and date filters are all strings and go through in this order: pageNo, pageSize,
        // tranStat, startDate, endDate.
        gateway.getTranInfos(userId, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
    }

    /** 充值与提现明细，结果为RechargeAndWithdrawBody */
    public void getRechargeAndWithdrawList(String userId, String pageNo, String pageSize, String tranStat, String startDate, String endDate,
                                           OnAccountCodeListener listener) {
        gateway.getRechargeRefundInfos(userId, appKey, pageNo, pageSize, tranStat, startDate, endDate, listener);
    }

    /** 支付宝重新支付 */
    public void againPayment(String userId, String tranSno, OnAccountCodeListener listener) {
        // Alipay and WeChat repayment each need only the order serial tranSno.
        gateway.alipayPagePay(userId, appKey, tranSno, listener);
    }

    /** 微信重新支付 */
    public void againPaymentWeiXin(String userId, String tranSno, OnAccountCodeListener listener) {
        gateway.wechatPagePay(userId, appKey, tranSno, listener);
    }
}
