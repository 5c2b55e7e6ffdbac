package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.zt.paymodule.activity.JalrodexCouponFragment;
import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterDetailActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The take-bus tab (coupon tab) as a new user meets it. */
@RunWith(RobolectricTestRunner.class)
public class JalrodexCouponFragmentTest {

    private FragmentActivity host;
    private JalrodexCouponFragment fragment;

    @Before
    public void setUp() {
        PayTestSupport.backend();
        // A plain FragmentActivity hosts the tab. commitNow attaches it at once, so getView() is
        // non-null when each test starts.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new JalrodexCouponFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void notLoggedInShowsLoginPanelWhoseButtonOpensLoginThenCouponsLoad() throws Exception {
        View root = fragment.getView();
        // setUp signs no one in, so the no-login panel shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_no_login).getVisibility());

        root.findViewById(R.id.login).performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        // The expected name is whatever PublicApplication.getLoginActivity returns, not a fixed
        // class.
        assertEquals(PublicApplication.getLoginActivity(), login.getComponent().getClassName());

        // the take-bus card button of a signed-out user goes through the pay login, which hands on
        // to the app's login marked "pay_login" (so the take-bus screen follows the login)
        root.findViewById(R.id.tv_take_bus_card).performClick();
        Intent payLogin = shadowOf(host).getNextStartedActivity();
        assertEquals(PayLoginActivity.class.getName(), payLogin.getComponent().getClassName());
        PayLoginActivity forward = Robolectric.buildActivity(PayLoginActivity.class, payLogin).setup().get();
        Intent appLogin = shadowOf(forward).getNextStartedActivity();
        assertEquals(PublicApplication.getLoginActivity(), appLogin.getComponent().getClassName());
        assertEquals("pay_login", appLogin.getStringExtra("source"));
        assertTrue(forward.isFinishing());

        // back from a successful login: the coupons are asked for; the stand-in has none for
        // this user, which the tab shows as its light "load again" state
        PayTestSupport.login("u-coupon");
        // The result is delivered straight to the fragment, with the codes as given. No real login
        // screen returns here.
        fragment.onActivityResult(9001, 18, null);
        assertEquals(View.GONE, root.findViewById(R.id.rl_no_login).getVisibility());
        final View lightError = root.findViewById(R.id.ll_coupon_exception_light);
        PayTestSupport.waitFor(() -> lightError.getVisibility() == View.VISIBLE);
        // The refresh icon must carry a listener for the user to load again.
        assertTrue(root.findViewById(R.id.iv_refresh_coupon).hasOnClickListeners());
    }

    @Test
    public void loggedInTabAndItsPurchaseCentreShowTheCouponServersAnswer() throws Exception {
        PayTestSupport.login("u-coupon-get");
        // The fragment was created while signed out, so after signing in the list is loaded by a
        // direct call.
        fragment.loadCouponList();
        final View root = fragment.getView();
        PayTestSupport.waitFor(() -> root.findViewById(R.id.ll_coupon_exception_light).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.tv_buy_coupon_set).performClick();
        assertEquals(PurchaseCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // a package of the centre: its template info is a GET whose answer (no data) is shown as
        // the server gave it, not as a network error
        ActivityDetailBody offer = new ActivityDetailBody();
        offer.setActivityId("A1");
        offer.setTemplateId("T1");
        offer.setTemplateName("十次乘车券");
        Intent intent = new Intent().putExtra("activityDetailBody", offer)
                .setClassName("com.fenvolin.jalrodexBus", PurchaseCenterDetailActivity.class.getName());
        Robolectric.buildActivity(PurchaseCenterDetailActivity.class, intent).setup().get();
        // The toast comes from a network answer, so the test waits until one exists before
        // comparing its text.
        PayTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
