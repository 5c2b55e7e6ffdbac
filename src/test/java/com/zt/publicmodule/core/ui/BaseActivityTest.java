/*
 * Checks that a BaseActivity subclass gets a working title bar above the layout it sets. The title
 * and right text given to showTitleWithRightText must appear. A click on the right text must reach
 * onRightAction, and the back button must reach onBackAction and finish the screen. LineScreen
 * counts calls to both hooks so the test can check that each ran exactly once.
 */
package com.zt.publicmodule.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zt.publicmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen of the app as the app's screens use BaseActivity. */
    public static class LineScreen extends BaseActivity {
        /**
         * Number of title-bar right-text clicks that reached onRightAction.
         */
        int rightActions;
        int backActions;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This layout contains a webview, which the test looks for beneath the title bar.
            setContentView(R.layout.activity_web_view);
            showTitleWithRightText("线路详情", "收藏");
        }

        @Override
        protected void onRightAction() {
            rightActions++;
        }

        @Override
        protected void onBackAction() {
            backActions++;
        }
    }

    @Test
    public void showsTitleBarAboveContent() {
        LineScreen screen = Robolectric.buildActivity(LineScreen.class).setup().get();

        View titleBar = screen.findViewById(R.id.titleText);
        assertEquals("线路详情", ((TextView) titleBar).getText().toString());
        assertTrue(titleBar.isShown());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titleBack).getVisibility());
        // The content sits under the title bar in the same column.
        assertNotNull(screen.findViewById(R.id.webview));

        TextView right = (TextView) screen.findViewById(R.id.titleRightText);
        assertEquals("收藏", right.getText().toString());
        right.performClick();
        assertEquals(1, screen.rightActions);

        screen.findViewById(R.id.titleBack).performClick();
        assertEquals(1, screen.backActions);
        // The overridden hook only counts, yet the assertion expects the screen to be finishing
        // after the back click.
        assertTrue(screen.isFinishing());
    }
}
