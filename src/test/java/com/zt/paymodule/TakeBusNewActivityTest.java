/*
 * Opens the take-bus screen for a signed-in user and checks the error panel, the open and retry
 * buttons, the tab labels and where the buttons lead. The second and third tests write their own
 * card list into the app info before building the screen. Pay modes are written to the
 * PayPreferences instance, and tearDown resets it to an empty string after each test.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.paymodule.activity.BelriFenPayModeActivity;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.util.PayPreferences;
import com.zt.publicmodule.core.util.SharePrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The take-bus screen of a signed-in user whose gold card is not opened yet. */
@RunWith(RobolectricTestRunner.class)
public class TakeBusNewActivityTest {

    @Before
    public void setUp() {
        PayTestSupport.backend();
        PayTestSupport.login("u-take-bus");
    }

    /**
     * Runs even when a test fails, so the pay mode set by storedPayModesShowTheirCardTabs cannot
     * carry over into the next test.
     */
    @After
    public void tearDown() {
        // the pay preferences are one object for the whole run
        PayPreferences.getInstance(RuntimeEnvironment.getApplication()).setPayMode("");
    }

    @Test
    public void goldCardPageShowsNotOpenedAndItsButtonsLeadOn() throws Exception {
        Intent intent = new Intent().putExtra("cardType", "selfCard");
        final TakeBusNewActivity activity = Robolectric.buildActivity(TakeBusNewActivity.class,
                intent.setClassName("com.fenvolin.jalrodexBus", TakeBusNewActivity.class.getName())).setup().get();
        // FLAG_SECURE is already set once setup() returns, before any code has been shown.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);

        final View exception = activity.findViewById(R.id.rl_take_bus_exception);
        // The exception panel appears once the card query has answered on a network thread.
        PayTestSupport.waitFor(() -> exception.getVisibility() == View.VISIBLE);
        assertEquals("请先开通金码卡", ((TextView) activity.findViewById(R.id.tv_err_msg)).getText().toString());
        // Here btn_retry serves as the open-card button, as its text check shows.
        Button open = (Button) activity.findViewById(R.id.btn_retry);
        assertEquals("立即开通", open.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_take_bus_qrcode).getVisibility());

        // opening asks the app's server to countersign; the billing stand-in refuses it
        open.performClick();
        // After the refusal arrives, the error panel stays in place.
        PayTestSupport.waitFor(() -> "服务未开通".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, exception.getVisibility());

        // Each click records one Intent and next() pops it, so every check sees only the launch
        // its own click made.
        activity.findViewById(R.id.iv_open_card_pack).performClick();
        assertEquals(JalrodexCardPackActivity.class.getName(), next(activity));
        activity.findViewById(R.id.ll_tab4).performClick();
        assertEquals(BelriFenPayModeActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_take_bus_record).performClick();
        assertEquals(TakeBusRecordActivity.class.getName(), next(activity));
    }

    @Test
    public void selfCardPageShowsNoAccountWhoseButtonAsksAgain() throws Exception {
        // Two cards, selfCard at index 1 and goldCard at index 2, which give the pager two pages
        // that open on page 0.
        SharePrefUtil.setAppInfo("{\"coupon\":\"0\",\"cardList\":[{\"cardNo\":\"selfCard\",\"cardIndex\":1},{\"cardNo\":\"goldCard\",\"cardIndex\":2}]}");
        Intent intent = new Intent().putExtra("cardType", "selfCard")
                .setClassName("com.fenvolin.jalrodexBus", TakeBusNewActivity.class.getName());
        TakeBusNewActivity activity = Robolectric.buildActivity(TakeBusNewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_take_bus);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        final View page = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getView();
        final TextView message = (TextView) page.findViewById(R.id.tv_err_msg);
        // the wallet stand-in has no account for this user
        PayTestSupport.waitFor(() -> "暂无账户信息".equals(message.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_take_bus_exception).getVisibility());
        Button retry = (Button) page.findViewById(R.id.btn_retry);
        assertEquals("获取账户信息失败，点击重试", retry.getText().toString());
        // The message is cleared before the retry, so the wait below passes only if the retry
        // writes the text again.
        message.setText("");
        retry.performClick();
        PayTestSupport.waitFor(() -> "暂无账户信息".equals(message.getText().toString()));
    }

    @Test
    public void storedPayModesShowTheirCardTabs() throws Exception {
        // the pay mode an account answer stores: the page must build its tab row, not crash
        SharePrefUtil.setAppInfo("{\"coupon\":\"0\",\"cardList\":[{\"cardNo\":\"selfCard\",\"cardIndex\":1}]}");
        // Pay mode 1 is stored before the screen is built, so the page's first tab row is built
        // from it.
        PayPreferences.getInstance(RuntimeEnvironment.getApplication()).setPayMode("1");
        Intent intent = new Intent().putExtra("cardType", "selfCard")
                .setClassName("com.fenvolin.jalrodexBus", TakeBusNewActivity.class.getName());
        TakeBusNewActivity activity = Robolectric.buildActivity(TakeBusNewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_take_bus);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View page = fragment.getView();
        // tabs() joins the card title and the three tab labels with single spaces.
        assertEquals("余额(元) 充值 余额明细 卡片说明", tabs(page));

        // Changing the stored mode does not by itself change the labels; the onActivityResult call
        // with request 1001 makes the fragment rebuild them from mode 2.
        PayPreferences.getInstance(RuntimeEnvironment.getApplication()).setPayMode("2");
        fragment.onActivityResult(1001, 0, null);
        assertEquals("支付渠道 支付渠道 扣款顺序 卡片说明", tabs(page));
    }

    /**
     * Reads the four label views in a fixed order: title, tab1, tab2, tab3. A space is added
     * before every label except the first.
     */
    private static String tabs(View page) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.tv_card_title, R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3}) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) page.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * Pops the next started Intent from the activity's shadow and returns its target class name.
     * If nothing was started, the null result makes this throw.
     */
    private static String next(TakeBusNewActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
