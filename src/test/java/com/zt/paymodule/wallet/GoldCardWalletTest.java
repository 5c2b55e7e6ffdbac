/*
 * Opens each gold card wallet activity for a signed-in user and checks the toast, view text and
 * navigation each screen ends in. The gateway either fails or, in some tests, returns canned JSON.
 * Those tests open a WalletTestSupport.Account, put replies by endpoint path into its answers map
 * and point the static HttpPoster.baseUrl at it. setUp saves the earlier base URL and tearDown
 * restores it, so the redirect does not carry into the next test. Gateway work finishes
 * asynchronously, so each step polls with waitFor on a toast or view state before asserting, and
 * assertNull(next(...)) checks that no activity was opened.
 */
package com.zt.paymodule.wallet;

import static com.zt.paymodule.wallet.WalletTestSupport.next;
import static com.zt.paymodule.wallet.WalletTestSupport.open;
import static com.zt.paymodule.wallet.WalletTestSupport.toast;
import static com.zt.paymodule.wallet.WalletTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrifen.lib.util.HttpPoster;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BelriFenBalanceActivity;
import com.zt.paymodule.activity.BelriFenBalanceListActivity;
import com.zt.paymodule.activity.BelriFenBalanceWithDrawActivity;
import com.zt.paymodule.activity.BelriFenPayAgentActivity;
import com.zt.paymodule.activity.BelriFenPayModeActivity;
import com.zt.paymodule.activity.BelriFenRechargeActivity;
import com.zt.paymodule.activity.BelriFenTransactionDetailActivity;
import com.zt.paymodule.activity.BelriFenTransactionListActivity;
import com.zt.paymodule.activity.BelriFenWithDrawResultActivity;
import com.zt.paymodule.activity.RealNameActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.publicmodule.core.util.WbusPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gold card wallet screens (com.belrifen.lib gateway) of a signed-in user whose account is not opened. */
@RunWith(RobolectricTestRunner.class)

public class GoldCardWalletTest {

    /**
     * HttpPoster.baseUrl as found before the test, put back in tearDown.
     */
    private String standInGateway;

    @Before
    public void setUp() {
        // Every test runs as the same signed-in user, and toasts from earlier tests are cleared so
        // toast() sees only this test's messages.
        WalletTestSupport.signedIn("u-wallet-gold");
        standInGateway = HttpPoster.baseUrl;
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        HttpPoster.baseUrl = standInGateway;
    }

    /**
     * The balance screen is opened with the figure in its intent extra, as the card page passes
     * it.
     */
    @Test
    public void balanceOfNotOpenedAccountKeepsTheCardFigureAndRefusesWithdrawal() throws Exception {
        // as the gold card page opens it: with the figure the card face shows
        BelriFenBalanceActivity balance = open(BelriFenBalanceActivity.class, new Intent().putExtra("balance", "0.00"));
        waitFor(() -> "查询余额失败".equals(toast()));
        // The failed balance query must not overwrite the figure that came in the extra.
        assertEquals("0.00", ((TextView) balance.findViewById(R.id.tv_balance)).getText().toString());

        // Withdrawal first needs account info; that request fails, so nothing is started.
        balance.findViewById(R.id.ll_with_draw).performClick();
        waitFor(() -> "获取账户信息失败".equals(toast()));
        assertNull(next(balance));
        // Recharge and the title's right text are checked by the activity each click starts.
        balance.findViewById(R.id.ll_recharge).performClick();
        assertEquals(BelriFenRechargeActivity.class.getName(), next(balance));
        balance.findViewById(R.id.titleRightText).performClick();
        assertEquals(BelriFenBalanceListActivity.class.getName(), next(balance));
    }

    @Test
    public void detailsWithdrawAndWithdrawResultOfNotOpenedAccount() throws Exception {
        BelriFenBalanceListActivity list = open(BelriFenBalanceListActivity.class);
        waitFor(() -> "获取余额明细列表失败".equals(toast()));
        // Counts data rows only, subtracting header and footer views from the adapter count, as
        // rows() does.
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_balance_detail)).getAdapter().getCount()
                - ((ListView) list.findViewById(R.id.lv_balance_detail)).getHeaderViewsCount()
                - ((ListView) list.findViewById(R.id.lv_balance_detail)).getFooterViewsCount());

        final BelriFenBalanceWithDrawActivity withdraw = open(BelriFenBalanceWithDrawActivity.class);
        // Polling until the activity's waiting dialog hides means the withdraw screen's load has
        // finished before its state is checked.
        waitFor(() -> !withdraw.waitingDialog.isShowing());
        // With no channel loaded, submit stays disabled and the channel picker only shows a toast.
        assertFalse(withdraw.findViewById(R.id.submit).isEnabled());
        withdraw.findViewById(R.id.rl_select_pay_channel).performClick();
        assertEquals("暂无提现渠道", toast());

        BelriFenWithDrawResultActivity result = open(BelriFenWithDrawResultActivity.class);
        // The click asks the gateway to recall the withdrawal; the failed request shows a toast
        // and starts nothing.
        result.findViewById(R.id.withdrawApp).performClick();
        waitFor(() -> "撤销退款失败".equals(toast()));
        assertNull(next(result));
    }

    @Test
    public void rechargeAmountRules() {
        BelriFenRechargeActivity recharge = open(BelriFenRechargeActivity.class);
        EditText money = (EditText) recharge.findViewById(R.id.et_money);
        assertEquals("20", money.getText().toString()); // the first preset

        // MoneyTextWatcher: two decimals at most, a lone dot becomes "0.", no leading zero before a digit
        money.setText("1.234");
        // 1.234 is cut to two decimals, a lone dot gets a leading 0, and 05 is cut back to its
        // leading 0.
        assertEquals("1.23", money.getText().toString());
        money.setText(".");
        assertEquals("0.", money.getText().toString());
        money.setText("05");
        assertEquals("0", money.getText().toString());

        // the minimum, with the code's own message; nothing is asked of the gateway
        money.setText("19.99");
        recharge.findViewById(R.id.start).performClick();
        assertEquals("充值金额不能低于20元", toast());
        // The hidden waiting dialog shows the minimum check stops the click before any request
        // starts.
        assertFalse(recharge.waitingDialog.isShowing());
    }

    @Test
    public void rechargeWithoutPayWaysAsksForOneInsteadOfCrashing() throws Exception {
        BelriFenRechargeActivity recharge = open(BelriFenRechargeActivity.class);
        // Waits for the pay-way query to fail first, so start is clicked with no channel selected.
        waitFor(() -> "查询支付方式失败".equals(toast()));
        recharge.findViewById(R.id.start).performClick(); // amount 20 is prefilled
        assertEquals("请选择充值方式", toast());
        assertNull(next(recharge));
    }

    @Test
    public void rechargeChannelChoiceAndAnAlipayRechargeEndsUnpaid() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            // Three channels in this order; the list shows them as children 0, 1 and 2, and child
            // 0 is checked by its label.
            account.answers.put("channel/getchannels", "{\"resultCode\":\"00000\",\"body\":[{\"channelId\":\"6\"},{\"channelId\":\"1\"},{\"channelId\":\"9\"}]}");
            HttpPoster.baseUrl = account.url();
            final BelriFenRechargeActivity recharge = open(BelriFenRechargeActivity.class);
            final RecyclerView payWays = (RecyclerView) recharge.findViewById(R.id.rv_pay_way);
            waitFor(() -> payWays.getAdapter() != null);
            // A RecyclerView creates no child views until it is measured and laid out, so
            // getChildAt would return null without these two calls.
            payWays.measure(0, 0);
            payWays.layout(0, 0, 480, 800);
            assertEquals("招商银行", ((TextView) payWays.getChildAt(0).findViewById(R.id.tv_pay_way)).getText().toString());

            ((EditText) recharge.findViewById(R.id.et_money)).setText("30");
            payWays.getChildAt(2).performClick(); // a channel the app has no payment for
            recharge.findViewById(R.id.start).performClick();
            assertEquals("暂时不可用", toast());

            payWays.getChildAt(1).performClick(); // Alipay: the gateway refuses the order of a not-opened account
            recharge.findViewById(R.id.start).performClick();
            waitFor(() -> "充值余额订单申请失败".equals(toast()));
            // After the refused order the waiting dialog is dismissed and no payment screen opens.
            assertFalse(recharge.waitingDialog.isShowing());
            assertNull(next(recharge));
        }
    }

    @Test
    public void payModeAndPayAgentOfNotOpenedAccount() throws Exception {
        BelriFenPayModeActivity payMode = open(BelriFenPayModeActivity.class);
        waitFor(() -> "获取支付模式失败:网络异常".equals(toast()));
        payMode.findViewById(R.id.ll_bank_pay).performClick(); // no agent flag came: the no-agent prompt
        // The prompt is found as the latest dialog and identified by its tv_ok view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Cleared so the next wait matches the agent screen's own toast rather than the pay-mode
        // one.
        ShadowToast.reset();
        BelriFenPayAgentActivity agent = open(BelriFenPayAgentActivity.class);
        waitFor(() -> "网络异常".equals(toast()));
        // With the agent query failed, the bank-pay label stays empty.
        assertEquals("", ((TextView) agent.findViewById(R.id.tv_bank_pay)).getText().toString());
    }

    @Test
    public void goldCardTabsWithAnAccountAnswerWithoutPayMode() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            // The account answer has a balance but no pay mode field.
            account.answers.put("cust/getaccountinfo", "{\"resultCode\":\"00000\",\"body\":[{\"balance\":\"0.00\"}]}");
            HttpPoster.baseUrl = account.url();
            WbusPreferences.getInstance().setBelriFenPayConf("0"); // the cached mode, replaced by the answer's missing one
            TakeBusNewActivity takeBus = open(TakeBusNewActivity.class);
            // The cached conf turning from 0 to empty shows the account answer has been applied
            // before the tabs are clicked.
            waitFor(() -> "".equals(WbusPreferences.getInstance().getBelriFenPayConf()));
            takeBus.findViewById(R.id.ll_tab1).performClick(); // 充值: no mode, nothing opens
            assertNull(next(takeBus));
            takeBus.findViewById(R.id.ll_tab2).performClick(); // 余额明细
            // The detail tab shows a toast for this state and opens no list.
            assertEquals("暂不支持", toast());
            assertNull(next(takeBus));
        }
    }

    @Test
    public void transactionsOfNotOpenedAccount() throws Exception {
        BelriFenTransactionListActivity list = open(BelriFenTransactionListActivity.class);
        // The toast joins the screen's own prefix with the failure text of the order-list request.
        waitFor(() -> "获取乘车记录失败：获取支付订单列表失败".equals(toast()));
        assertNull(next(list));
    }

    @Test
    public void failedRideOrderIsPaidAgainAndStaysUnpaid() throws Exception {
        try (WalletTestSupport.Account account = new WalletTestSupport.Account()) {
            // One order with tranStat 3, payChannel 0 and amount 2.00; channel 1 is the only
            // channel offered when paying again.
            account.answers.put("tran/gettraninfos", "{\"resultCode\":\"00000\",\"body\":[{\"total\":\"1\",\"tranInfos\":"
                    + "[{\"tranSno\":\"T1\",\"tranDate\":\"2026-12-12 08:10:00\",\"tranAmtYuan\":\"2.00\",\"tranStat\":\"3\",\"payChannel\":\"0\"}]}]}");
            account.answers.put("channel/getchannels", "{\"resultCode\":\"00000\",\"body\":[{\"channelId\":\"1\"}]}");
            HttpPoster.baseUrl = account.url();

            final BelriFenTransactionListActivity list = open(BelriFenTransactionListActivity.class);
            final ListView listView = (ListView) list.findViewById(R.id.listView);
            waitFor(() -> rows(listView) == 2); // the day's header and the order
            // getAdapter returns a HeaderViewListAdapter because the list has header or footer
            // views; in the wrapped adapter, row 0 is the day header and row 1 is the order.
            ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            // The row view is built directly from the adapter and its container clicked, which
            // starts the detail screen.
            rows.getView(1, null, listView).findViewById(R.id.container).performClick();
            Intent detailIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(BelriFenTransactionDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

            // The captured intent is replayed so the detail activity opens with the same extras
            // the list sent.
            final BelriFenTransactionDetailActivity detail = WalletTestSupport.open(BelriFenTransactionDetailActivity.class, detailIntent);
            // The failed order is shown with the failure label and a visible re-pay button.
            assertEquals("支付失败", ((TextView) detail.findViewById(R.id.pay_stat_tx)).getText().toString());
            View repay = detail.findViewById(R.id.re_pay);
            assertEquals(View.VISIBLE, repay.getVisibility());
            repay.performClick();
            // Waits for the dialog that has a confirm view, not just any dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
            waitFor(() -> "支付失败，请重试".equals(toast()));
            // The repeated payment fails and no activity is started, so the order stays unpaid.
            assertNull(next(detail));
        }
    }

    @Test
    public void realNameNeedsEveryFieldAndTheServerRefusesToSign() throws Exception {
        RealNameActivity realName = open(RealNameActivity.class);
        // Submitting with every field empty is refused before any request.
        realName.findViewById(R.id.btn_real_name_submit).performClick();
        assertEquals("请填写完整的实名信息", toast());

        ((EditText) realName.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_real_phone)).setText("13800000000");
        ((EditText) realName.findViewById(R.id.et_real_bank_card)).setText("6222000011112222");
        ((EditText) realName.findViewById(R.id.et_real_id_card)).setText("110101199001011234");
        realName.findViewById(R.id.btn_real_name_submit).performClick();
        // With all four fields filled the request goes out; the server's refusal shows a toast and
        // the activity stays open.
        waitFor(() -> "服务未开通".equals(toast()));
        assertFalse(realName.isFinishing());
    }

    /**
     * Data rows only: the adapter count minus header and footer views.
     */
    private static int rows(ListView listView) {
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }
}
