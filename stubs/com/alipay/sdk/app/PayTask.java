// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask. Alipay is not installed here, so every
// payment ends unpaid: resultStatus 4000 (order payment failed), never 9000/8000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** The result as the SDK writes it: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once and ignores orderInfo; the SDK opens a payment page and waits for the
        // user.
        return "resultStatus={4000};memo={支付宝未安装，订单支付失败};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝未安装，订单支付失败");
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "0.0.0";
    }
}
