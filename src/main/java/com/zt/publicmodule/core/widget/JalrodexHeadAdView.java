/*
 * Shows a banner that slides through one full-size image per ad and opens the tapped ad's detail
 * URL in a browser. The inner ViewFlipper is built once by initAd. The XML constructor calls
 * initAd, but the one-argument constructor does not, so initAd must run before any method that
 * uses the flipper. loadHomeBannerAd takes the banner list from the ad set cached by SharePrefUtil
 * and hands it to addAds. addAds replaces the flipper's children with one image per ad, in list
 * order. The click handler depends on that order, because child index i shows adList.get(i).
 */
package com.zt.publicmodule.core.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

public class JalrodexHeadAdView extends RelativeLayout {
    private Context mContext;
    private ViewFlipper flipper;
    private List<JalrodexBaseAd> adList = new ArrayList<>();
    /**
     * Guards initView so that repeated initAd calls never add a second flipper to this layout.
     */
    private boolean isInited = false;
    /**
     * addAds recycles this bitmap and sets it to null before it rebuilds the images.
     */
    public Bitmap img;

    public JalrodexHeadAdView(Context context) {
        super(context);
        // Unlike the XML constructor, this constructor leaves the flipper null until initAd is
        // called.
        mContext = context;
    }

    public JalrodexHeadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAd();
    }

    public void initAd() {
        if (!isInited) {
            isInited = true;
            initView();
        }
    }

    /**
     * This overload ignores its three arguments and does exactly what initAd() does.
     */
    public void initAd(DatabaseHelper databaseHelper, String slot, String rid) {
        if (!isInited) {
            isInited = true;
            initView();
        }
    }

    /**
     * A null or empty list returns at once and leaves the current ads and images in place.
     * Otherwise the old ads are replaced completely.
     */
    private void addAds(List<JalrodexBaseAd> ads) {
        if (ads == null || ads.size() == 0) {
            return;
        }
        if (adList != null) {
            adList.clear();
        }
        // Removing the old children first keeps the flipper's child indices aligned with the new
        // adList, which the click handler relies on.
        flipper.removeAllViews();
        if (img != null && !img.isRecycled()) {
            img.recycle();
            img = null;
        }
        adList.addAll(ads);
        for (int i = 0; i < adList.size(); i++) {
            if (adList != null && adList.size() > 0) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image comes from the ad's banner URL. FIT_XY stretches it to fill the
                // banner, ignoring its aspect ratio.
                ImgLoadTask.loadImage(mContext, adList.get(i).getBannerImageUrl(), imageView);
                flipper.addView(imageView);
            }
        }
        // Flipping starts whenever at least one ad was added, using the 5000 ms interval set in
        // initView.
        flipper.startFlipping();
    }

    private void initView() {
        flipper = new ViewFlipper(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        flipper.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The displayed child index doubles as the adList index, so the tap opens the ad
                // whose image is on screen.
                if (adList != null && adList.size() > 0) {
                    JalrodexBaseAd ad = adList.get(flipper.getDisplayedChild());
                    toBrowser(ad);
                }
            }
        });
        // Each slide animation lasts 1000 ms, so an image stays fully in place for about 4 seconds
        // of each 5-second cycle.
        flipper.setFlipInterval(5000);
        flipper.setInAnimation(getDefaultInAnimation());
        flipper.setOutAnimation(getDefaultOutAnimation());
        // This drawable shows wherever no image covers the flipper, for example before any ads are
        // added.
        flipper.setBackgroundResource(R.drawable.banner_big);
        addView(flipper, params);
    }

    public Animation getDefaultInAnimation() {
        // The X offset goes from 1.0 to 0.0 of the parent width, so the new image slides in from
        // the right edge.
        TranslateAnimation go = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        go.setDuration(1000);
        return go;
    }

    public Animation getDefaultOutAnimation() {
        // The X offset goes from 0.0 to -1.0 of the parent width, so the old image leaves to the
        // left while the new one enters.
        TranslateAnimation go = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f
        );
        go.setDuration(1000);
        return go;
    }

    /**
     * Builds a view with the same layout and scaling as the images in addAds, but from a ready
     * bitmap instead of a URL.
     */
    public ImageView createImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setInAnimation(Animation inAnimation) {
        flipper.setInAnimation(inAnimation);
    }

    public void setOutAnimation(Animation outAnimation) {
        flipper.setOutAnimation(outAnimation);
    }

    /**
     * This method only makes the view visible and restarts flipping when there are ads, the
     * flipper has children and it is not already flipping.
     */
    public void show() {
        if (adList == null || adList.size() <= 0) {
            return;
        }
        if (flipper.isFlipping()) {
            return;
        }
        if (flipper.getChildCount() <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        flipper.startFlipping();
    }

    public int getDisplayedChild() {
        return flipper.getDisplayedChild();
    }

    public void toBrowser(JalrodexBaseAd ad) {
        try {
            // Any exception from parsing the URL or starting the activity is swallowed, so a
            // failed tap does nothing.
            Uri uri = Uri.parse(ad.getDetailUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        // INVISIBLE counts as showing here; only GONE counts as hidden.
        return getVisibility() != View.GONE;
    }

    public void loadHomeBannerAd() {
        // The cached ad set is read three times for the checks and once more for the list. Only a
        // non-empty banner list replaces the current ads.
        if (SharePrefUtil.getJalrodexAd() != null && SharePrefUtil.getJalrodexAd().getBannerAds() != null
                && SharePrefUtil.getJalrodexAd().getBannerAds().size() > 0) {
            addAds(SharePrefUtil.getJalrodexAd().getBannerAds());
        }
    }
}
