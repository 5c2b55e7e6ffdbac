/*
 * Opens each self card wallet activity for a signed-in user and checks its balance, withdraw,
 * recharge, pay mode, order and no-password screens. The accountcodelib gateway either fails or
 * returns canned JSON. Tests point the static HttpClient.baseUrl at a WalletTestSupport.Account
 * whose answers map holds replies by endpoint path. Answers can be replaced mid-test, so a later
 * activity or request sees a different account. setUp saves the earlier base URL and tearDown
 * restores it. Most steps wait for the activity's waitingDialog to hide before asserting, because
 * gateway calls finish asynchronously.
 */
package com.zt.paymodule.wallet;

import static com.zt.paymodule.wallet.WalletTestSupport.next;
import static com.zt.paymodule.wallet.WalletTestSupport.open;
import static com.zt.paymodule.wallet.WalletTestSupport.toast;
import static com.zt.paymodule.wallet.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.util.HttpClient;
import com.zt.publicmodule.core.util.MD5;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BalanceActivity;
import com.zt.paymodule.activity.BalanceListActivity;
import com.zt.paymodule.activity.BalanceWithDrawActivity;
import com.zt.paymodule.activity.PayModeActivity;
import com.zt.paymodule.activity.PayOrderActivity;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Self card wallet screens (accountcodelib gateway) of a signed-in user whose account is not opened. */
@RunWith(RobolectricTestRunner.class)

public class SelfCardWalletTest {

    /**
     * HttpClient.baseUrl as found before each test, put back in tearDown.
     */
    private String standInGateway;

    @Before
    public void setUp() {
        // Each test runs as this signed-in user.
        WalletTestSupport.signedIn("u-wallet-self");
        standInGateway = HttpClient.baseUrl;
    }

    @After
    public void tearDown() {
        HttpClient.baseUrl = standInGateway;
    }

    @Test
    public void balanceOfNotOpenedAccountLeadsOnlyToRechargeAndDetails() throws Exception {
        final BalanceActivity balance = open(BalanceActivity.class);
        waitFor(() -> !balance.waitingDialog.isShowing());
        // The balance text stays empty when the account query fails.
        assertEquals("", ((TextView) balance.findViewById(R.id.banlance_value)).getText().toString());

        // Withdraw first queries the account; with that failing, nothing is started.
        balance.findViewById(R.id.balance_withdraw).performClick();
        waitFor(() -> !balance.waitingDialog.isShowing());
        // Recharge and details still open, each checked by the activity its click starts.
        assertNull(next(balance));
        balance.findViewById(R.id.recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), next(balance));
        balance.findViewById(R.id.titleRightText).performClick();
        assertEquals(BalanceListActivity.class.getName(), next(balance));
    }

    @Test
    public void withdrawWithTheBalanceNeverLoadedCountsItAsZero() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            // The account answer has paymentStat 1 but no balance field.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"paymentStat\":\"1\"}]}");
            HttpClient.baseUrl = account.url(); // cust/getbalance fails
            final BalanceActivity balance = open(BalanceActivity.class);
            waitFor(() -> !balance.waitingDialog.isShowing());
            balance.findViewById(R.id.balance_withdraw).performClick();
            // With no balance loaded, withdrawal treats it as 0, which is under the 1 yuan
            // minimum, so it is refused with a toast.
            waitFor(() -> "余额小于1元，不能提现".equals(toast()));
            assertNull(next(balance));
        }
    }

    @Test
    public void withdrawScreensOfNotOpenedAccount() throws Exception {
        final BalanceWithDrawActivity withdraw = open(BalanceWithDrawActivity.class);
        waitFor(() -> !withdraw.waitingDialog.isShowing());
        // With no channel account loaded, the label is empty and submit is disabled.
        assertEquals("", ((TextView) withdraw.findViewById(R.id.withdraw_channel_account_tv)).getText().toString());
        assertFalse(withdraw.findViewById(R.id.submit).isEnabled());

        // from the take-bus page while a withdrawal is applied: recalling it is refused
        final WithDrawResultActivity result = open(WithDrawResultActivity.class,
                new Intent().putExtra("isApplied", true).putExtra("isFromRide", true));
        // These two extras make the result screen show the recall button, checked just below.
        waitFor(() -> !result.waitingDialog.isShowing());
        Button recall = (Button) result.findViewById(R.id.withdrawApp);
        assertEquals(View.VISIBLE, recall.getVisibility());
        // Cleared so the wait below ends on the toast from the recall request; its text is not
        // checked.
        ShadowToast.reset();
        recall.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(next(result));
    }

    @Test
    public void rechargeWithoutPayWaysIsRefusedAndStaysUnpaid() throws Exception {
        final RechargeActivity recharge = open(RechargeActivity.class);
        waitFor(() -> !recharge.waitingDialog.isShowing());
        RecyclerView payWays = (RecyclerView) recharge.findViewById(R.id.rv_pay_way);
        // The failed channel query leaves the pay-way adapter empty.
        assertEquals(0, payWays.getAdapter().getItemCount());

        recharge.findViewById(R.id.start).performClick();
        // Start with no pay way is refused with a toast and opens nothing.
        assertEquals("请选择充值方式", toast());
        assertNull(next(recharge));
    }

    @Test
    public void rechargeOverTheCapIsRefusedAndAnAlipayRechargeEndsUnpaid() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            // Balance 480 with paymentStat 1, channels 1 then 2, and a recharge reply whose body
            // is an order string.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"480.00\",\"paymentStat\":\"1\"}]}");
            account.answers.put("channel/getchannels", "{\"resultCode\":\"00000\",\"body\":[{\"channelId\":\"1\",\"channelName\":\"支付宝\"},{\"channelId\":\"2\",\"channelName\":\"微信\"}]}");
            account.answers.put("recharge/recharge", "{\"resultCode\":\"00000\",\"body\":[\"app_id=1&biz_content=recharge\"]}");
            HttpClient.baseUrl = account.url();

            final RechargeActivity recharge = open(RechargeActivity.class);
            final RecyclerView payWays = (RecyclerView) recharge.findViewById(R.id.rv_pay_way);
            // Waits for both channels and the account load, so start is enabled and the cap check
            // knows the 480 balance.
            waitFor(() -> payWays.getAdapter().getItemCount() == 2 && !recharge.waitingDialog.isShowing());
            Button start = (Button) recharge.findViewById(R.id.start);
            assertTrue(start.isEnabled());

            GridView amounts = (GridView) recharge.findViewById(R.id.custombus_gridlist);
            amounts.performItemClick(null, 1, 1); // 50元: 480 + 50 > 500
            start.performClick();
            assertEquals("充值金额超过上限", toast());
            // The cap refusal happens before any request, so no waiting dialog appears.
            assertFalse(recharge.waitingDialog.isShowing());

            amounts.performItemClick(null, 0, 0); // 20元: 480 + 20 = 500, allowed; Alipay is the first channel
            start.performClick();
            // The payment ends in a failure toast and no further activity is started.
            waitFor(() -> "支付失败".equals(toast()));
            assertNull(next(recharge));
        }
    }

    @Test
    public void rechargeIsBlockedAtTheCapAndWhileAWithdrawalIsApplied() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            HttpClient.baseUrl = account.url();
            // Answers are read per request, so setting this after baseUrl still reaches the next
            // query; at 500 the screen disables start on load and shows the cap message.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"500.00\",\"paymentStat\":\"1\"}]}");
            final RechargeActivity full = open(RechargeActivity.class);
            waitFor(() -> !full.findViewById(R.id.start).isEnabled());
            assertEquals(full.getString(R.string.pay_exception_seven), toast());

            // The new answer only affects activities opened after it; paymentStat 2 blocks
            // recharge with the withdrawal message even at balance 10.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"10.00\",\"paymentStat\":\"2\"}]}");
            final RechargeActivity withdrawing = open(RechargeActivity.class);
            waitFor(() -> !withdrawing.findViewById(R.id.start).isEnabled());
            assertEquals(withdrawing.getString(R.string.pay_exception_six), toast());
        }
    }

    @Test
    public void rechargeBeforeTheAccountIsKnownAsksForItAgain() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            account.answers.put("channel/getchannels", "{\"resultCode\":\"00000\",\"body\":[{\"channelId\":\"1\",\"channelName\":\"支付宝\"}]}");
            HttpClient.baseUrl = account.url(); // cust/getaccountinfo fails
            final RechargeActivity recharge = open(RechargeActivity.class);
            final RecyclerView payWays = (RecyclerView) recharge.findViewById(R.id.rv_pay_way);
            waitFor(() -> payWays.getAdapter().getItemCount() == 1 && !recharge.waitingDialog.isShowing());

            // Added only after the first account query has failed, so the next start click must
            // query again instead of recharging.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"490.00\",\"paymentStat\":\"1\"}]}");
            recharge.findViewById(R.id.start).performClick();
            // While the account is unknown, start is refused and the account is asked for again.
            assertEquals("正在获取账户信息，请稍后重试", toast());
            waitFor(() -> !recharge.waitingDialog.isShowing());
            recharge.findViewById(R.id.start).performClick(); // 20元: 490 + 20 > 500
            assertEquals("充值金额超过上限", toast());
        }
    }

    @Test
    public void payModeOrderAndNoPassScreensOfNotOpenedAccount() throws Exception {
        PayModeActivity payMode = open(PayModeActivity.class);
        // Both labels are checked right after opening, with no wait.
        assertEquals("未开通", ((TextView) payMode.findViewById(R.id.charge_text)).getText().toString());
        assertEquals("未开通", ((TextView) payMode.findViewById(R.id.pay_text)).getText().toString());

        final PayOrderActivity payOrder = open(PayOrderActivity.class);
        waitFor(() -> !payOrder.waitingDialog.isShowing());
        // The failed order query leaves the list empty.
        assertEquals(0, ((RecyclerView) payOrder.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Cleared so the poll below waits for this screen's own toast.
        ShadowToast.reset();
        final PayWithNoPassActivity noPass = open(PayWithNoPassActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取渠道信息失败", toast());
        assertEquals(0, ((RecyclerView) noPass.findViewById(R.id.rv_pay_without_pass)).getAdapter().getItemCount());
    }
    /**
     * The same order data is sent once with a wrong sign and once with its real digest.
     */
    @Test
    public void ccbOrderMustMatchItsMd5AndItsPaymentEndsUnpaid() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            HttpClient.baseUrl = account.url();
            // The sign must equal this data's MD5 as upper-case hex for payment to go ahead.
            String data = "MERCHANTID=1&ORDERID=R1&PAYMENT=20.00";
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"0.00\",\"paymentStat\":\"1\"}]}");
            account.answers.put("channel/getchannels", "{\"resultCode\":\"00000\",\"body\":[{\"channelId\":\"5\",\"channelName\":\"建设银行\"}]}");
            // A sign that does not match the data makes the screen refuse with a toast before any
            // payment.
            account.answers.put("recharge/recharge", "{\"resultCode\":\"00000\",\"body\":[{\"data\":\"" + data + "\",\"sign\":\"00ff\"}]}");
            final RechargeActivity tampered = open(RechargeActivity.class);
            final RecyclerView payWays = (RecyclerView) tampered.findViewById(R.id.rv_pay_way);
            waitFor(() -> payWays.getAdapter().getItemCount() == 1 && !tampered.waitingDialog.isShowing());
            tampered.findViewById(R.id.start).performClick();
            waitFor(() -> "错误，无法支付".equals(toast()));

            // The second reply carries the upper-case MD5 of the data, so the check passes and the
            // bank's pay-way dialog opens.
            account.answers.put("recharge/recharge", "{\"resultCode\":\"00000\",\"body\":[{\"data\":\"" + data + "\",\"sign\":\""
                    + MD5.digestString(data).toUpperCase() + "\"}]}");
            final RechargeActivity signed = open(RechargeActivity.class);
            final RecyclerView signedWays = (RecyclerView) signed.findViewById(R.id.rv_pay_way);
            waitFor(() -> signedWays.getAdapter().getItemCount() == 1 && !signed.waitingDialog.isShowing());
            // Cleared so getLatestDialog can only return a dialog opened by this click.
            ShadowDialog.reset();
            signed.findViewById(R.id.start).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_pay_again_way) != null);
            RecyclerView ccbWays = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_pay_again_way);
            // Measured and laid out so the dialog's RecyclerView creates child views to inspect.
            ccbWays.measure(0, 0);
            ccbWays.layout(0, 0, 480, 800);
            assertEquals(2, ccbWays.getAdapter().getItemCount()); // CCB Long Pay, then Alipay through CCB (flags "10")
            assertEquals("建行龙支付", ((TextView) ccbWays.getChildAt(0).findViewById(R.id.tv_pay_way)).getText().toString());
            ShadowToast.reset();
            // Clicking the first way ends in a toast whose text is not checked, and no activity is
            // started.
            ccbWays.getChildAt(0).findViewById(R.id.ll_item).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertNull(next(signed));
        }
    }
}
