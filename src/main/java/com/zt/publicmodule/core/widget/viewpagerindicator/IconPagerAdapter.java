package com.zt.publicmodule.core.widget.viewpagerindicator;

/**
 * Pager adapter that gives each page an icon for IconPageIndicator.
 */
public interface IconPagerAdapter {
    /** Drawable of the page's icon; a selector with state_selected marks the current page. */
    int getIconResId(int index);

    /**
     * One icon is made for each count, read through this interface.
     */
    int getCount();
}
