/*
 * Detects the soft keyboard by measuring, on each global layout pass of the content view, how much
 * of the decor view lies below the visible window frame, then reports pop or close to one
 * listener. The constructor forces portrait, and startListening and stopListening add and remove
 * the same listener instance, so they should be called in pairs.
 */
package com.fenvolin.bus.memodule.helper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出弹入监听
 */
public class KeyboardHelper {

    public interface OnKeyboardStatusChangeListener {
        void onKeyboardPop(int height);

        void onKeyboardClose(int height);
    }

    private boolean           heightLocked               = false;

    private Activity activity;
    private int               keyboardHeight;
    /**
     * Stays 0 until the keyboard is first seen open, which suppresses close reports on earlier
     * passes; once set it is never reset to 0.
     */
    private int               lastKeyboardHeight;
    private OnKeyboardStatusChangeListener statusListener;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        // lock orientation to portrait
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            View v = activity.getWindow().getDecorView();
            v.getWindowVisibleDisplayFrame(r);
            int bh = v.getHeight();
            if (!heightLocked) {
                // For example, a decor height of 2000 and a frame bottom of 1200 give a keyboard
                // height of 800.
                keyboardHeight = bh - r.bottom;
            }
            // The threshold is 15 percent of the decor height: 300 for 2000, so 800 counts as open
            // while a 100 gap counts as closed.
            if (keyboardHeight > bh * 0.15) {
                lastKeyboardHeight = keyboardHeight;
                if (statusListener != null) {
                    statusListener.onKeyboardPop(lastKeyboardHeight);
                }
            } else {
                if (statusListener == null || lastKeyboardHeight == 0) {// 排除初始化是调用的情况
                    return;
                }
                statusListener.onKeyboardClose(lastKeyboardHeight);
            }
        }
    };

    public void startListening() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopListening() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void setStatusListener(final OnKeyboardStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }
}
