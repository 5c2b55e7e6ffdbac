// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.SmartRefreshLayout: a layout
// that holds its content view, shows a header when pulled down (refresh) and a footer when pulled up
// (load more), calls the listeners when a pull goes far enough or autoRefresh/autoLoadMore is asked,
// and hides them again on finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_FINISHING = 5;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int[] mPrimaryColors;
    private int mState = STATE_NONE;
    /** How far the content is moved: > 0 shows the header, < 0 the footer. */
    private int mSpinner;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    private void ensureParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null && !(child instanceof RefreshInternal)) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addPart(mHeader.getView());
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addPart(mFooter.getView());
        }
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    private void addPart(View view) {
        if (view.getParent() == null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContent) {
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                contentH = child.getMeasuredHeight();
            } else {
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentH + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Header and footer always move with the content, whatever their getSpinnerStyle returns;
     * SmartRefreshLayout places each part by its style, so a FixedBehind header, for example,
     * stays behind the content.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null && mContent.getVisibility() != GONE) {
            int top = getPaddingTop() + mSpinner;
            mContent.layout(getPaddingLeft(), top, getPaddingLeft() + mContent.getMeasuredWidth(),
                    top + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(0, mSpinner - header.getMeasuredHeight(), width, mSpinner);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(0, height + mSpinner, width, height + mSpinner + footer.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * The offset jumps straight to the new value and only a new layout follows; SmartRefreshLayout
     * animates the content open and closed, so here a release, autoRefresh or finish snaps into
     * place at once.
     */
    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
            invalidate();
        }
    }

    private int headerHeight() {
        int h = mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int footerHeight() {
        int h = mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    // ---- touch ----

    private boolean contentCanScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mState != STATE_NONE) {
                    return mState == STATE_PULL_DOWN || mState == STATE_PULL_UP;
                }
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !contentCanScroll(-1)) {
                    mState = STATE_PULL_DOWN;
                    return true;
                }
                // Load more starts only from a pull up past the footer or from autoLoadMore;
                // SmartRefreshLayout, by default, also starts it by itself when the list is
                // scrolled to its end.
                if (dy < -mTouchSlop && mEnableLoadMore && !contentCanScroll(1)) {
                    mState = STATE_PULL_UP;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mState == STATE_NONE) {
                    if (dy > mTouchSlop && mEnableRefresh) {
                        mState = STATE_PULL_DOWN;
                    } else if (dy < -mTouchSlop && mEnableLoadMore) {
                        mState = STATE_PULL_UP;
                    }
                }
                if (mState == STATE_PULL_DOWN) {
                    moveSpinner((int) Math.min(Math.max(dy / 2, 0), headerHeight() * 2));
                } else if (mState == STATE_PULL_UP) {
                    moveSpinner((int) Math.max(Math.min(dy / 2, 0), -footerHeight() * 2));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN) {
                    mState = STATE_NONE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSpinner >= headerHeight()) {
                        autoRefresh();
                    } else {
                        moveSpinner(0);
                    }
                } else if (mState == STATE_PULL_UP) {
                    mState = STATE_NONE;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && -mSpinner >= footerHeight()) {
                        autoLoadMore();
                    } else {
                        moveSpinner(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- state ----

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        ensureParts();
        mState = STATE_REFRESHING;
        int h = headerHeight();
        moveSpinner(h);
        mHeader.onStartAnimator(this, h, h * 2);
        // The listener runs at once, inside autoRefresh; SmartRefreshLayout first animates the
        // header open and calls onRefresh when that animation ends.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        ensureParts();
        mState = STATE_LOADING;
        int h = footerHeight();
        moveSpinner(-h);
        mFooter.onStartAnimator(this, h, h * 2);
        // This listener also runs at once, not after the footer has slid into view as in
        // SmartRefreshLayout.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            finish(mHeader);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            finish(mFooter);
        }
        return this;
    }

    private void finish(final RefreshInternal part) {
        mState = STATE_FINISHING;
        int delay = part.onFinish(this, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                moveSpinner(0);
                mState = STATE_NONE;
                if (part instanceof ClassicsHeader) {
                    ((ClassicsHeader) part).onReset();
                } else if (part instanceof ClassicsFooter) {
                    ((ClassicsFooter) part).onReset();
                }
            }
        }, Math.max(delay, 0));
    }

    @Override
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getResources().getColor(colorIds[i]);
        }
        return setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setPrimaryColors(int... colors) {
        mPrimaryColors = colors;
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }
}
