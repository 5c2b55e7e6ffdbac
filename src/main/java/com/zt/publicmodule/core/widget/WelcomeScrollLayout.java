/*
 * Pages by scrolling its own content rather than moving the children: onLayout puts the children
 * side by side, and the scroll X for the current page is mCurScreen times the width.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop. onTouchEvent then
 * drags the scroll X between the first and the last page. On release it hands off to snapToScreen,
 * which starts the Scroller that computeScroll steps frame by frame. The listener is called when a
 * snap starts, before the animation has run.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager for the intro screens: each child is one page of the layout's width; a drag or
 * fling moves to the next or previous page and snaps to it, then the listener hears the page.
 */
public class WelcomeScrollLayout extends ViewGroup {

    /**
     * In pixels per second, since onTouchEvent computes the velocity per 1000 ms.
     */
    private static final int SNAP_VELOCITY = 600;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    /**
     * Index of the page shown or being snapped to; snapToScreen keeps it within the child range.
     */
    private int mCurScreen;
    /**
     * X of the previous touch event, used to get the delta of each move.
     */
    private float mLastMotionX;
    /**
     * X where the gesture went down; the slop test measures from it.
     */
    private float mDownX;
    private int mTouchSlop;
    /**
     * True while this layout owns the gesture; onInterceptTouchEvent returns it.
     */
    private boolean mDragging;
    private OnViewChangeListener mOnViewChangeListener;

    public WelcomeScrollLayout(Context context) {
        this(context, null);
    }

    public WelcomeScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the layout's own size spec, so with an exact width every page is as
            // wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after a size change: page 2 at 1080 px wide scrolls to
        // 2160.
        scrollTo(mCurScreen * getMeasuredWidth(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Gone children take no space, and the next child starts where the last visible one
            // ended.
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    public void snapToDestination() {
        final int screenWidth = getWidth();
        // The width is zero before the first layout; returning early avoids dividing by zero.
        if (screenWidth == 0) {
            return;
        }
        // Rounds to the nearest page: with width 1080 and scroll X 1700, (1700 + 540) / 1080 gives
        // 2, while scroll X 1500 gives 1.
        snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
    }

    public void snapToScreen(int whichScreen) {
        // Clamps the index to a real page; with no children the range collapses and page 0 is
        // used.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        final int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The duration is twice the distance in milliseconds, so 540 px takes 1080 ms.
            mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        }
        // Set even when no scroll is needed, and the listener is told every time, also when the
        // page has not changed.
        mCurScreen = whichScreen;
        invalidate();
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.OnViewChange(mCurScreen);
        }
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each step applies the scroller's position and
        // asks for another frame until the scroller is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mDownX = ev.getX();
                // A touch that lands while a snap is still moving is taken at once, so the user
                // can catch the page.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move beyond the slop from the down point becomes a page drag;
                // smaller moves stay with the children.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent and sends the child a
        // cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Created lazily for each gesture and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // Stops the snap where it is, leaving the scroll at the current frame.
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, which scrolls toward the next page.
                int deltaX = (int) (mLastMotionX - x);
                mLastMotionX = x;
                // No drag beyond the first or the last page.
                int max = (getChildCount() - 1) * getWidth();
                // For example, three pages 1080 px wide give a max of 2160.
                int target = Math.max(0, Math.min(getScrollX() + deltaX, max));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) mVelocityTracker.getXVelocity();
                // A fast fling right (positive velocity) goes back one page and a fast fling left
                // goes forward one, each only if such a page exists. Slower releases snap to the
                // nearest page.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        // Always consumes the event, so the layout keeps receiving the gesture even when it
        // started on empty space.
        return true;
    }

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }
}
