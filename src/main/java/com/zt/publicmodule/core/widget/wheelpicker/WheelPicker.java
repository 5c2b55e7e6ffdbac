/*
 * Draws a vertical list of rows whose scroll offset mScrollY decides which row sits in the centre
 * band between two divider lines. Touch events move mScrollY directly while dragging; on release a
 * tap, a slow drag or a fling starts the Scroller, and run() is posted on the main-thread Handler
 * every 16 ms to step it. When the Scroller stops, run() snaps to the nearest row, stores it as
 * the selected position and reports it; setData and setSelectedItemPosition cancel any such
 * animation first.
 */
package com.zt.publicmodule.core.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text rows. The row in the middle is the selected one; dragging or flinging
 * turns the wheel, which then settles on a row and tells the listener.
 */
public class WheelPicker extends View implements Runnable {

    /**
     * Measured height is this many rows; drawing also covers one extra row past each end so rows
     * entering the view are drawn.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private VelocityTracker mTracker;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final int mTouchSlop;

    private List mData = new ArrayList();
    private OnItemSelectedListener mOnItemSelectedListener;

    private int mItemSpace;
    private int mTextColor = Color.parseColor("#999999");
    private int mSelectedTextColor = Color.parseColor("#333333");
    private int mTextHeight;
    private int mItemHeight;

    /** wheel turn in pixels: row i is in the middle when mScrollY == i * mItemHeight */
    private int mScrollY;
    /**
     * Row the wheel last settled on; while dragging it lags behind getCurrentItemPosition, which
     * follows mScrollY.
     */
    private int mSelectedItemPosition;
    /**
     * Finger y up to which movement has been applied to mScrollY; mDownY keeps the press point for
     * the touch-slop test.
     */
    private float mLastY;
    private float mDownY;
    /**
     * Set once the finger moves past the touch slop; on release it tells a tap from a drag.
     */
    private boolean mDragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        mMinFlingVelocity = conf.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        mTouchSlop = conf.getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                context.getResources().getDisplayMetrics()));
        mItemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        computeItemHeight();
    }

    private void computeItemHeight() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mTextHeight = (int) Math.ceil(metrics.bottom - metrics.top);
        // Example: text height 23 plus space 15 gives 38 px rows. The floor of 1 keeps every
        // division by mItemHeight from dividing by zero.
        mItemHeight = Math.max(1, mTextHeight + mItemSpace);
        // Rows may have changed height, so the offset is recomputed to keep the selected row
        // centred, e.g. row 3 at 114 px.
        mScrollY = mSelectedItemPosition * mItemHeight;
    }

    public void setData(List data) {
        // Stopping the animation first keeps run() from reporting a row of the old data.
        mScroller.forceFinished(true);
        mHandler.removeCallbacks(this);
        // The list is kept as given, not copied, and null becomes an empty list.
        mData = data == null ? new ArrayList() : data;
        // The wheel keeps its row where the new data has one, else it goes to the last row.
        if (mSelectedItemPosition > mData.size() - 1) {
            mSelectedItemPosition = Math.max(0, mData.size() - 1);
        }
        mScrollY = mSelectedItemPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return mData;
    }

    public void setItemSpace(int space) {
        mItemSpace = space;
        computeItemHeight();
        // Measured height is five rows, so a new row height needs a new layout.
        requestLayout();
        invalidate();
    }

    public int getItemSpace() {
        return mItemSpace;
    }

    /**
     * Turns the wheel to the given row without telling the listener; a position outside the data
     * is brought to the nearest row.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mHandler.removeCallbacks(this);
        mSelectedItemPosition = clamp(position);
        mScrollY = mSelectedItemPosition * mItemHeight;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedItemPosition;
    }

    public int getCurrentItemPosition() {
        // Nearest row to the offset: 50 px with 38 px rows is 1.3, rounded to row 1.
        return clamp(Math.round((float) mScrollY / mItemHeight));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private int clamp(int position) {
        // Returns 0 for empty data, as min gives -1 and max lifts it.
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    private int maxScroll() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        for (Object o : mData) {
            maxWidth = Math.max(maxWidth, (int) mPaint.measureText(String.valueOf(o)));
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEM_COUNT * mItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        // Only rows within three of the centre are drawn; with an offset of 114 and 38 px rows the
        // centre is row 3, so rows 0 to 6 that exist in the data.
        int first = Math.max(0, mScrollY / mItemHeight - VISIBLE_ITEM_COUNT / 2 - 1);
        int last = Math.min(mData.size() - 1, mScrollY / mItemHeight + VISIBLE_ITEM_COUNT / 2 + 1);
        int current = getCurrentItemPosition();
        for (int i = first; i <= last; i++) {
            // Row i sits i rows below the centre, minus the turn; alpha then fades with distance
            // from the centre down to 20%.
            float y = centerY + i * mItemHeight - mScrollY;
            float distance = Math.abs(y - centerY) / (getHeight() / 2f);
            mPaint.setColor(i == current ? mSelectedTextColor : mTextColor);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baselineOffset, mPaint);
        }
        // Full opacity is restored for the dividers, which mark the top and bottom of the centre
        // row.
        mPaint.setAlpha(255);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            // Returning false when disabled or empty leaves the gesture to other views.
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag; released again on up or
                    // cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mHandler.removeCallbacks(this);
                mLastY = mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                // Whole pixels are moved; the rest waits for the next event.
                int move = (int) (mLastY - event.getY());
                // Example: last 100.0 and finger at 96.6 scroll 3 px and set last to 97.0, so 0.4
                // px carries into the next move.
                mLastY -= move;
                mScrollY = Math.max(0, Math.min(maxScroll(), mScrollY + move));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                mTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mTracker.getYVelocity();
                mTracker.recycle();
                mTracker = null;
                if (!mDragging) {
                    // A tap on a row above or below the middle turns the wheel to that row.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    settleTo(clamp(getCurrentItemPosition() + rows));
                } else if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The finger's velocity is negated because moving the finger up turns the
                    // wheel toward later rows, raising mScrollY.
                    mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                    // The fling ends on a row boundary.
                    int end = Math.round((float) mScroller.getFinalY() / mItemHeight) * mItemHeight;
                    // Rounding can land past the ends, so the end is clamped to the scroll range.
                    mScroller.setFinalY(Math.max(0, Math.min(maxScroll(), end)));
                    mHandler.post(this);
                } else {
                    settleTo(getCurrentItemPosition());
                }
                break;
        }
        return true;
    }

    private void settleTo(int position) {
        int target = position * mItemHeight;
        // Animates from the current offset to the row over 250 ms; run() reports the row when it
        // ends, even when the row does not change.
        mScroller.startScroll(0, mScrollY, 0, target - mScrollY, 250);
        mHandler.post(this);
    }

    /** One step of the wheel's animation; when it comes to rest the selected row is reported. */
    @Override
    public void run() {
        // Returns before mData.get can be called on an empty list.
        if (mData.isEmpty()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
            mHandler.postDelayed(this, 16);
            return;
        }
        mScrollY = mScroller.getFinalY();
        int position = getCurrentItemPosition();
        // The rest position is rounded to a whole row, stored as the selection and reported with
        // its item.
        mScrollY = position * mItemHeight;
        mSelectedItemPosition = position;
        invalidate();
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(position), position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending steps so no animation runs for a view that has left its window.
        mHandler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
