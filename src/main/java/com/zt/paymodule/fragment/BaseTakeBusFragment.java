/*
 * Abstract base fragment for a bus-riding pay screen. It inflates one layout once, binds its
 * views, and flips a container between a front side and a card-detail side using two animator sets
 * chained by a listener. The front side is the QR code layout when busType is defaultType, and the
 * exception layout otherwise. Card data loads lazily: onCreateView and setUserVisibleHint both go
 * through updateLoadState, which calls loadCard on the first visible moment after each view
 * creation. Subclasses supply refreshCard, loadQrCode and loadCard, and can hook onSwitchFinished
 * and onFragmentHidden.
 */
package com.zt.paymodule.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.DialogWaiting;

/**
 * 乘车页面的Fragment基类，具体实现请见子类
 *
 * @deprecated
 */
@Deprecated
public abstract class BaseTakeBusFragment extends BaseFragment implements TakeBusNewActivity.FragmentCanRefreshCard {

    protected ImageView qrcodeImage;
    protected TextView tab1Text;
    protected TextView tab2Text;
    protected TextView tab3Text;
    protected TextView tab4Text;
    protected LinearLayout tab1Layout;
    protected LinearLayout tab2Layout;
    protected LinearLayout tab3Layout;
    protected LinearLayout tab4Layout;
    protected ImageView tab1Icon;
    protected ImageView tab2Icon;
    protected ImageView tab3Icon;
    protected ImageView tab4Icon;
    protected LinearLayout qrcodeLayout;
    protected LinearLayout exceptionLayout;
    protected Button retryButton;
    protected Button showQrcodeButton;
    protected ImageView openCardPackIcon;
    protected ImageView logoImage;
    protected RelativeLayout selfCardDetailLayout;
    protected TextView cardNameText;
    protected TextView cardNoText;
    protected TextView errMsgText;
    protected TextView errMsgTipsText;
    protected TextView cardTitleText;
    protected TextView cardDetailText;
    protected TextView cardTipsText;
    protected LinearLayout adLayout;
    protected TextView payModeText;
    protected RelativeLayout topContentLayout;
    protected LinearLayout containerLayout;
    protected ImageView translateImage;
    protected AnimatorSet firstRotateAnim;
    protected AnimatorSet secondRotateAnim;
    protected DialogWaiting dialogWaiting;
    protected int busType;
    /**
     * Sentinel for busType: when busType equals it, the QR code layout is the front side; any
     * other value puts the exception layout there instead.
     */
    protected final int defaultType = -1;
    /**
     * Holds the value from before the last flip, so after a flip true means the detail side is
     * shown; false (the start value) means the front side is expected.
     */
    protected boolean showingQrcode = false;
    protected boolean viewCreated = false;
    /**
     * Set on the first visible moment after a view creation and cleared only in onDestroyView, so
     * hiding and showing again does not reload the card.
     */
    protected boolean dataLoaded = false;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only once and reused on later onCreateView calls, so the view
        // setup and the animators run once per fragment instance; the card loads again on each
        // view creation.
        if (rootView == null) {
            // Inflated with no parent, so layout attributes on the XML root are not applied; the
            // host attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_take_bus, null);
            dialogWaiting = DialogWaiting.build(getContext());
            initViews(rootView);
            initAnimators();
            initCameraDistance();
        }
        viewCreated = true;
        updateLoadState();
        return rootView;
    }

    // 加大镜头距离，避免翻转动画时视图变形
    private void initCameraDistance() {
        // With a density of 3.0 this gives a camera distance of 3,000,000.
        int distance = 1000000;
        float scale = getResources().getDisplayMetrics().density * distance;
        containerLayout.setCameraDistance(scale);
    }

    protected void initAnimators() {
        // The casts require both animator resources to have a set as their root element, or a
        // ClassCastException is thrown here.
        firstRotateAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.take_bus_rotate_fir);
        secondRotateAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.take_bus_rotate_sec);
        firstRotateAnim.setTarget(containerLayout);
        secondRotateAnim.setTarget(containerLayout);
        // Both sets target the same container and run one after the other. The visible side is
        // swapped only when the first set ends, and then the second set starts.
        firstRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Trace from showingQrcode false: the front layout is hidden, the detail layout is
                // shown, the flag becomes true and the QR icon is set. The next flip reverses all
                // of this.
                if (busType == defaultType) {
                    qrcodeLayout.setVisibility(showingQrcode ? View.VISIBLE : View.GONE);
                } else {
                    exceptionLayout.setVisibility(showingQrcode ? View.VISIBLE : View.GONE);
                }
                selfCardDetailLayout.setVisibility(!showingQrcode ? View.VISIBLE : View.GONE);
                showingQrcode = !showingQrcode;
                if (showingQrcode) {
                    translateImage.setImageResource(R.drawable.ic_transfer_qrcode);
                } else {
                    translateImage.setImageResource(R.drawable.ic_transfer_detail);
                }
                secondRotateAnim.start();
                // Runs right after the second set starts, not after it ends.
                onSwitchFinished();
            }
        });
    }

    /**
     * Needs initAnimators to have run (in the first onCreateView); before that firstRotateAnim is
     * null.
     */
    protected void startFirstAnimation() {
        firstRotateAnim.start();
    }

    /**
     * 初始化view
     *
     * @param rootView 根布局
     */
    protected void initViews(View rootView) {
        exceptionLayout = (LinearLayout) rootView.findViewById(R.id.rl_take_bus_exception);
        errMsgText = (TextView) rootView.findViewById(R.id.tv_err_msg);
        errMsgTipsText = (TextView) rootView.findViewById(R.id.tv_err_msg_tips);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry);
        // Retry on the error layout reloads the card through the subclass.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCard();
            }
        });
        qrcodeLayout = (LinearLayout) rootView.findViewById(R.id.rl_take_bus_qrcode);
        qrcodeImage = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        // Tapping the QR image regenerates it through the subclass.
        qrcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQrCode();
            }
        });

        cardNameText = (TextView) rootView.findViewById(R.id.tv_card_name);
        cardNoText = (TextView) rootView.findViewById(R.id.tv_card_no);

        translateImage = (ImageView) rootView.findViewById(R.id.iv_translate_view);
        translateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTranslateClick();
            }
        });

        rootView.findViewById(R.id.tv_refresh_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadQrCode();
            }
        });
        rootView.findViewById(R.id.tv_refresh_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCard();
            }
        });
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        topContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top_content);

        payModeText = (TextView) rootView.findViewById(R.id.tv_pay_mode);

        adLayout = (LinearLayout) rootView.findViewById(R.id.ll_ad);
        rootView.findViewById(R.id.iv_take_bus_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adLayout.setVisibility(View.GONE);
            }
        });
        // With no ad config, the ad bar keeps the visibility set in the layout file. With a config
        // but no take-bus ad, it is hidden.
        if (SharePrefUtil.getAdConfig() != null) {
            final JalrodexBaseAd ad = SharePrefUtil.getAdConfig().getTakeBusCardAd();
            if (ad != null) {
                ((TextView) rootView.findViewById(R.id.tv_top_ad)).setText(ad.getTitle());
                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exceptions from opening the ad link, such as a null URL or no app able
                        // to handle it, are printed and swallowed, so the tap does nothing.
                        try {
                            Uri uri = Uri.parse(ad.getDetailUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }

        selfCardDetailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_self_card_detail);
        cardTitleText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_title);
        cardDetailText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_detail);
        cardTipsText = (TextView) selfCardDetailLayout.findViewById(R.id.tv_card_tips);

        tab1Layout = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab1);
        tab2Layout = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab2);
        tab3Layout = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab3);
        tab4Layout = (LinearLayout) selfCardDetailLayout.findViewById(R.id.ll_tab4);

        tab1Text = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab1);
        tab2Text = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab2);
        tab3Text = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab3);
        tab4Text = (TextView) selfCardDetailLayout.findViewById(R.id.tv_tab4);

        tab1Icon = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab1);
        tab2Icon = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab2);
        tab3Icon = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab3);
        tab4Icon = (ImageView) selfCardDetailLayout.findViewById(R.id.iv_tab4);

        showQrcodeButton = (Button) selfCardDetailLayout.findViewById(R.id.btn_show_qrcode);
        showQrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WbusPreferences.getInstance().isLoggedIn()) {
                    // When logged in, only the default type and type 1000 flip the card; other
                    // types refresh the card instead. When logged out, the login screen opens.
                    if (busType == defaultType || busType == 1000) {
                        startFirstAnimation();
                    } else {
                        refreshCard();
                    }
                } else {
                    startCardActivity();
                }
            }
        });

        openCardPackIcon = (ImageView) rootView.findViewById(R.id.iv_open_card_pack);
        openCardPackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalrodexCardPackActivity.start(getActivity());
            }
        });

        logoImage = (ImageView) rootView.findViewById(R.id.iv_logo);

    }

    /**
     * Unlike the show-QR button, this flips for any busType once the user is logged in.
     */
    private void onTranslateClick() {
        if (WbusPreferences.getInstance().isLoggedIn()) {
            startFirstAnimation();
        } else {
            startCardActivity();
        }
    }

    /**
     * 第一次动画结束会调用
     *
     * @see BaseTakeBusFragment#initAnimators()
     */
    public void onSwitchFinished() {

    }


    protected void startCardActivity() {
        Intent intent = new Intent();
        // The target activity is the app's login screen. The
        // activity result is delivered to the host activity under request code 1001, not to this
        // fragment.
        intent.setComponent(new ComponentName(getActivity(), PublicApplication.getLoginActivity()));
        getActivity().startActivityForResult(intent, 1001);
    }


    protected abstract void refreshCard();

    protected abstract void loadQrCode();

    protected abstract void loadCard();

    /**
     * This can run before onCreateView. updateLoadState then returns early, and the QR refresh is
     * skipped until a view exists. Once a view exists, the refresh is attempted on every hint
     * change, hidden or visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateLoadState();
        if (viewCreated) {
            refreshQrCode();
        }
    }

    /**
     * rootView is kept, but both flags reset, so the next onCreateView loads the card again into
     * the reused views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    /**
     * Visible and not yet loaded: loadCard runs once. Hidden after a load: onFragmentHidden runs.
     * Does nothing until the view has been created.
     */
    private void updateLoadState() {
        if (!viewCreated) {
            return;
        }
        if (getUserVisibleHint()) {
            if (!dataLoaded) {
                loadCard();
            }
            dataLoaded = true;
        } else {
            if (dataLoaded) {
                onFragmentHidden();
            }
        }
    }

    protected void onFragmentHidden() {

    }

    /**
     * dialogWaiting is built in the first onCreateView, so both loading helpers must be called
     * only after that.
     */
    protected void showLoading() {
        dialogWaiting.show();
    }

    protected void hideLoading() {
        dialogWaiting.dimiss();
    }

    protected void openWebPage(String url) {
        JalrodexWebActivity.start(getActivity(), getString(R.string.take_bus_self_card_card_des), url);
    }


    /**
     * Reloads the QR code only for the default type while the front side is showing (flag false),
     * and only while attached to an activity. The load is posted to the UI thread, so callers may
     * be on any thread.
     */
    @Override
    public void refreshQrCode() {
        if (busType == defaultType && !showingQrcode && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadQrCode();
                }
            });
        }
    }

    /**
     * Fixed values: index 0 and a null card type.
     */
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getCardType() {
        return null;
    }
}
