/*
 * Displays the result of setting up no-password payment, read either from intent extras or from a
 * returning URI. handleResult runs once from onCreate. Channel "4" is decided by the "result"
 * extra, and any other channel by the "status" query parameter of the intent data. Both paths end
 * in showSuccess or showFailure, which swap the icon and text of a single TextView; success also
 * posts a refresh of the coupon QR code.
 */
package com.zt.paymodule.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.core.Constant.Constant;

public class WithHoldResultActivity extends BasePayActivity{
    /**
     * Log tag for the URI parts that handleResult logs.
     */
    String TAG = "xwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        setContentView(R.layout.withhold_result_activity);
        setTitleText(true, "免密支付");
        handleResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSuccess() {
        TextView tv = findViewById(R.id.tv);
        Drawable drawable = getDrawable(R.drawable.withdraw_success);
        // Bounds from the intrinsic size are required because setCompoundDrawables draws with the
        // drawable's current bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setText(R.string.pay_no_pass_success);
        RidingCodeUtils.postRefreshCouponQrCode();
    }

    private void showFailure() {
        TextView tv = findViewById(R.id.tv);
        Drawable drawable = getDrawable(R.drawable.recharge_failed);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setText(R.string.pay_no_pass_failed);
    }

    void handleResult(){
        String channelId = getIntent().getStringExtra("channelId");
        String result = getIntent().getStringExtra("result");
        // For channel "4", only the exact string "success" counts as success; a missing result
        // shows failure.
        if("4".equals(channelId)){

            if("success".equals(result)){
                // 支付成功
                showSuccess();
            }else{
                // 支付失败
                showFailure();
            }
        }else{
            // With no intent data, neither result method runs, so the text keeps its layout
            // default.
            Uri url = getIntent().getData();
            if(url != null){
                url.toString();
                Log.e(TAG, "url: " + url);

                String scheme = url.getScheme();
                Log.e(TAG, "scheme: " + scheme);
                String host = url.getHost();
                Log.e(TAG, "host: " + host);
                int port = url.getPort();
                Log.e(TAG, "host: " + port);
                String path = url.getPath();
                Log.e(TAG, "path: " + path);
                url.getPathSegments();
                String query = url.getQuery();
                Log.e(TAG, "query: " + query);
                String status = url.getQueryParameter("status");
                Log.e(TAG, "status : " + status);
                // Only a status of exactly "NORMAL" counts as success; a missing or different
                // status shows failure.
                if(!TextUtils.isEmpty(status) && status.equals("NORMAL")){
                    // 支付成功
                    showSuccess();
                }else{
                    // 支付失败
                    showFailure();
                }
            }
        }
    }

}
