package com.zt.publicmodule.core.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zt.publicmodule.core.database.DatabaseHelper;

/**
 * Puts the ad banner of a line (type "2", line number) or a stop (type "3", stop name) at the
 * bottom of a screen while the screen lives.
 */
public class AdBannerManager {

    private final Activity activity;
    private final String type;
    private final String code;
    private AdView adView;

    public AdBannerManager(Activity activity, String type, String code) {
        this.activity = activity;
        this.type = type;
        this.code = code;
    }

    /**
     * A second call while a banner is up does nothing, so one screen never gets two banners.
     */
    public void startAd() {
        if (adView != null) {
            return;
        }
        adView = new AdView(activity);
        // Laid over the activity's content at its bottom edge. The banner stays GONE until it has
        // ads, so with none nothing shows.
        activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.initAd(DatabaseHelper.getInstance(activity), type, code);
    }

    /**
     * Calling this twice, or before startAd, does nothing. After it, startAd builds a new banner.
     */
    public void terminate() {
        if (adView != null) {
            adView.stop();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }
    }
}
