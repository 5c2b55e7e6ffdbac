/*
 * Keeps the screen size and density in static fields that only init fills, so isLongScreen depends
 * on init having run; dip2px instead reads the density from the given context on each call.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算；init 在应用启动时记下屏幕宽高。
 */
public class DisplayUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /** 长屏（高宽比大于 16:9） */
    public static boolean isLongScreen() {
        // Before init the width is 0 and the answer is false; 1080x2340 gives a ratio of 2.17,
        // which is above 1.78, so the answer is true.
        return screenWidth > 0 && (float) screenHeight / screenWidth > 16f / 9f;
    }
}
