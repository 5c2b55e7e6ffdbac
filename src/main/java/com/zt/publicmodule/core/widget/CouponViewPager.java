/*
 * A ViewPager whose swiping can be switched off. When mCanSlide is false, both touch handling and
 * performClick report the event as unhandled, so pages do not move by touch.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description：带viewpager滑动开关的viewpager
 */

public class CouponViewPager extends ViewPager {

    private boolean mCanSlide = true;  //默认允许ViewPager滑动

    public CouponViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置ViewPager是否可以左右滑动
     *
     * @param canPaging 是否可以左右滑动
     */
    public void setmCanSlide(boolean canPaging) {
        this.mCanSlide = canPaging;
    }

    @Override
    public boolean performClick() {
        if (mCanSlide)
            return super.performClick();
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // performClick is called on every touch event, so click handling follows the same slide
        // switch as touch handling.
        performClick();
        if (mCanSlide) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
