// Stand-in for the CCB pay SDK com.ccb.ccbnetpay.platform.Platform: one payment, built by a platform's
// Builder (a(Activity), a(listener), a(String params), [a(PayStyle)], a() = build) and started with
// a() = pay. No CCB client or payment channel is present here: the listener is told onFailed on the
// main thread and nothing is paid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY, APP_PAY, H5_PAY
    }

    protected Activity activity;
    protected CcbPayResultListener listener;
    protected String params;
    protected PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

    /** What is missing on this device for this platform. */
    protected abstract String unavailableMessage();

    /** pay(). */
    public void a() {
        final CcbPayResultListener l = listener;
        if (l == null) {
            return;
        }
        final String message = params == null || params.length() == 0 ? "支付参数为空" : unavailableMessage();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onFailed(message);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder, P extends Platform> {
        protected Activity activity;
        protected CcbPayResultListener listener;
        protected String params;
        protected PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public B a(Activity activity) {
            this.activity = activity;
            return (B) this;
        }

        public B a(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        public B a(String params) {
            this.params = params;
            return (B) this;
        }

        protected abstract P create();

        /** build(). */
        public P a() {
            P platform = create();
            platform.activity = activity;
            platform.listener = listener;
            platform.params = params;
            platform.payStyle = payStyle;
            return platform;
        }
    }
}
