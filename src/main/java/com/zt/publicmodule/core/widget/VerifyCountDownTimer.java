/*
 * Wraps CountDownTimer and passes each tick and the finish to one optional listener; with no
 * listener set, these calls are dropped.
 */
package com.zt.publicmodule.core.widget;

import android.os.CountDownTimer;

/**
 * Count-down of the verification-code button: each tick gives the whole seconds left as text.
 */
public class VerifyCountDownTimer extends CountDownTimer {

    private Listener listener;

    public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            // Integer division floors the value: 59980 ms left shows "59".
            listener.onTick(String.valueOf(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Receives the seconds text on each tick and one call when the count reaches zero.
     */
    public interface Listener {
        void onTick(String str);

        void onFinish();
    }
}
