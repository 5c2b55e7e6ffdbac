/*
 * Opens the coupon detail screen with different status extras and checks the status button's text
 * and enabled state. The usable coupon is then walked into its QR panel and back out again. A
 * second test destroys the screen before its network query answers and lets the answer arrive
 * afterwards. That test passes as long as nothing throws on the main looper.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lzy.okgo.OkGo;
import com.zt.paymodule.activity.JalrodexCouponDetaiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Coupon detail: the coupon's status decides whether it can be used. */
@RunWith(RobolectricTestRunner.class)
public class CouponDetailStatusTest {

    @Before
    public void setUp() {
        PayTestSupport.backend();
        PayTestSupport.login("u-coupon-detail");
    }

    /**
     * Each call builds a new detail screen for group G1; only the status extra differs between
     * calls.
     */
    private JalrodexCouponDetaiActivity open(int status) {
        Intent intent = new Intent().putExtra("status", status).putExtra("groupId", "G1")
                .setClassName("com.fenvolin.jalrodexBus", JalrodexCouponDetaiActivity.class.getName());
        return Robolectric.buildActivity(JalrodexCouponDetaiActivity.class, intent).setup().get();
    }

    @Test
    public void onlyStatus12CanBeUsedAndUsingShowsSecureQrPanel() throws Exception {
        // Statuses 0 and 7 each leave the button disabled with their own text, while status 12
        // below enables it.
        Button notYet = (Button) open(0).findViewById(R.id.btn_status);
        assertEquals("未生效", notYet.getText().toString());
        assertFalse(notYet.isEnabled());
        Button used = (Button) open(7).findViewById(R.id.btn_status);
        assertEquals("已使用", used.getText().toString());
        assertFalse(used.isEnabled());

        final JalrodexCouponDetaiActivity usable = open(12);
        Button use = (Button) usable.findViewById(R.id.btn_status);
        assertEquals("去使用", use.getText().toString());
        assertTrue(use.isEnabled());
        // the detail query fails at the stand-in, so the refresh asks for the detail again
        final View light = usable.findViewById(R.id.rl_coupon_exception_light);
        // The use button is pressed after the light error view shows, so the click lands after the
        // failed query has been handled.
        PayTestSupport.waitFor(() -> light.getVisibility() == View.VISIBLE);
        use.performClick();
        assertEquals(View.VISIBLE, usable.findViewById(R.id.ll_coupon_qrcode).getVisibility());
        assertEquals(View.GONE, usable.findViewById(R.id.ll_coupon_status).getVisibility());
        // FLAG_SECURE is set while the QR panel is shown, which keeps it out of screenshots and
        // the recent-apps preview. It is cleared again when the user returns.
        assertTrue((usable.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The return link hides the QR panel and brings back both the status panel and the window
        // flags.
        usable.findViewById(R.id.tv_click_return).performClick();
        assertEquals(View.VISIBLE, usable.findViewById(R.id.ll_coupon_status).getVisibility());
        assertTrue((usable.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0);
    }

    @Test
    public void detailClosedBeforeTheServerAnswersTakesTheAnswerQuietly() throws Exception {
        Intent intent = new Intent().putExtra("status", 12).putExtra("groupId", "G1")
                .setClassName("com.fenvolin.jalrodexBus", JalrodexCouponDetaiActivity.class.getName());
        // closed at once: the detail query is answered after the screen is gone
        Robolectric.buildActivity(JalrodexCouponDetaiActivity.class, intent).create().destroy();
        // Waits until OkGo's HTTP client has no calls running, so the answer to the destroyed
        // screen's query has been delivered.
        PayTestSupport.waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idles the main looper once more to run any callback that answer posted; the test fails
        // only if that callback throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
