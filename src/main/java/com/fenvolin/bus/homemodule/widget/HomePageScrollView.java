/*
 * A nested scroll view whose single content group holds a header, some fixed rows and a last
 * child. onFinishInflate takes the first row as the header. onMeasure gives the last child all the
 * height left below the fixed rows, so once the header scrolls away the rest fills the screen
 * exactly. onNestedPreScroll lets the view take an inner list's scroll first, hiding or showing
 * the header. onScrollChanged reports the offset, capped at the header height.
 */
package com.fenvolin.bus.homemodule.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home page scroller: its content is a header (the banner) over the tabs and the pager. The last
 * child is sized to fill the view below the tabs, and a nested list scrolls the header away
 * before it scrolls itself, reporting the header offset to the listener.
 */
public class HomePageScrollView extends NestedScrollView {

    /**
     * Receives the header offset, from 0 up to getmTopViewHeight.
     */
    public interface NestHeadScrollListener {
        void onNestHeadScroll(int scrollY);
    }

    private NestHeadScrollListener listener;
    /**
     * First row of the content, set once after inflation; it stays null if the content is missing
     * or empty, and the scroll logic then treats the header as 0 high.
     */
    private View mTopView;

    public HomePageScrollView(Context context) {
        super(context);
    }

    public HomePageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(NestHeadScrollListener listener) {
        this.listener = listener;
    }

    public int getmTopViewHeight() {
        // never 0, the listener divides by it
        return mTopView == null ? 1 : Math.max(1, mTopView.getMeasuredHeight());
    }

    /**
     * Only a ViewGroup first child counts as content; otherwise null is returned and measuring and
     * header lookup do nothing.
     */
    private ViewGroup content() {
        return getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup content = content();
        if (content != null && content.getChildCount() > 0) {
            mTopView = content.getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures every row so that their heights can be summed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup content = content();
        if (content == null || content.getChildCount() < 2) {
            return;
        }
        int fixed = 0;
        // Sums the rows between the header and the last child; the header is left out because it
        // scrolls off. Example: view 1000, tabs 100 gives a last child of 900. With only two rows,
        // the last child gets the whole height.
        for (int i = 1; i < content.getChildCount() - 1; i++) {
            fixed += content.getChildAt(i).getMeasuredHeight();
        }
        View last = content.getChildAt(content.getChildCount() - 1);
        int height = getMeasuredHeight() - fixed;
        // Re-measures only when the height changes, so a settled layout costs one pass; a
        // non-positive result leaves the last child as it is.
        if (height > 0 && last.getLayoutParams().height != height) {
            last.getLayoutParams().height = height;
            // A second pass is needed for the last child to pick up its new height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Header 400 high, scrollY 350, dy 80: hiding moves 50, marks 50 consumed and leaves 30
        // for the list. Showing starts only once the list is at its own top; with scrollY 50 and
        // dy -80, it moves -50.
        int top = mTopView == null ? 0 : mTopView.getMeasuredHeight();
        boolean hideHead = dy > 0 && getScrollY() < top;
        boolean showHead = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideHead || showHead) {
            int scroll = hideHead ? Math.min(dy, top - getScrollY()) : Math.max(dy, -getScrollY());
            scrollBy(0, scroll);
            consumed[1] = scroll;
        } else {
            // In every other case the default nested scrolling applies.
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // The offset is capped at the header height: with a 400 header and t 600, the listener
            // gets 400.
            listener.onNestHeadScroll(Math.min(t, getmTopViewHeight()));
        }
    }
}
