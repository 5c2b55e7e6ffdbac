/*
 * Checks, under Robolectric, that the in-app web screen turns marker URLs into the right result
 * screens. Each test opens the web screen, takes the WebViewClient from the shadow WebView, and
 * feeds it a marker through shouldOverrideUrlLoading. The intent the web screen then starts is
 * handed as a new intent to a recharge or transaction-detail controller that was set up
 * beforehand. That controller's next started activity is opened, and its amount text is read. The
 * password-free case also resolves a browsable VIEW link through the package manager and opens the
 * withhold result screen with it directly.
 */
package com.zt.paymodule.wallet;

import static com.zt.paymodule.wallet.WalletTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.BelriFenRechargeActivity;
import com.zt.paymodule.activity.BelriFenTransactionDetailActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.RechargeResultActivity;
import com.zt.paymodule.activity.RepayResultActivity;
import com.zt.paymodule.activity.WithHoldResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The in-app web page's return marker URLs and the password-free payment result link. */
@RunWith(RobolectricTestRunner.class)

public class WalletReturnPagesTest {

    @Before
    public void setUp() {
        // Every test opens screens as a signed-in user; the helper first points the clients at the
        // shared backend and then logs this id in.
        WalletTestSupport.signedIn("u-wallet-pages");
    }

    @Test
    public void bankReturnMarkerBringsTheRechargeBackToItsResultPage() {
        // The recharge screen is built and set up before any marker is sent, so it is live when
        // the web screen's intent is handed to it with newIntent.
        ActivityController<RechargeActivity> recharge = Robolectric.buildActivity(RechargeActivity.class,
                new Intent().setClassName("com.fenvolin.jalrodexBus", RechargeActivity.class.getName())).setup();
        // Opens the web screen in its posted-payment mode, with a pay URL, post data as bytes and
        // a title, rather than the plain url extra the second test uses.
        JalrodexWebActivity web = open(JalrodexWebActivity.class, new Intent().putExtra("zhaohang_payurl", "http://127.0.0.1:9/pay")
                .putExtra("zhaohang_postdata", "jsonRequestData={}".getBytes()).putExtra("title", "招商银行"));
        WebView page = (WebView) web.findViewById(com.zt.publicmodule.R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The return value of shouldOverrideUrlLoading is not checked; only the activity the call
        // starts matters.
        client.shouldOverrideUrlLoading(page, "http://recharge:8888/cmbpay");
        Intent back = shadowOf(web).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), back.getComponent().getClassName());
        // Handing the intent to the live recharge screen as a new intent makes it start its result
        // page.
        recharge.newIntent(back);
        Intent result = shadowOf(recharge.get()).getNextStartedActivity();
        assertEquals(RechargeResultActivity.class.getName(), result.getComponent().getClassName());
        // Here the result page shows two decimals plus the currency suffix; the gold-card test
        // below expects no decimals for its recharge.
        assertEquals("20.00元", ((TextView) open(RechargeResultActivity.class, result).findViewById(R.id.recharge_value)).getText().toString());
    }

    @Test
    public void passwordFreeResultFromThePageMarkerAndFromTheReturnLink() {
        JalrodexWebActivity web = open(JalrodexWebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:9/sign").putExtra("title", "免密支付"));
        WebView page = (WebView) web.findViewById(com.zt.publicmodule.R.id.webview);
        // A marker from the signing page starts the withhold result screen directly, with no
        // controller in between.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://openpaywithoutpass:8888/paywithoutpass");
        Intent marker = shadowOf(web).getNextStartedActivity();
        assertEquals(web.getString(R.string.pay_no_pass_success), text(open(WithHoldResultActivity.class, marker)));

        // The same host and path, arriving as a browsable VIEW link, must be claimed by the
        // withhold result screen; the status query parameter then picks the text.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://openpaywithoutpass:8888/paywithoutpass?status=NORMAL"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity answers from the manifest's intent filters, so this line checks the
        // filter and not the screen's code.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(WithHoldResultActivity.class.getName(), target.activityInfo.name);
        assertEquals(web.getString(R.string.pay_no_pass_success), text(open(WithHoldResultActivity.class, link)));
        // Reusing the intent with a different status value switches the screen to the failure
        // text; only these two status values are covered.
        link.setData(Uri.parse("http://openpaywithoutpass:8888/paywithoutpass?status=UNSIGN"));
        assertEquals(web.getString(R.string.pay_no_pass_failed), text(open(WithHoldResultActivity.class, link)));
    }

    @Test
    public void goldCardBankMarkersBringRechargeAndRepayBackToTheirResultPages() {
        // Both gold-card screens are set up before the markers are sent, so that each marker's
        // intent has a live target.
        ActivityController<BelriFenRechargeActivity> recharge = Robolectric.buildActivity(BelriFenRechargeActivity.class,
                new Intent().setClassName("com.fenvolin.jalrodexBus", BelriFenRechargeActivity.class.getName())).setup();
        // The detail screen takes its amount from these extras, and the repay result later shows
        // that amount.
        Intent detailIntent = new Intent().setClassName("com.fenvolin.jalrodexBus", BelriFenTransactionDetailActivity.class.getName())
                .putExtra("tran_amount", "2.00").putExtra("tran_no", "T1").putExtra("tran_status", "支付失败")
                .putExtra("tran_time", "2026-12-12 08:10:00").putExtra("pay_mode", "0");
        ActivityController<BelriFenTransactionDetailActivity> detail = Robolectric.buildActivity(BelriFenTransactionDetailActivity.class, detailIntent).setup();
        JalrodexWebActivity web = open(JalrodexWebActivity.class, new Intent().putExtra("zhaohang_payurl", "http://127.0.0.1:9/pay")
                .putExtra("zhaohang_postdata", "jsonRequestData={}".getBytes()).putExtra("title", "招商银行"));
        WebView page = (WebView) web.findViewById(com.zt.publicmodule.R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();

        client.shouldOverrideUrlLoading(page, "http://golden:8888/recharge");
        // The recharge marker's intent goes to the gold-card recharge screen, which starts the
        // same recharge result page the first test reads.
        recharge.newIntent(shadowOf(web).getNextStartedActivity());
        Intent rechargeResult = shadowOf(recharge.get()).getNextStartedActivity();
        assertEquals("20元", ((TextView) open(RechargeResultActivity.class, rechargeResult).findViewById(R.id.recharge_value)).getText().toString());

        // The same client handles a second marker; getNextStartedActivity removes each intent it
        // returns, so the recharge intent is not returned again.
        client.shouldOverrideUrlLoading(page, "http://golden:8888/repay");
        detail.newIntent(shadowOf(web).getNextStartedActivity());
        Intent repayResult = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(RepayResultActivity.class.getName(), repayResult.getComponent().getClassName());
        // The 2.00 amount comes from the detail screen's tran_amount extra, shown with the
        // currency suffix.
        assertEquals("2.00元", ((TextView) open(RepayResultActivity.class, repayResult).findViewById(R.id.recharge_value)).getText().toString());
    }

    /**
     * Reads the text view in which the withhold result screen shows its success or failure
     * message.
     */
    private static String text(WithHoldResultActivity result) {
        return ((TextView) result.findViewById(R.id.tv)).getText().toString();
    }
}
