/*
 * Checks XListView's pull-to-refresh and pull-to-load-more under Robolectric by counting listener
 * calls after synthetic vertical drags. setUp builds a three-row list with refresh enabled and a
 * listener that only increments counters. Each drag idles the main looper before the counters are
 * read. The tests expect the list to stay busy after a trigger until stopRefresh or stopLoadMore
 * is called, and expect setPullLoadEnable to decide whether a pull up loads.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView listView;
    /**
     * JUnit makes a new test instance per test method, so both counters start at zero in every
     * test.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new XListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("1路", "2路", "3路")));
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(listView);
        // Attaches and lays out the list before any touch event reaches it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag by dy pixels in small steps, as a finger does. */
    private void drag(float dy) {
        // A positive dy pulls down and a negative one pulls up. drag(400) moves from y=200 to 600
        // in 40 px steps, and drag(-300) ends at y=-100.
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 200;
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // UP comes 40 ms after the last move, which is at t+200.
        listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullDownRefreshesOnceUntilStopped() {
        // 400 px is expected to cross the refresh threshold, while 30 px in
        // shortPullDoesNotRefresh is not.
        drag(400);
        assertEquals(1, refreshes);
        assertTrue(listView.isRefreshing());

        // A second pull while the first refresh runs starts no other one.
        drag(400);
        assertEquals(1, refreshes);

        // Clearing the refreshing state is what lets the next pull raise the count to 2.
        listView.stopRefresh();
        assertFalse(listView.isRefreshing());
        drag(400);
        assertEquals(2, refreshes);
        // A pull down never triggers onLoadMore.
        assertEquals(0, loads);
    }

    @Test
    public void shortPullDoesNotRefresh() {
        drag(30);
        assertEquals(0, refreshes);
    }

    @Test
    public void pullUpLoadsMoreOnlyWhileEnabled() {
        // Loading more is off until the list says there is more.
        drag(-300);
        assertEquals(0, loads);

        listView.setPullLoadEnable(true);
        drag(-300);
        // Once enabled, one pull up loads exactly once, and the next pull while loading adds
        // nothing.
        assertEquals(1, loads);
        assertTrue(listView.isLoadingMore());
        drag(-300);
        assertEquals(1, loads);

        // Ends the running load, so the zero change after the next drag comes from the disabled
        // state, not from a load still in progress.
        listView.stopLoadMore();
        // Last page reached: the footer says so and a pull loads nothing.
        listView.setPullLoadEnable(false, true);
        drag(-300);
        assertEquals(1, loads);
        // A pull up never triggers onRefresh.
        assertEquals(0, refreshes);
    }
}
