/*
 * Drives a WelcomeScrollLayout with three child pages under Robolectric through synthetic
 * horizontal drags and checks the page positions its change listener reports. The layout must be
 * attached and laid out before any drag, because drag() places its start point from getWidth().
 * Each drag ends by idling the main looper, so the drags never overlap.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScrollLayoutTest {

    private WelcomeScrollLayout layout;

    /**
     * dx is the signed horizontal distance in pixels, and a negative value drags left. The start
     * sits 10 px inside the edge the finger moves away from. For a width of 480, a drag of -0.9 ×
     * width starts at x=470 and ends at 38. A large stepMillis keeps the pointer slow: 0.6 × 480 =
     * 288 px over 1.1 s is about 260 px/s.
     */
    private void drag(float dx, long stepMillis) {
        long t = SystemClock.uptimeMillis();
        float x = dx < 0 ? layout.getWidth() - 10 : 10, y = 100;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each dx/10 further and stepMillis later than the one before.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMillis, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11 * stepMillis, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Runs every task queued on the main looper before returning, so work posted in response
        // to this gesture finishes before the next drag or assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragPastHalfTurnsPageAndShortDragSnapsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new WelcomeScrollLayout(activity);
        for (int i = 0; i < 3; i++) {
            layout.addView(new View(activity));
        }
        // Records positions in call order, so a repeated position shows up as a duplicate entry.
        final List<Integer> pages = new ArrayList<>();
        layout.SetOnViewChangeListener(new OnViewChangeListener() {
            @Override
            public void OnViewChange(int position) {
                pages.add(position);
            }
        });
        activity.setContentView(layout);
        // Lets the layout pass run, so the width read next is the laid-out size rather than zero.
        shadowOf(Looper.getMainLooper()).idle();
        int width = layout.getWidth();

        drag(-width * 0.6f, 100);   // slow drag over half a page to the left: next page
        drag(-width * 0.2f, 100);   // slow short drag: stays
        drag(-width * 0.9f, 100);   // to the last page
        drag(-width * 0.9f, 100);   // no page after the last
        // One report per drag: 0.6 turns to page 1, 0.2 reports 1 again, 0.9 reaches page 2, and
        // the last drag reports 2 again instead of 3.
        assertEquals(Arrays.asList(1, 1, 2, 2), pages);
    }
}
