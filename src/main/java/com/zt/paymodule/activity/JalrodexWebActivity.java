/*
 * Hosts a WebView for payment and coupon pages and turns the marker URLs a page navigates to into
 * native screens. The page source comes from the launching Intent, checked in order: a "url" extra
 * is loaded with GET, else a pay URL extra is posted with its post-data bytes, else an H5 pay URL
 * extra is loaded with a Referer header. A waiting dialog opens at start and closes when progress
 * reaches 100. Both shouldOverrideUrlLoading overloads map the same exact marker URLs to
 * activities and pass a payment-app scheme to an outside app, and every matched branch finishes
 * this activity.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.coupon.activity.PurchaseCouponResultActivity;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.R;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.HashMap;
import java.util.Map;

public class JalrodexWebActivity extends BaseActivity {

    private WebView webView;
    private DialogWaiting waitingDialog;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, JalrodexWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * This takes the same extras as the Activity overload, and both feed the "url" path in
     * onCreate.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, JalrodexWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web_view, false);

        updateTitle(true, getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        waitingDialog = DialogWaiting.show(this);
        // Being cancelable lets the user dismiss the dialog with back if progress never reports
        // 100.
        waitingDialog.setCancelable(true);
        webView.requestFocus();

        // JavaScript is on, form data and passwords are not saved and zoom is off; a wide viewport
        // with overview mode fits the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    waitingDialog.dimiss();
                }
            }
        });
        Intent intent = getIntent();
        // The first non-empty extra wins; if none is set, nothing is loaded.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            webView.loadUrl(intent.getStringExtra("url"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("zhaohang_payurl"))) {
            webView.postUrl(intent.getStringExtra("zhaohang_payurl"), intent.getByteArrayExtra("zhaohang_postdata"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("wechat_pay_h5_url"))) {
            Map<String, String> extraHeaders = new HashMap<>();
            // The Referer header goes with this single load only.
            extraHeaders.put("Referer", "http://www.pay-portal.example");
            webView.loadUrl(intent.getStringExtra("wechat_pay_h5_url"), extraHeaders);
        }
        // Marker URLs from the page are intercepted and turned into native screens
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest request) {
                // Returning true stops the WebView from loading the URL itself; unmatched URLs
                // fall through to the default handling.
                boolean res = true;
                if (request.getUrl().toString().equals("http://coupon:8888/purchase")) {
                    // RidingCodeUtils.postCouponBuySuccess is called before the result screen
                    // opens.
                    RidingCodeUtils.postCouponBuySuccess();
                    openPurchaseResult();
                } else if (request.getUrl().toString().equals("http://openpaywithoutpass:8888/paywithoutpass")) {
                    openWithHoldResult();
                } else if (request.getUrl().toString().equals("http://recharge:8888/cmbpay")) {
                    openRecharge();
                } else if (request.getUrl().toString().equals("http://golden:8888/recharge")) {
                    openGoldenRecharge();
                } else if (request.getUrl().toString().equals("http://golden:8888/repay")) {
                    openGoldenTransactionDetail();
                } else if (request.getUrl().toString().startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(request.getUrl().toString()));
                    startActivity(intent);
                    finish();
                } else {
                    res = super.shouldOverrideUrlLoading(webView, request);
                }
                return res;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean res = true;
                if ("http://coupon:8888/purchase".equals(url)) {
                    RidingCodeUtils.postCouponBuySuccess();
                    openPurchaseResult();
                } else if ("http://openpaywithoutpass:8888/paywithoutpass".equals(url)) {
                    openWithHoldResult();
                } else if ("http://recharge:8888/cmbpay".equals(url)) {
                    openRecharge();
                } else if ("http://golden:8888/recharge".equals(url)) {
                    openGoldenRecharge();
                } else if ("http://golden:8888/repay".equals(url)) {
                    openGoldenTransactionDetail();
                } else if (!TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    finish();
                } else {
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent's "url" extra is loaded; its other extras are not read.
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openPurchaseResult() {
        Intent intent = new Intent(this, PurchaseCouponResultActivity.class);
        // PayConstant.channel is passed under the "iconUrlToPurchase" key.
        intent.putExtra("iconUrlToPurchase", PayConstant.channel);
        startActivity(intent);
        finish();
    }

    private void openWithHoldResult() {
        Intent intent = new Intent(this, WithHoldResultActivity.class);
        // The result is always "success" with channel id "4", since this runs only after the
        // matching marker URL.
        intent.putExtra("result", "success");
        intent.putExtra("channelId", "4");
        startActivity(intent);
        finish();
    }

    private void openRecharge() {
        Intent rechargeIntent = new Intent(this, RechargeActivity.class);
        // With CLEAR_TOP, an existing RechargeActivity in the task has the activities above it
        // cleared, and the intent data carries the recharge marker URL.
        rechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rechargeIntent.setData(Uri.parse("http://recharge:8888/cmbpay"));
        startActivity(rechargeIntent);
        finish();
    }

    private void openGoldenRecharge() {
        Intent goldenRechargeIntent = new Intent(this, BelriFenRechargeActivity.class);
        // CLEAR_TOP reuses an existing instance in the task the same way as the recharge screen.
        goldenRechargeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goldenRechargeIntent);
        finish();
    }

    private void openGoldenTransactionDetail() {
        Intent transactionDetailIntent = new Intent(this, BelriFenTransactionDetailActivity.class);
        // CLEAR_TOP clears the activities above an existing instance before this screen closes.
        transactionDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(transactionDetailIntent);
        finish();
    }

}
