// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshInternal: what a
// header and a footer have in common (their view, style, and the state changes they show).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The library interface also declares onInitialized and onReleased, which this stub lacks.
 */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** The layout started refreshing / loading. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The layout finished; returns how long the finish state stays shown (ms). */
    int onFinish(RefreshLayout layout, boolean success);
}
