// Stand-in for github.alex.utils.DisplayUtil (display helpers of the FloatIndicatorLayout library).
package github.alex.utils;

import android.content.Context;

public class DisplayUtil {

    public static float dp2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2Dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float sp2Px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
