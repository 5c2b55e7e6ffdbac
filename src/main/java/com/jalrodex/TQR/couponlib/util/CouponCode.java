/*
 * Keeps one process-wide instance that holds the application context, an app key read from
 * application meta-data and a lazily built CouponApi. init replaces the context and key and clears
 * the cached api. Before init runs, getContext and getAppKey return null.
 */
package com.jalrodex.TQR.couponlib.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jalrodex.TQR.couponlib.api.CouponApi;

/**
 * Coupon library entry: keeps the application context and the appKey from the manifest
 * meta-data; init must run before getCouponApi.
 */
public class CouponCode {

    @SuppressLint("StaticFieldLeak")
    private static final CouponCode instance = new CouponCode();

    private Context context;
    private String appKey;
    private CouponApi couponApi;

    private CouponCode() {
    }

    public static CouponCode getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        this.appKey = CommonUtil.readMetaDataFromApplication(this.context);
        this.couponApi = null;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public synchronized CouponApi getCouponApi() {
        // Synchronized with init, so concurrent callers get one shared CouponApi until init clears
        // it.
        if (couponApi == null) {
            couponApi = new CouponApi();
        }
        return couponApi;
    }
}
