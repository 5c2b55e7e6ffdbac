/*
 * Drives the card pack, the ride-coupon list, the purchase centre and the buy and detail screens
 * under Robolectric. Each test starts from setUp's local backend, a signed-in user and stored app
 * info. Screens are built with Robolectric.buildActivity and network answers are awaited with
 * PayTestSupport.waitFor. Navigation is checked by popping the next started Intent from the
 * activity's shadow, not by launching it. The last test points the static BaseHttpClient.baseUrl
 * at an in-process HttpServer that answers every path with an empty list, and restores both in a
 * finally block so later tests see the shared URL unchanged.
 */
package com.zt.paymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.http.BaseHttpClient;
import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.sun.net.httpserver.HttpServer;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.TakeBusCouponListActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterBuyActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterDetailActivity;
import com.zt.paymodule.coupon.activity.PurchaseRecordActivity;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Card pack, coupon list and the purchase chain of a new user, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardPackAndCouponsTest {

    @Before
    public void setUp() {
        // Runs before login and before any screen is built, so the clients already point at the
        // local backend when a screen queries it during setup().
        PayTestSupport.backend();
        PayTestSupport.login("u-card-pack");
        // Written before any activity is built, because setup() runs a screen's whole start-up at
        // once. This is one card, goldCard at index 1, with coupon set to "1".
        SharePrefUtil.setAppInfo("{\"coupon\":\"1\",\"cardList\":[{\"cardNo\":\"goldCard\",\"cardIndex\":1}]}");
    }

    @Test
    public void cardPackShowsEmptyCardsAndTicketsWithBuyButtonToPurchaseCentre() throws Exception {
        final JalrodexCardPackActivity activity = Robolectric.buildActivity(JalrodexCardPackActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_card_pack);
        // The wait ends once the manager holds a non-null card list, which is filled from a
        // network answer. The counts below then see the settled list.
        PayTestSupport.waitFor(() -> TakeBusCardManager.getInstance().getCardList() != null);
        // header, ride-coupon header, empty ride-coupon row, merchant header, empty merchant row
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(0, TakeBusCardManager.getInstance().getCardList().size());
        // A RecyclerView here has no size of its own, so it is measured and laid out at 1080×1920
        // by hand. Without this, findViewHolderForAdapterPosition finds no holder and the next
        // line fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the empty ride-coupon row of the five rows counted above (0 header, 1
        // ride-coupon header, 2 empty row), and that row carries the buy button.
        View buy = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_buy_ticket);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // getNextStartedActivity pops the Intent the click recorded; Robolectric does not actually
        // start the purchase centre.
        assertEquals(PurchaseCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponListStaysEmptyAndLeadsToPurchaseCentreWhichOffersNothing() throws Exception {
        TakeBusCouponListActivity coupons = Robolectric.buildActivity(TakeBusCouponListActivity.class).setup().get();
        final RecyclerView couponList = (RecyclerView) coupons.findViewById(R.id.rv_coupon_list);
        // Also requires that the screen has not finished itself, so a screen that closes on the
        // empty answer fails here by timeout instead of at the click.
        PayTestSupport.waitFor(() -> couponList.getAdapter().getItemCount() == 0 && !coupons.isFinishing());
        coupons.findViewById(R.id.btn_purchase).performClick();
        Intent centre = shadowOf(coupons).getNextStartedActivity();
        assertEquals(PurchaseCenterActivity.class.getName(), centre.getComponent().getClassName());

        // The Intent recorded by the coupon list is reused to build the purchase centre, so the
        // centre starts with whatever extras the button put in.
        PurchaseCenterActivity activity = Robolectric.buildActivity(PurchaseCenterActivity.class, centre).setup().get();
        final RecyclerView offers = (RecyclerView) activity.findViewById(R.id.fg_rc_pc);
        // A fixed pause before polling. The next condition is already true for a fresh, empty
        // adapter, so without it the wait could return before the offers query has answered.
        Thread.sleep(300);
        PayTestSupport.waitFor(() -> offers.getAdapter().getItemCount() == 0);
        // titleSave is the purchase centre's title-bar action, which here leads to the purchase
        // record screen.
        activity.findViewById(R.id.titleSave).performClick();
        assertEquals(PurchaseRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void purchaseIsRefusedAndEndsUnpaid() throws Exception {
        // The offer is built by hand and handed in as the activityDetailBody extra, with
        // iconIdToPurchase as a separate extra.
        ActivityDetailBody offer = new ActivityDetailBody();
        offer.setActivityId("A1");
        offer.setTemplateId("T1");
        offer.setActivityName("十次乘车券");
        offer.setOriginalPrice(20);
        offer.setSalePriceFloat(18);
        Intent intent = new Intent().putExtra("activityDetailBody", offer).putExtra("iconIdToPurchase", "I1");
        intent.setClassName("com.fenvolin.jalrodexBus", PurchaseCenterBuyActivity.class.getName());
        PurchaseCenterBuyActivity buy = Robolectric.buildActivity(PurchaseCenterBuyActivity.class, intent).setup().get();
        // The purchase is refused by the backend, and that refusal surfaces only as a toast, which
        // is why the test waits on the toast text.
        buy.findViewById(R.id.fm_coupon_bt).performClick();
        // String.valueOf turns a missing toast text into "null". This keeps equals false, rather
        // than throwing, while no toast has appeared yet.
        PayTestSupport.waitFor(() -> "服务未开通".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal no further screen has been started.
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void offerWhoseServerListsNoPayChannelOrTemplateStaysOnScreen() throws Exception {
        // a coupon server that answers every request with an empty list
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port, read back below through getAddress. The
        // context on / matches every path, so each request gets the same success code with an
        // empty data.list.
        server.createContext("/", exchange -> {
            byte[] out = "{\"msg\":{\"code\":\"00000\",\"message\":\"ok\"},\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8);
            // The content length sent is the byte count of the UTF-8 body, not the character count
            // of the string.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // baseUrl is a static field shared by every client and every test, so its old value is
        // kept here for the finally block.
        String baseUrl = BaseHttpClient.baseUrl;
        // Whatever path the clients append after /marketing still reaches the single handler on /.
        BaseHttpClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/marketing";
        try {
            ActivityDetailBody offer = new ActivityDetailBody();
            offer.setActivityId("A1");
            offer.setTemplateId("T1");
            offer.setTemplateName("十次乘车券");
            offer.setSalePriceFloat(18);
            Intent intent = new Intent().putExtra("activityDetailBody", offer);
            // Each screen gets its own copy of the Intent, so setting the buy component does not
            // change the Intent used for the detail screen below.
            PurchaseCenterBuyActivity buy = Robolectric.buildActivity(PurchaseCenterBuyActivity.class,
                    new Intent(intent).setClassName("com.fenvolin.jalrodexBus", PurchaseCenterBuyActivity.class.getName())).setup().get();
            // Waits until the latest dialog has closed, which here happens after the empty answers
            // have been handled.
            PayTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // The shown price comes from salePriceFloat 18, written with two decimals after the
            // currency sign.
            assertEquals("¥ 18.00", ((TextView) buy.findViewById(R.id.fm_coupon_money_tv)).getText().toString());

            PurchaseCenterDetailActivity detail = Robolectric.buildActivity(PurchaseCenterDetailActivity.class,
                    new Intent(intent).setClassName("com.fenvolin.jalrodexBus", PurchaseCenterDetailActivity.class.getName())).setup().get();
            PayTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // With an empty template list from the server, the detail screen leaves its buy button
            // disabled.
            assertFalse(detail.findViewById(R.id.fm_coupon_bt).isEnabled());
        } finally {
            // stop(0) closes the server at once, without waiting for exchanges still in progress.
            server.stop(0);
            BaseHttpClient.baseUrl = baseUrl;
        }
    }
}
