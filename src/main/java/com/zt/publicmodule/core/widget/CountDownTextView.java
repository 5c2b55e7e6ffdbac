/*
 * Shows a 60-second resend countdown on a text view. It disables the view while counting and
 * re-enables it with a resend label when the count ends. startCount reads the start time saved in
 * WbusPreferences under START_TIME, so a countdown resumed after leaving the page continues with
 * the time that remains. The first tick of a fresh countdown saves the current time, and onFinish
 * stores 0. stopCount relies on startCount having created the timer.
 */
package com.zt.publicmodule.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 描述：定时器，用于重新发送验证码
 */

@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends TextView {

    // 计数间隔
    private static final long COUNT_INTERVAL = 1000L;
    // 计时总时间
    private static final long TIME_TO_COUNT = 60 * 1000L;

    private VerifyCountDownTimer mCountDownTimer;
    private Context mContext;
    public static final String START_TIME = "current_time";
    public static final long START_TIME_DEFAULT = -1L;
    // 第一次进入时纪录一下当前的时间，供下次进入页面的时候进行扣减
    private boolean mIsFirstTimeTick = false;

    public CountDownTextView(Context context) {
        super(context);
        mContext = context;
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * description: 启动计时器
     *
     */
    public void startCount() {
        // A negative stored value, such as the -1 default, means no countdown is running, so a
        // full 60000 ms count starts. Otherwise the remaining time is 60000 minus the time
        // elapsed: a start saved 20 s ago gives 40000 ms.
        long current = WbusPreferences.getInstance().getLong(START_TIME, START_TIME_DEFAULT);
        long countDownMillis;
        if (current < 0) {
            countDownMillis = TIME_TO_COUNT;
            mIsFirstTimeTick = true;
        } else {
            countDownMillis = TIME_TO_COUNT - (System.currentTimeMillis() - current);
        }
        // If more than 60 s have passed since the saved start, the remainder is negative, and a
        // full fresh count starts. This also covers the stored 0 that onFinish writes. The flag
        // makes the next tick record a new start time.
        if (countDownMillis < 0) {
            mIsFirstTimeTick = true;
            countDownMillis = TIME_TO_COUNT;
        }
        mCountDownTimer = new VerifyCountDownTimer(countDownMillis, COUNT_INTERVAL);
        mCountDownTimer.setListener(new VerifyCountDownTimer.Listener() {
            @Override
            public void onTick(String str) {
                if (CountDownTextView.this.isEnabled()) {
                    CountDownTextView.this.setEnabled(false);
                }
                // The start time is saved on the first tick rather than in startCount. Clearing
                // the flag keeps later ticks from overwriting it.
                if (mIsFirstTimeTick) {
                    WbusPreferences.getInstance().saveLong(START_TIME, System.currentTimeMillis());
                    mIsFirstTimeTick = false;
                }
                mContext.getResources();
                // The tick value passed by the timer is placed inside the resend label.
                String str_format = String.format("重新发送（%1$s 秒）", str);
                CountDownTextView.this.setText(str_format);
            }

            @Override
            public void onFinish() {
                mIsFirstTimeTick = true;
                CountDownTextView.this.setEnabled(true);
                CountDownTextView.this.setText("重新发送");
                // Storing 0 instead of the -1 default still leads to a full countdown next time,
                // through the negative-remainder branch of startCount.
                WbusPreferences.getInstance().saveLong(START_TIME, 0);
            }
        });
        mCountDownTimer.start();
    }

    public void stopCount() {
        mCountDownTimer.cancel();
    }

    public long getLastStartTime() {
        return WbusPreferences.getInstance().getLong(START_TIME, START_TIME_DEFAULT);
    }

}
