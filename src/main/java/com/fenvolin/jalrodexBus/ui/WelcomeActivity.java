/*
 * Splash screen that fetches remote config and ads into shared preferences. Once location
 * permission is settled, it starts LocationService and shows either the first-run intro pages or a
 * cached welcome ad with a 3.5-second skip countdown. The intro path swipes through pages in
 * WelcomeScrollLayout, moving dot indicators and replaying entry animations through OnViewChange;
 * its last button clears the first-start flag and switches to the ad path. Three exits lead to
 * MainActivity: the skip text, the end of the countdown and a tap on the ad. The static adJumped
 * flag lets only the first of them launch it.
 */
package com.fenvolin.jalrodexBus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvolin.bus.homemodule.service.LocationService;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.fenvolin.jalrodexBus.R;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.GetAdResponse;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.net.bean.JalrodexConfigResponse;
import com.zt.publicmodule.core.util.CommonUtils;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.OnViewChangeListener;
import com.zt.publicmodule.core.widget.WelcomeScrollLayout;

public class WelcomeActivity extends Activity implements OnViewChangeListener {
    /**
     * Static, so the guard holds across instances; it is set when an exit to MainActivity fires
     * and cleared by showAdScreen when a new countdown begins.
     */
    private static boolean adJumped = false;
    /**
     * Set together with adJumped on each launch of MainActivity and cleared with it.
     */
    private static boolean mainLaunched = false;
    private WelcomeScrollLayout scrollLayout;
    private LinearLayout indicatorLayout;
    /**
     * One indicator per scroll page; the disabled one marks the current page.
     */
    private ImageView[] indicators;

    private ImageView startImage1;
    private ImageView startImage2;
    private ImageView startImage3;
    private ImageView startImage4;
    private int pageCount;
    private int currentPage;
    private ImageView adImage;
    private TextView countDownText;
    private int screenWidth;
    private int screenHeight;
    /**
     * Matched in onRequestPermissionsResult to pick out this activity's own location request.
     */
    private final int permissionRequestCode = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        AppManager.getInstance().addActivity(this);

        // Riding-code setup runs only for a signed-in user.
        if (WbusPreferences.getInstance().isLogin()) {
            RidingCodeUtils.init();
        }

        // A successful config response is stored as JSON in preferences; on error nothing is
        // saved.
        MeServices.getInstance().getConfig(new JalrodexResponseListener<JalrodexConfigResponse>() {
            @Override
            public void onSuccess(JalrodexConfigResponse response) {

                GsonBuilder gb = new GsonBuilder();
                Gson g = gb.create();
                SharePrefUtil.saveConfig(g.toJson(response));
            }

            @Override
            public void onError(Throwable t, String strMsg) {

            }
        });

        // Ads are cached for loadAdAndCountdown, which reads the stored copy rather than this
        // response. A reply that arrives after the ad screen starts is used only on a later
        // launch.
        MeServices.getInstance().getAds(new JalrodexResponseListener<GetAdResponse>() {
            @Override
            public void onSuccess(GetAdResponse response) {
                SharePrefUtil.saveJalrodexAd(response);
            }

            @Override
            public void onError(Throwable t, String strMsg) {
            }
        });

        // API 19 is the first level with translucent status bars.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // These pixel sizes feed the slide-in animations, which start one full screen width or
        // height off screen.
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        countDownText = (TextView) findViewById(R.id.countDown);
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping counts only once and not while finishing. It does not cancel the
                // countdown; onDestroy does that after finish.
                if (!isFinishing() && !adJumped) {
                    mainLaunched = true;
                    adJumped = true;
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // On API 23 and above, location is a runtime permission. If it is already granted the flow
        // goes on at once; otherwise it continues in onRequestPermissionsResult. Older versions
        // grant it at install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationAndNavigate();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            }
        } else {
            startLocationAndNavigate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Walks the parallel permissions and grantResults arrays. A denial only shows a toast,
            // and the flow continues either way, so the app still opens without location.
            for (int i = 0; i < permissions.length; i++) {
                if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtils.showToast("用户拒绝了定位权限");
                    }
                    startLocationAndNavigate();
                }
            }
        }
    }

    private void startLocationAndNavigate() {
        startService(new Intent(this, LocationService.class));
        // First run shows the intro pages; later runs go straight to the ad and countdown.
        if (WbusPreferences.getInstance().isFirstStart()) {
            showIntroScreens();
        } else {
            showAdScreen();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the same choice and restarts whichever screen applies.
        if (WbusPreferences.getInstance().isFirstStart()) {
            showIntroScreens();
        } else {
            showAdScreen();
        }
    }

    private void showAdScreen() {
        LinearLayout imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        imageLayout.setVisibility(View.VISIBLE);
        adImage = (ImageView) findViewById(R.id.welcome_image_id);
        // Clearing both flags re-arms the single-launch guard for this countdown.
        adJumped = false;
        mainLaunched = false;
        loadAdAndCountdown();
    }

    private void showIntroScreens() {
        LogBus.log("WelcomeActivity", "first to loading the intelligent bus. ");
        scrollLayout = (WelcomeScrollLayout) findViewById(R.id.scrollLayout);
        scrollLayout.setVisibility(View.VISIBLE);
        indicatorLayout = (LinearLayout) findViewById(R.id.llayout);

        this.startImage1 = (ImageView) findViewById(R.id.start1_01);
        this.startImage2 = (ImageView) findViewById(R.id.start1_02);

        this.startImage3 = (ImageView) findViewById(R.id.start3_01);
        this.startImage4 = (ImageView) findViewById(R.id.start3_02);
        // The last intro page's button marks the first run as done, so later launches skip the
        // intro, then moves to the ad screen in the same activity.
        findViewById(R.id.start3_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WbusPreferences.getInstance().setFirstStart(false);
                showAdScreen();
            }
        });

        // setAnimation attaches the first page's entry animations now; OnViewChange replays them
        // when the user returns to that page.
        this.startImage1.setAnimation(createRightSlideIn());
        this.startImage2.setAnimation(createLeftSlideIn());


        // indicatorLayout must hold at least as many ImageView children as there are scroll pages,
        // since each page index fetches one child.
        pageCount = scrollLayout.getChildCount();
        indicators = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setTag(i);
        }

        currentPage = 0;
        // Disabled marks the current page, so page 0 starts disabled and all the others enabled.
        indicators[currentPage].setEnabled(false);
        scrollLayout.SetOnViewChangeListener(this);
    }

    private void setIndicatorPage(int position) {
        // Ignores out-of-range and repeated positions: with three pages, 3 or -1 do nothing, and
        // neither does 1 while already on page 1.
        if (position < 0 || position > pageCount - 1 || currentPage == position) {
            return;
        }

        indicators[currentPage].setEnabled(true);
        indicators[position].setEnabled(false);
        currentPage = position;
    }

    @Override
    public void OnViewChange(int position) {
        setIndicatorPage(position);
        // Only pages 0 and 2 have entry animations; any other page just moves the indicator.
        switch (position) {
            case 0:
                startImage1.startAnimation(createRightSlideIn());
                startImage2.startAnimation(createLeftSlideIn());
                break;

            case 2:
                startImage3.startAnimation(createTopSlideIn());
                startImage4.startAnimation(createScaleIn());
                break;
        }
    }

    public Animation createLeftSlideIn() {
        // TranslateAnimation takes absolute pixel deltas in the order fromX, toX, fromY, toY. Here
        // the view starts one screen width to the left and slides into place over one second.
        TranslateAnimation animation = new TranslateAnimation(-screenWidth, 0.0f, 0, 0.0f);
        animation.setDuration(1000);
        return animation;
    }

    public Animation createRightSlideIn() {
        // Mirror of createLeftSlideIn, starting one screen width to the right.
        TranslateAnimation animation = new TranslateAnimation(screenWidth, 0.0f, 0, 0.0f);
        animation.setDuration(1000);
        return animation;
    }

    public Animation createTopSlideIn() {
        // Starts one screen height above its place and slides down into it.
        TranslateAnimation animation = new TranslateAnimation(0, 0.0f, -screenHeight, 0.0f);
        animation.setDuration(1000);
        return animation;
    }

    public Animation createScaleIn() {

        // Grows from half size to full on both axes; with no pivot given, the scale is anchored at
        // the view's top-left corner.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
        animation.setDuration(1000);
        return animation;
    }

    /**
     * A 3500 ms countdown that ticks every 500 ms; it is created with the activity but started
     * only by loadAdAndCountdown.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3500, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            countDownText.setVisibility(View.VISIBLE);
            // Shows whole seconds, truncated: 3500 ms left shows 3, 2900 shows 2 and 400 shows 0.
            countDownText.setText("跳过 " + (int) (millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // Same guard as the skip text, so a tap that already launched MainActivity prevents a
            // second launch here.
            if (!isFinishing() && !adJumped) {
                WelcomeActivity.mainLaunched = true;
                WelcomeActivity.adJumped = true;
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from running after destruction; the field is then
        // cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        CommonUtils.release(getApplication());
        AppManager.getInstance().onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // AppManager is notified before the superclass finish runs.
        AppManager.getInstance().onActivityFinished(this);
        super.finish();
    }

    private void loadAdAndCountdown() {

        // Reads the cached ad response saved by getAds, which may come from an earlier launch.
        final GetAdResponse getAdResponse = SharePrefUtil.getJalrodexAd();

        // With no cached welcome ad, the image gets no ad and no tap handler, but the countdown
        // below still runs.
        if (getAdResponse != null && getAdResponse.getWelcomeAds() != null && getAdResponse.getWelcomeAds().size() > 0) {
            // The last welcome ad in the list is shown; with three ads, that is the one at index
            // 2.
            final JalrodexBaseAd ad = (JalrodexBaseAd) getAdResponse.getWelcomeAds().get(getAdResponse.getWelcomeAds().size() - 1);

            ImgLoadTask.loadImage(WelcomeActivity.this, ad.getBannerImageUrl(), adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing() && !adJumped) {
                        countDownTimer.cancel();
                        mainLaunched = true;
                        adJumped = true;
                        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    try {
                        Uri uri = Uri.parse(ad.getDetailUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // started from the application context, so it needs its own task
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            });
        }

        // Runs whether or not an ad was found, so MainActivity opens after about 3.5 s unless the
        // user skips sooner.
        countDownTimer.start();
    }

}
