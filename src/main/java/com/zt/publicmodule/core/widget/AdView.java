package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zt.publicmodule.core.database.AdDB;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.model.Ad;
import com.zt.publicmodule.core.model.AdCatelog;
import com.zt.publicmodule.core.net.ImgLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner of a screen: the ads stored for a key (AdDB type and code) rotate every 5 seconds and
 * a tap opens the shown ad's link. With no ad for the key the banner stays hidden.
 */
public class AdView extends RelativeLayout {

    protected final Context mContext;
    private ViewFlipper flipper;
    private final List<Ad> adList = new ArrayList<Ad>();

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setVisibility(View.GONE);
    }

    /**
     * @param type AdDB key kind: 1 screen name, 2 line number, 3 stop name
     * @param code the screen name, line number or stop name
     */
    public void initAd(DatabaseHelper databaseHelper, String type, String code) {
        AdCatelog catelog = AdDB.queryAdCatelog(databaseHelper, type, code);
        showAds(catelog.getAdlist());
    }

    /**
     * A null or empty list changes nothing: the banner stays hidden if it never had ads, or keeps
     * showing the old ones. Any other list replaces them.
     */
    protected void showAds(List<Ad> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // The flipper is built on the first non-empty list, so a banner that never gets ads adds
        // no child views.
        if (flipper == null) {
            initView();
        }
        // Rotation stops and adList is rebuilt in the same order as the children, so child i is
        // always ad i for the click handler.
        flipper.stopFlipping();
        flipper.removeAllViews();
        adList.clear();
        adList.addAll(ads);
        for (Ad ad : adList) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImgLoadTask.loadImage(mContext, ad.getPic(), imageView);
            flipper.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(View.VISIBLE);
        // A single ad is shown without rotating.
        if (adList.size() > 1) {
            flipper.startFlipping();
        }
    }

    private void initView() {
        flipper = new ViewFlipper(mContext);
        flipper.setFlipInterval(5000);
        // The new ad slides in from the right while the old one leaves to the left, each over 1 s
        // of the 5 s interval.
        flipper.setInAnimation(slide(1.0f, 0.0f));
        flipper.setOutAnimation(slide(0.0f, -1.0f));
        flipper.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!adList.isEmpty()) {
                    // The displayed child's index picks the ad. That holds because adList and the
                    // children are filled in one loop.
                    openLink(adList.get(flipper.getDisplayedChild()));
                }
            }
        });
        // a banner of 320:50
        int height = getResources().getDisplayMetrics().widthPixels * 50 / 320;
        // Integer math: a 1080 px wide screen gives 54000 / 320 = 168 px.
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private Animation slide(float fromX, float toX) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(1000);
        return animation;
    }

    private void openLink(Ad ad) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
        } catch (Exception e) {
            // no link or nothing to open it
        }
    }

    /** Stops the rotation; the banner keeps its last ad. */
    public void stop() {
        // Before any ad was shown there is no flipper to stop.
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }
}
