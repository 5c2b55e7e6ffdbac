package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.publicmodule.core.database.DatabaseHelper;

/**
 * Ad banner at the head of the home page.
 */
public class HeadAdView extends AdView {

    public HeadAdView(Context context) {
        super(context);
    }

    public HeadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the ads stored for the screen rid. AdDB keeps no query by place, so the position is
     * not used to choose them.
     */
    public void loadNearAd(DatabaseHelper databaseHelper, double latitude, double longitude, String rid) {
        // Type "1" is the screen-name key of AdDB, so rid is looked up as a screen name.
        initAd(databaseHelper, "1", rid);
    }
}
