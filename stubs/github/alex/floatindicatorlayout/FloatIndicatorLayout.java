// Stand-in for github.alex.floatindicatorlayout.FloatIndicatorLayout: a vertical scroll of a top view,
// an indicator and a body; once the top has scrolled away (less the indicator's top margin) the
// indicator stays pinned, and the listener is told the scroll and how far (0..1) the top has gone.
package github.alex.floatindicatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import github.alex.utils.DisplayUtil;

public class FloatIndicatorLayout extends FrameLayout {

    public interface OnFloatScrollListener {
        void onFloatTitleScroll(int scrollY, int oldScrollY, float ratio);
    }

    private final ScrollView scrollView;
    private final LinearLayout column;
    private float indicatorMarginTopDp;
    private View topView;
    private View indicatorView;
    private View bodyView;
    private OnFloatScrollListener listener;

    public FloatIndicatorLayout(Context context) {
        this(context, null);
    }

    public FloatIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onScrolled(t, oldt);
            }
        };
        scrollView.setFillViewport(true);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Where the pinned indicator sits below this layout's top, in dp. */
    public void setIndicatorMarginTop(float dp) {
        indicatorMarginTopDp = dp;
    }

    public void setOnFloatScrollListener(OnFloatScrollListener listener) {
        this.listener = listener;
    }

    /** Puts the three views in place; the layout ids name where each came from. */
    public void setFloatIndicatorLayout(int topLayoutId, View top, View indicator, int indicatorLayoutId, View body) {
        column.removeAllViews();
        topView = top;
        indicatorView = indicator;
        bodyView = body;
        detach(top);
        detach(indicator);
        detach(body);
        column.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        indicator.bringToFront();
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    private int marginTopPx() {
        return (int) DisplayUtil.dp2Px(getContext(), indicatorMarginTopDp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bodyView != null && indicatorView != null) {
            // The body fills what is left below the pinned indicator.
            indicatorView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int bodyH = MeasureSpec.getSize(heightMeasureSpec) - marginTopPx() - indicatorView.getMeasuredHeight();
            ViewGroup.LayoutParams lp = bodyView.getLayoutParams();
            if (bodyH > 0 && lp.height != bodyH) {
                lp.height = bodyH;
                bodyView.setLayoutParams(lp);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void onScrolled(int scrollY, int oldScrollY) {
        if (topView == null || indicatorView == null) {
            return;
        }
        int travel = Math.max(topView.getHeight() - marginTopPx(), 1);
        indicatorView.setTranslationY(Math.max(0, scrollY - travel));
        if (listener != null) {
            listener.onFloatTitleScroll(scrollY, oldScrollY, Math.min(1f, Math.max(0f, scrollY / (float) travel)));
        }
    }
}
