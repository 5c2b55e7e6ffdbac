/*
 * Starts an Alipay payment for a prepared order string on a new background thread and hands the
 * SDK's raw result back through a Handler. pay2 stores the listener and order string in fields,
 * then the worker thread reads orderInfo, blocks in PayTask.pay and posts the result under
 * SDK_PAY_FLAG. The handler parses the status, shows a toast, calls onSuccess for 9000, nothing
 * further for 8000, and onFailed for every other status.
 */
package com.zt.paymodule.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.PayResult;

public class PayManager {
    private PayInterface payListener;
    private Activity activity = null;

    private String orderInfo;

    public PayManager(Activity activity) {
        this.activity = activity;
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PayManager, so
     * construct it on the main thread for the toasts and listener calls to run there.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String aliResultStatus = payResult.getResultStatus();
                    LogBus.error("  aliResultStatus", "   " + aliResultStatus);

                    // resultStatus 为"9000"代表支付成功
                    if (TextUtils.equals(aliResultStatus, "9000")) {
                        Toast.makeText(activity, "支付完成", Toast.LENGTH_SHORT).show();
                        if (payListener != null) {
                            payListener.onSuccess();
                        }
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(aliResultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            if (payListener != null) {
                                payListener.onFailed();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Message code shared by the worker thread and the handler's switch; any other code falls to
     * default and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;



    /**
     * 支付宝支付
     */
    public void pay2(String orderInfo, PayInterface payListener) {
        setPayListener(payListener);
        setOrderInfo(orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs on this
                // thread rather than the caller's.
                PayTask alipay = new PayTask(activity);
                // Reads the field, not the pay2 parameter, so the value is whatever setOrderInfo
                // last stored when the thread runs.
                String result = alipay.pay(PayManager.this.orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                resultHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void setPayListener(PayInterface payListener) {
        this.payListener = payListener;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
