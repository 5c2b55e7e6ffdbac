/*
 * Shared result-code strings plus the View and Presenter pair for a screen that shows account and
 * card info and a riding QR code. Presenter methods start each piece of work: syncing card issuer
 * and key data, raising the riding code, loading account info, registering and receiving the card.
 * View methods are the callbacks through which loading state, results and each error case reach
 * the screen.
 */
package com.zt.paymodule.contract;

import com.belrifen.lib.model.body.AccountInfoBody;

public interface BelriFenContract {

    String ORG_CODE = "09017230";

    /**
     * Result codes are kept as strings so that leading zeros, as in "00001", survive.
     */
    String RESULT_CODE_NO_INTERNET = "00001";
    String RESULT_CODE_NETWORK_EXCEPTION = "00002";
    String SUC = "00000";
    String DATA_INSUFFICIENT = "00005";
    String USER_CHANGE = "00004";//用户更换
    String BALANCE_BELOW_LIMIT = "30054";//余额不足最低限额
    String NO_RECEIVE_CARD = "20000";//未领卡
    String NO_REALNAME = "30013";
    String NO_REAL_NAME = "00020";//未实名
    String BALANCE_REFUND = "30056";//正在退款
    String ORG_CODE_CHANGED = "00010";
    String NO_LOGIN = "00019";//未登录
    String PAY_FILED = "30052";//交易失败

    String RISE_CODE_LIMIT = "00013";
    String RISE_CODE_TOO_FREQUENT = "00014";
    /**
     * Pay configuration values are single digits, unlike the five-digit result codes above.
     */
    String PAY_CONF_BANK_CARD = "6";
    String PAY_CONF_TRIP_PAY = "0";

    String SDK_PUBLIC_KEY = "A8210E994094BD3F4B0484A200AEC18749551EB4CF216874DF381DB67844986AF7DA55EF9B209A19299BE3A735F8F5DAD43D4826ECF232B6D04E85FD99D40162";
    String CARD_ISSUER_INVALID = "00017";//表示开卡机构信息已经失效请重新同步
    String USER_KEY_INVALID = "00016";//表示商户用户公钥验证失败

    /**
     * Implemented by the screen; showQrCode receives the code content as a plain string.
     */
    interface View {
        void showLoading();

        void dismissLoading();

        void setCardInfo();

        void setAccountInfo(AccountInfoBody accountInfo);

        void showNoReceiveCard();

        void showNoRealName();

        void showQrCode(String str);

        void showRiseCodeTooFrequent();

        void showBalanceBelowLimit();

        void showRefundStatus();

        void showPayFailed();

        void showNoRegister();

        void showFailed();

        void showNetErr();
    }

    interface Presenter {
        void start();


        void updateCardIssuerData();

        void updateKeyData();

        void riseRidingCode();

        void getAccountInfo(boolean isPublic);

        void registerBelriFen();

        void receiveGoldenCard();
    }

}
