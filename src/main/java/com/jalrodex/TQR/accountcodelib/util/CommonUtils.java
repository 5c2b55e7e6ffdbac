/*
 * Thin helpers for the wallet library that forward to the riding-code and coupon libraries, so
 * callers need only this package.
 */
package com.jalrodex.TQR.accountcodelib.util;

import android.content.Context;

import com.jalrodex.TQR.couponlib.util.CommonUtil;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;

public class CommonUtils {

    /**
     * 当前时间，格式为yyyyMMddHHmmss
     */
    public static String getCurrentTime() {
        // Takes the timestamp from AppUtils; with this 14-digit pattern an afternoon time reads
        // like 20240101153000.
        return AppUtils.currentTimeString();
    }

    /**
     * 判断支付宝客户端是否已安装
     */
    public static boolean isAlipayInstalled(Context context) {
        // Delegates the check to the coupon library's CommonUtil.
        return CommonUtil.checkAliPayInstalled(context);
    }
}
