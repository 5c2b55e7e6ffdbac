/*
 * Shows one icon per page of a bound ViewPager in a horizontally scrolling row, keeping the
 * current page's icon selected and centred. setViewPager registers the indicator as the pager's
 * listener and builds the icons; swipes and icon taps both end in select, and each pager event is
 * passed on to the listener from setOnPageChangeListener.
 */
package com.zt.publicmodule.core.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page icons under a ViewPager whose adapter is an IconPagerAdapter; the icon of the
 * current page is selected, and a tap on an icon turns to its page.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mIconsLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the selected icon; kept across notifyDataSetChanged and pulled back into range when
     * the page count shrinks.
     */
    private int mSelectedIndex;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setGravity(Gravity.CENTER);
        addView(mIconsLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // With fewer icons than fit, the row is stretched to the view's width so its centre
        // gravity centres the icons; with more, it stays wider and scrolls.
        setFillViewport(true);
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager returns early, so the indicator is never added twice as its
        // listener.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void notifyDataSetChanged() {
        mIconsLayout.removeAllViews();
        // The adapter must implement IconPagerAdapter, otherwise this cast throws
        // ClassCastException.
        IconPagerAdapter iconAdapter = (IconPagerAdapter) mViewPager.getAdapter();
        int count = iconAdapter.getCount();
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setPadding(pad, pad, pad, pad);
            view.setImageResource(iconAdapter.getIconResId(i));
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            mIconsLayout.addView(view);
        }
        // Example: with index 5 selected and a new count of 3, selection moves to 2; with no pages
        // it becomes 0.
        if (mSelectedIndex > count - 1) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        select(mSelectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // The icon is marked at once; the pager's onPageSelected calls select again only when the
        // page actually changes.
        select(item);
    }

    private void select(int item) {
        mSelectedIndex = item;
        int count = mIconsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mIconsLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // Centres the icon: left 300, view width 400 and icon width 40 give a target of
                // 300 - 180 = 120; the scroll view keeps the target within its range.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    /**
     * The indicator itself is the pager's listener, so other code hears page events through this
     * one forwarded listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
