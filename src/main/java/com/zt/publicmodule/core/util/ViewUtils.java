/*
 * Sets a child view's margins given in dp, converting them to pixels with the parent's display
 * density.
 */
package com.zt.publicmodule.core.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具。
 */
public class ViewUtils {

    /** 设置 parent 里 view 的外边距（dp） */
    public static void setMargins(ViewGroup parent, View view, int left, int top, int right, int bottom) {
        android.content.Context context = parent.getContext();
        // A view whose layout params are null or carry no margins is left unchanged; requestLayout
        // makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(DisplayUtils.dip2px(context, left), DisplayUtils.dip2px(context, top),
                    DisplayUtils.dip2px(context, right), DisplayUtils.dip2px(context, bottom));
            view.requestLayout();
        }
    }
}
