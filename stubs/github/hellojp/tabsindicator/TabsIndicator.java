// Stand-in for github.hellojp.tabsindicator.TabsIndicator: a row of tabs bound to a ViewPager. Each
// tab shows an icon pair (normal/selected) and the pager adapter's page title; a line under the
// selected tab follows the paging, and a tap moves the pager. a(int, int) adds one icon pair
// (normal, selected), in page order.
package github.hellojp.tabsindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabsIndicator extends LinearLayout {

    private final List<int[]> icons = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private boolean animationWithTabChange;
    private int selectedColor = 0xFFE84E0E;
    private int normalColor = 0xFF666666;
    private int position;
    private float offset;

    public TabsIndicator(Context context) {
        this(context, null);
    }

    public TabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(selectedColor);
    }

    public void setAnimationWithTabChange(boolean animation) {
        animationWithTabChange = animation;
    }

    /** Adds the icons of the next tab: normal and selected drawable ids. */
    public void a(int normalResId, int selectedResId) {
        icons.add(new int[]{normalResId, selectedResId});
    }

    public void setTabTextColor(int normal, int selected) {
        normalColor = normal;
        selectedColor = selected;
        linePaint.setColor(selected);
    }

    public void setViewPager(int initialPosition, ViewPager pager) {
        viewPager = pager;
        buildTabs();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                position = p;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int p) {
                select(p);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(initialPosition, false);
        select(initialPosition);
    }

    private void buildTabs() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : icons.size();
        float density = getResources().getDisplayMetrics().density;
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColors);
            CharSequence title = adapter != null ? adapter.getPageTitle(i) : null;
            tab.setText(title == null ? "" : title);
            if (i < icons.size()) {
                StateListDrawable icon = new StateListDrawable();
                Drawable selected = getResources().getDrawable(icons.get(i)[1]);
                Drawable normal = getResources().getDrawable(icons.get(i)[0]);
                icon.addState(new int[]{android.R.attr.state_selected}, selected);
                icon.addState(new int[0], normal);
                int size = (int) (20 * density);
                icon.setBounds(0, 0, size, size);
                tab.setCompoundDrawables(icon, null, null, null);
                tab.setCompoundDrawablePadding((int) (4 * density));
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, animationWithTabChange);
                    }
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        position = index;
        offset = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        View tab = getChildAt(Math.min(position, getChildCount() - 1));
        float left = tab.getLeft() + offset * tab.getWidth();
        float lineH = 2 * getResources().getDisplayMetrics().density;
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(left + inset, getHeight() - lineH, left + tab.getWidth() - inset, getHeight(), linePaint);
    }
}
