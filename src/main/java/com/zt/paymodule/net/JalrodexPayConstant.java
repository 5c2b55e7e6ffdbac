/*
 * Holds the pay module's shared settings: the cache name, app code, server base URL, request type
 * codes, product codes, explanation page addresses and status values. The fields are public static
 * and not final, so each read sees the value current at that moment. PayAppClient reads the base
 * URL this way, and PayServices copies the client and channel types into every card-list request.
 */
package com.zt.paymodule.net;

public class JalrodexPayConstant {
    public static String CACHE_NAME = "pay_jalrodex_cache";
    public static String APP_CODE = "YOUR_APP_CODE";


    /**
     * Retrofit resolves every relative path in PayApiServices against this value, so it must keep
     * its trailing slash. Without the slash, the last path segment would be replaced instead of
     * extended.
     */
    public static String QR_CODE_BASE_URL = "https://app.qrpay.example/app/v2/qrcode/";
    /**
     * PayServices.fetchCardList sends both type codes as Integer objects in
     * GetCardListRequestBody.
     */
    public static Integer CLIENT_TYPE = 1;
    public static Integer CHANNEL_TYPE = 1;
    public static String EMPTY_VALUE = "";
    public static String SELF_CARD_PRODUCT_CODE = "SELF_CARD_001";
    public static String GOLD_CARD_PRODUCT_CODE = "GOLD_CARD_001";

    /**
     * The four card explanation addresses share one page and differ only in the fragment after #,
     * or have no fragment.
     */
    public static String CARD_EXPLAIN_EXP2_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#exp2";
    public static String CARD_EXPLAIN_EXP1_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#exp1";
    public static String CARD_EXPLAIN_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html";
    public static String CARD_EXPLAIN_EXP3_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#exp3";
    public static String USE_DESCRIPTION_URL = "https://pages.qrpay.example/YOUR_APP_CODE/useDescription.html";
    public static String REFUND_RULES_URL = "https://pages.qrpay.example/YOUR_APP_CODE/refundRules.html";
    public static String RULE_DESCRIPTION_URL = "https://pages.qrpay.example/YOUR_APP_CODE/ruleDescription.html";
    public static String PURCHASE_RULES_URL = "https://pages.qrpay.example/YOUR_APP_CODE/purchaseRules.html";

    public static int DEFAULT_FLAG = 1;


    public static String PUBLIC_KEY_NAME = "com.jalrodex.TQR.v2.SDK.PUBLICKEY";

    public static String VALUE_1 = "1";
    public static String VALUE_2 = "2";
    public static String DEFAULT_CODE = "00000";
    public static String VALUE_3 = "3";
    public static String VALUE_4 = "4";

    /**
     * Manifest meta-data name of the app key handed to RidingCode when a coupon code is applied.
     */
    public static String META_DATA_KEY = "com.jalrodex.TQR.v2.appkey";

    /**
     * Status of queryCouponListOrIcon: "1" the user holds coupons (list), "2" only a banner icon.
     */
    public static String STATUS_COUPON_LIST = "1";
    public static String STATUS_COUPON_ICON = "2";

    /**
     * Card type of the Alipay-inside bus card and its explanation page.
     */
    public static String INSIDE_CARD_TYPE = "ALIPAY_INSIDE_CARD";
    public static String INSIDE_CARD_DES = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#inside";
    public static String AFTER_PAY_CARD_DES_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#afterPay";
    public static String RECHARGE_CARD_DES_URL = "https://pages.qrpay.example/YOUR_APP_CODE/cardExp.html#recharge";
}
