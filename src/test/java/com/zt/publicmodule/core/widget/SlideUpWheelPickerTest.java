/*
 * Tests SlideUpWheelPicker, a dialog with a WheelPicker, a confirm button and a cancel button,
 * through its listener. setUp builds the picker on a plain activity, fills in four rows, shows it
 * and attaches a listener that logs each callback as a string. It then idles the main looper so
 * that queued work runs before the tests read sizes or click. Tests reach the views through the
 * latest dialog Robolectric has recorded.
 */
package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;
import com.zt.publicmodule.core.widget.wheelpicker.WheelPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideUpWheelPickerTest {

    private final List<String> events = new ArrayList<>();
    private SlideUpWheelPicker picker;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new SlideUpWheelPicker(activity, "到站提醒");
        picker.setWheelPickerData(Arrays.asList("不提前", "提前一站", "提前二站", "提前三站"));
        picker.setShow();
        // The listener is attached after setShow, and only touches and clicks made after this
        // point are expected to log anything.
        picker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String result, int position) {
                events.add("finished " + result + " " + position);
            }

            @Override
            public void onItemSelected(int position) {
                events.add("selected " + position);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void draggedRowIsConfirmed() {
        WheelPicker wheel = (WheelPicker) dialog().findViewById(R.id.wheel_picker);
        // The test treats one fifth of the wheel height as one row, so a drag of two such heights
        // should move the selection by two rows.
        int rowHeight = wheel.getHeight() / 5;
        // Drag the wheel up by two rows, slowly enough not to fling.
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 pixels above the bottom edge, so the whole path stays inside the
        // wheel.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 50 ms apart, each covering a twentieth of the distance, spread the drag
        // over one second; the up event follows at 1100 ms at the end point.
        for (int i = 1; i <= 20; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - 2 * rowHeight * i / 20f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y - 2 * rowHeight, 0));
        // After the clock runs for a second the wheel has settled, and exactly one onItemSelected,
        // for row 2, has been logged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList("selected 2"), events);

        // Confirming reports the selected row's text and index, then dismisses the dialog.
        dialog().findViewById(R.id.sure).performClick();
        assertEquals("finished 提前二站 2", events.get(1));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void presetRowIsConfirmedAndOutOfRangeIsBroughtIn() {
        // Setting the position in code sends no onItemSelected, so the confirm is the first event
        // logged.
        picker.setSelectedItemPosition(3);
        dialog().findViewById(R.id.sure).performClick();
        assertEquals(Arrays.asList("finished 提前三站 3"), events);

        // indexOf of a missing row gives -1: the wheel goes to the first row.
        picker.setSelectedItemPosition(-1);
        // The dialog is shown again because the first confirm dismissed it.
        picker.setShow();
        dialog().findViewById(R.id.sure).performClick();
        assertEquals("finished 不提前 0", events.get(1));
    }

    @Test
    public void cancelTellsNoChoice() {
        // The cancel button's id is cacel; clicking it logs only onCancel and no onFinished.
        View cancel = dialog().findViewById(R.id.cacel);
        cancel.performClick();
        assertEquals(Arrays.asList("cancel"), events);
    }
}
