/*
 * Checks the Me tab's unread badge, the notice list with its paging, and the reminder setting,
 * against the backend from MeTestSupport.backend(). Tests change the backend's message data in
 * place through backend.data().raw. Each test that does so puts the saved array back in a finally
 * block, so later tests see the original messages. The settings test turns the picker wheel with
 * synthetic touch events and then checks that the choice is still there in a new activity.
 */
package com.fenvolin.bus.memodule;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolin.bus.memodule.ui.NoticeActivity;
import com.fenvolin.bus.memodule.ui.SettingSoftActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.XListView;
import com.zt.publicmodule.core.widget.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndSettingsTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = MeTestSupport.backend();
        // A zero unread marker makes the badge count the backend's messages from scratch.
        SharePrefUtil.setUnreadNew(0L);
    }

    @Test
    public void messagesAreListedAndThenCountAsRead() throws Exception {
        MeFragment me = MeTestSupport.me(MeTestSupport.openMeTab());
        final TextView badge = (TextView) me.getView().findViewById(R.id.unread_count);
        // The count is fetched in the background, so the test waits for the badge to appear before
        // reading it.
        MeTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final ListView list = (ListView) notice.findViewById(R.id.notice_list);
        // The adapter holds more rows than the three messages, so the wait is for more than 3
        // rows, and the first message is read at position 1.
        MeTestSupport.waitFor(() -> list.getAdapter().getCount() > 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("K1路延长运营", ((TextView) first.findViewById(R.id.notice_title)).getText().toString());
        // Opening the list stores a non-zero unread marker.
        assertTrue(SharePrefUtil.getUnreadNew() > 0);

        // Re-querying with that marker is expected to hide the badge.
        me.refreshUnreadCount();
        MeTestSupport.waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void moreThan99UnreadShowsAs99Plus() throws Exception {
        JsonArray messages = backend.data().raw.getAsJsonArray("messages");
        // The live array is changed in place below, so a deep copy is what keeps the original
        // three messages for the restore.
        JsonArray saved = messages.deepCopy();
        // 100 added to the existing three makes 103, more than the badge shows in digits.
        for (int i = 0; i < 100; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", "n" + i);
            m.addProperty("title", "通知" + i);
            m.addProperty("content", "内容");
            m.addProperty("createTime", "2026-12-02 08:00:00");
            messages.add(m);
        }
        try {
            MeFragment me = MeTestSupport.me(MeTestSupport.openMeTab());
            final TextView badge = (TextView) me.getView().findViewById(R.id.unread_count);
            MeTestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("99+", badge.getText().toString());
        } finally {
            backend.data().raw.add("messages", saved);
        }
    }

    @Test
    public void failedPageStopsTheLoadingFooter() throws Exception {
        JsonArray saved = backend.data().raw.getAsJsonArray("messages");
        JsonArray messages = new JsonArray();
        for (int i = 0; i < 10; i++) {
            // Ten copies of one message form a full page, so the list offers to load more.
            messages.add(saved.get(0));
        }
        backend.data().raw.add("messages", messages);
        try {
            NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
            final XListView list = (XListView) notice.findViewById(R.id.notice_list);
            MeTestSupport.waitFor(() -> list.getAdapter().getCount() > 10);
            // A full page offers more; the second page makes the server fail.
            messages.add(new JsonPrimitive("not a message"));
            // Clicking the last adapter row asks for the next page, and the list reports loading
            // at once.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            assertTrue(list.isLoadingMore());
            MeTestSupport.waitFor(() -> !list.isLoadingMore());
            // The count stays at 12, the ten messages plus the two extra rows, since nothing was
            // added from the failed page.
            assertEquals(12, list.getAdapter().getCount());
        } finally {
            backend.data().raw.add("messages", saved);
        }
    }

    /** Drags the picker's wheel on by whole rows, slowly enough not to fling. */
    private static void turnWheel(Dialog picker, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        WheelPicker wheel = (WheelPicker) picker.findViewById(com.zt.publicmodule.R.id.wheel_picker);
        // The drag is split into 20 equal steps that together cover rows fifths of the wheel's
        // height. For rows 2 and a 500 px wheel, each step is 500/5*2/20 = 10 px, 200 px in all.
        float step = wheel.getHeight() / 5f * rows / 20f;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Moves come 50 ms apart, 1 s in total, and the up comes 100 ms after the last move at
            // the same point, so the drag ends without speed.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - step * 20, 0));
        // A second of looper time lets the wheel settle on a row before the sure button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void changedSettingIsKept() {
        ActivityController<SettingSoftActivity> controller = Robolectric.buildActivity(SettingSoftActivity.class).setup();
        SettingSoftActivity settings = controller.get();
        settings.findViewById(R.id.toRemind).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        turnWheel(picker, 2); // 不提前 -> 提前二站
        picker.findViewById(com.zt.publicmodule.R.id.sure).performClick();
        assertEquals("提前两站", ((TextView) settings.findViewById(R.id.remind_text)).getText().toString());
        // The first activity is destroyed before a second is built, so the label must come from
        // stored settings. SharePrefUtil.getRingAhead confirms the stored value.
        controller.pause().stop().destroy();

        SettingSoftActivity again = Robolectric.buildActivity(SettingSoftActivity.class).setup().get();
        assertEquals("提前两站", ((TextView) again.findViewById(R.id.remind_text)).getText().toString());
        assertEquals(2, SharePrefUtil.getRingAhead());
    }
}
