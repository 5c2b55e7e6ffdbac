/*
 * Tracks a pull with raw screen Y in onTouchEvent and turns it into either the header row's layout
 * height or the footer content's bottom margin, damped by OFFSET_RADIO. On release it starts a
 * refresh or a load when the pull passed its threshold, then hands the open header or footer to
 * mScroller. computeScroll writes the scroller's Y back into that height or margin until it
 * settles. The list registers itself as its own scroll listener to learn the total row count, and
 * forwards those events to any listener the caller sets. Callers end a refresh or a load with
 * stopRefresh or stopLoadMore.
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * ListView with pull-down refresh and pull-up (or footer tap) load more. The refresh header is
 * row 0 of the list, so adapter rows start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Milliseconds for the header or the footer to spring back.
     */
    private static final int SCROLL_DURATION = 400;
    /** footer pull (px) that starts loading more */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /**
     * Finger travel is divided by this, so a 90 px drag moves the header or footer 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 marks that no touch position is stored yet; onTouchEvent seeds it from the next event.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Which of header or footer the running scroller animates, either SCROLLBACK_HEADER or
     * SCROLLBACK_FOOTER.
     */
    private int mScrollBack;
    /**
     * The caller's listener; the list itself stays registered with ListView and forwards events to
     * it.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private HeaderView mHeaderView;
    /**
     * Pull height that arms a refresh, and the height the header rests at while refreshing. It
     * starts at 60 dp and may be replaced by the content's measured height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private FooterView mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Makes setAdapter add the footer only on its first call.
     */
    private boolean mIsFooterReady = false;
    /**
     * Row count from the last onScroll, header and footer rows included, so the last index is the
     * footer once it is added.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the super version because the override below only stores the caller's listener.
        super.setOnScrollListener(this);

        mHeaderView = new HeaderView(context);
        // Added here, before any adapter, so the header is always row 0.
        addHeaderView(mHeaderView);
        mFooterView = new FooterView(context);

        mHeaderViewHeight = dp(60);
        // Replaces the threshold with the content's measured height whenever the header is open
        // taller than that content.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderView.content.getHeight() > 0
                        && mHeaderView.getHeight() > mHeaderView.content.getHeight()) {
                    mHeaderViewHeight = mHeaderView.content.getHeight();
                }
            }
        });
        // Starts with loading off, so the footer is hidden and has no click listener, although it
        // is only added to the list in setAdapter.
        setPullLoadEnable(false);
    }

    private int dp(float value) {
        // Converts dp to px and truncates: 60 dp at density 2 gives 120.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last row, before the adapter is wrapped.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the arrow and text but does not change the header's height, which the
        // layout params control.
        mHeaderView.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns pull-up loading on or off; off hides the footer.
     */
    public void setPullLoadEnable(boolean enable) {
        setPullLoadEnable(enable, false);
    }

    /**
     * @param enable      whether pulling up (or tapping the footer) loads more
     * @param showNoMore  when loading is off, keep the footer shown with a "no more data" hint
     *                    instead of hiding it
     */
    public void setPullLoadEnable(boolean enable, boolean showNoMore) {
        // Both branches clear mPullLoading, so a load in progress no longer blocks the next one.
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            if (showNoMore) {
                mFooterView.show();
                mFooterView.setState(FooterView.STATE_NO_MORE);
            } else {
                mFooterView.hide();
            }
            // With loading off, the footer ignores taps.
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(FooterView.STATE_NORMAL);
            // Tapping the footer is another way to start a load; startLoadMore ignores taps while
            // a load is running.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        // Clearing the flag first lets resetHeaderHeight close the header fully instead of keeping
        // it open.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
        // Runs even when no refresh was running, so the header text and arrow are reset in any
        // case.
        mHeaderView.setState(HeaderView.STATE_NORMAL);
    }

    public void stopLoadMore() {
        // Only a running load returns the footer to its normal hint, so a no-more footer set after
        // loading was disabled stays as it is.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(FooterView.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderView.time.setText(time);
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    public boolean isLoadingMore() {
        return mPullLoading;
    }

    private void updateHeaderHeight(float delta) {
        // setVisibleHeight clamps at 0, so pulling back up never makes the header negative.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // For example, with a 120 px threshold, a header at 100 px pulled 30 px more reaches
            // 130 and shows the ready state; falling back to 120 or less returns it to normal.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderViewHeight
                    ? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
        }
        // Keeps row 0 (the header) at the top of the list while it grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // The header is already closed, so there is nothing to animate.
        if (height == 0) {
            return;
        }
        // While refreshing the header stays open at its full height.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        // When refreshing and pulled past the threshold, it shrinks back to the threshold;
        // otherwise it closes to 0. For example, refreshing at 200 px with a 120 px threshold
        // scrolls by -80.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // The scroller's Y is used as a height, not a scroll offset; computeScroll applies it.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // delta is positive when pulling up.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            // For example, a margin of 40 plus 15 reaches 55 and arms loading; this threshold is
            // in raw pixels.
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA ? FooterView.STATE_READY : FooterView.STATE_NORMAL);
        }
        // setBottomMargin ignores negative heights, so the margin never goes under 0, while the
        // state may still drop to normal.
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        // Animates any remaining margin back to 0.
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // The header shows its loading state before the listener runs, so the listener may call
        // stopRefresh from inside onRefresh.
        mHeaderView.setState(HeaderView.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards against a second onLoadMore from both a tap and a pull, and against loading after
        // it was turned off.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(FooterView.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when no DOWN was recorded before this event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y; the delta is positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked first: row 0 is showing and the header is already open or
                // the finger moves down, so moving back up also shrinks an open header.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The footer is used when the last row is showing and the footer is already
                    // raised or the finger moves up; flipping the sign makes pulling up positive.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, UP and CANCEL among them, ends the pull: the position is cleared
            // and open parts are released.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only once per pull and only past the threshold; the header
                    // is then reset to its resting or closed height.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                // When a short list shows both the header and the footer, both are handled.
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on, so normal list scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // mScrollBack picks the target that the last reset chose.
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame until the scroller finishes.
            postInvalidate();
        }
        // ListView's own scrolling still runs.
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing this view as the registered one.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saved for the last-row checks in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Holds one listener; null turns the callbacks off, while the header and footer states still
     * change.
     */
    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Told when the user pulls down to refresh or pulls up (or taps the footer) to load more.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Refresh header: its visible height follows the pull. */
    private static class HeaderView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        final LinearLayout content;
        final ImageView arrow;
        final ProgressBar progress;
        final TextView hint;
        /**
         * Shows the text set by setRefreshTime under the hint.
         */
        final TextView time;
        private int state = STATE_NORMAL;

        HeaderView(Context context) {
            super(context);
            // Bottom gravity keeps the content at the header's lower edge, so pulling reveals it
            // from the bottom up.
            setGravity(Gravity.BOTTOM);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            content.setOrientation(HORIZONTAL);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            arrow = new ImageView(context);
            arrow.setImageResource(R.drawable.xlistview_arrow);
            progress = new ProgressBar(context);
            progress.setVisibility(View.GONE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            hint = new TextView(context);
            hint.setText(R.string.xlistview_header_hint_normal);
            time = new TextView(context);
            texts.addView(hint);
            texts.addView(time);
            content.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            content.addView(progress, new LayoutParams(pad * 3, pad * 3));
            content.addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Height 0 starts the header closed; its visible height is this layout param.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        }

        void setState(int newState) {
            // A repeated state is ignored, so moves that keep the same state do not restart the
            // arrow animation.
            if (newState == state) {
                return;
            }
            // Refreshing swaps the arrow for the spinner.
            if (newState == STATE_REFRESHING) {
                arrow.clearAnimation();
                arrow.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.VISIBLE);
                hint.setText(R.string.xlistview_header_hint_loading);
            } else {
                arrow.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // Ready turns the arrow by 180 degrees, and going from ready back to normal turns
                // it back; going from refreshing to normal plays no turn.
                if (newState == STATE_READY) {
                    arrow.startAnimation(rotate(0, 180));
                    hint.setText(R.string.xlistview_header_hint_ready);
                } else {
                    if (state == STATE_READY) {
                        arrow.startAnimation(rotate(180, 0));
                    }
                    hint.setText(R.string.xlistview_header_hint_normal);
                }
            }
            state = newState;
        }

        private RotateAnimation rotate(float from, float to) {
            RotateAnimation animation = new RotateAnimation(from, to,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(180);
            // fillAfter keeps the arrow in its end pose after the 180 ms turn.
            animation.setFillAfter(true);
            return animation;
        }

        void setVisibleHeight(int height) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
            // Negative heights clamp to 0.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        int getVisibleHeight() {
            // Reads the layout param rather than the measured height, so it matches what
            // setVisibleHeight last set.
            return getLayoutParams().height;
        }
    }

    /** Load-more footer: pulling up raises its bottom margin. */
    private static class FooterView extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        static final int STATE_NO_MORE = 3;

        final LinearLayout content;
        final ProgressBar progress;
        final TextView hint;

        FooterView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            content.setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context);
            progress.setVisibility(View.GONE);
            hint = new TextView(context);
            hint.setText(R.string.xlistview_footer_hint_normal);
            content.addView(progress, new LayoutParams(pad * 3, pad * 3));
            content.addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setState(int state) {
            // The spinner replaces the hint only while loading. Every other state shows a hint,
            // with the normal text for NORMAL and any unknown value.
            progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            hint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
            if (state == STATE_READY) {
                hint.setText(R.string.xlistview_footer_hint_ready);
            } else if (state == STATE_NO_MORE) {
                hint.setText(R.string.xlistview_footer_hint_no_more);
            } else {
                hint.setText(R.string.xlistview_footer_hint_normal);
            }
        }

        void setBottomMargin(int height) {
            // Negative margins are ignored, which keeps the footer from going below zero when the
            // pull reverses.
            if (height < 0) {
                return;
            }
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.bottomMargin = height;
            content.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        /**
         * Collapses the content to height 0 and GONE; the footer row itself stays in the list.
         */
        void hide() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            content.setLayoutParams(lp);
            content.setVisibility(View.GONE);
        }

        /**
         * Restores the wrap-content height so the content is measured again.
         */
        void show() {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            content.setLayoutParams(lp);
            content.setVisibility(View.VISIBLE);
        }
    }
}
