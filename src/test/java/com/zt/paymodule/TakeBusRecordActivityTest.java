/*
 * Checks the ride-record list and the record detail for a user with no rides. The list screen
 * swaps its list for an empty text once the record query answers. On a failed ride, the pay-again
 * button ends in a toast when the pay ways cannot be fetched.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.activity.TakeBusRecordDetailActivity;
import com.zt.paymodule.model.TakeBusRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Ride records of a user who has not ridden yet. */
@RunWith(RobolectricTestRunner.class)
public class TakeBusRecordActivityTest {

    @Before
    public void setUp() {
        PayTestSupport.backend();
        PayTestSupport.login("u-records");
    }

    @Test
    public void noRidesShowsTheEmptyText() throws Exception {
        final TakeBusRecordActivity activity = Robolectric.buildActivity(TakeBusRecordActivity.class).setup().get();
        final View empty = activity.findViewById(R.id.tv_empty);
        // Awaited because the record query answers on a network thread; the list itself must then
        // be gone.
        PayTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void payAgainOnFailedRideToastsWhenPayWaysCannotBeHad() throws Exception {
        TakeBusRecord ride = new TakeBusRecord();
        // A failed self-card delayed-pay ride, handed in as the TakeBusRecord extra; the detail
        // shows its failed status from the extra alone.
        ride.setStatus(TakeBusRecord.SELF_CARD_PAY_FAIL);
        ride.setPayType(TakeBusRecord.SELF_CARD_DELAY_PAY);
        ride.setOutTradeNo("T1");
        Intent intent = new Intent().putExtra("TakeBusRecord", ride)
                .setClassName("com.fenvolin.jalrodexBus", TakeBusRecordDetailActivity.class.getName());
        TakeBusRecordDetailActivity detail = Robolectric.buildActivity(TakeBusRecordDetailActivity.class, intent).setup().get();
        assertEquals("支付失败", ((TextView) detail.findViewById(R.id.pay_stat_tx)).getText().toString());
        // the gateway stand-in has no pay ways for this user; its answer comes on a network thread
        detail.findViewById(R.id.re_pay).performClick();
        // The wait idles the main looper so that the toast posted from the network answer can
        // appear.
        PayTestSupport.waitFor(() -> "查询支付方式失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
