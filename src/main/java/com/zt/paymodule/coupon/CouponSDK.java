/*
 * Wraps the coupon library behind a singleton that the holder class creates on the first
 * getInstance call. init keeps the application context and initializes CouponCode with it. Both
 * accessors fetch the CouponApi from CouponCode again on each call and replace the field's first
 * instance.
 */
package com.zt.paymodule.coupon;

import android.content.Context;

import com.jalrodex.TQR.couponlib.api.CouponApi;
import com.jalrodex.TQR.couponlib.util.CouponCode;

public class CouponSDK {
    private Context context;

    private CouponApi couponApi = new CouponApi();

    private CouponSDK() {

    }

    private static class SingletonHolder {
        private static final CouponSDK instance = new CouponSDK();
    }

    public static CouponSDK getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        // Stores the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        CouponCode.getInstance().init(this.context);
    }


    public CouponApi getCouponApi2() {
        couponApi = CouponCode.getInstance().getCouponApi();
        return couponApi;
    }

    /**
     * Same as getCouponApi2; most screens ask under this name.
     */
    public CouponApi getCouponApi() {
        return getCouponApi2();
    }
}
