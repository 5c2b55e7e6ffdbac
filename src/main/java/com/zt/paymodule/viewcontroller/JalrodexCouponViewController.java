/*
 * Drives a coupon ride-code screen. It binds the views under a given root view, shows a swipeable
 * pager of coupon images with dot indicators, and renders a QR bitmap for the selected coupon. The
 * hosting JalrodexCouponFragment supplies data and next steps: this controller calls back into it
 * (loadCouponList, loadAccountInfo, handleNextAction), and the fragment in turn calls the public
 * show and update methods. QR content is cached per coupon id with a creation time, so switching
 * pages either redraws a recent cached code or asks the fragment to reload account info. Error
 * states are held as an integer code that picks both the error texts and what the retry button
 * opens.
 */
package com.zt.paymodule.viewcontroller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.couponlib.model.vo.CouponListOrIconBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.PayLoginActivity;
import com.zt.paymodule.activity.PayModeActivity;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;
import com.zt.paymodule.activity.JalrodexCouponFragment;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.coupon.activity.PurchaseCenterActivity;
import com.zt.paymodule.fragment.JalrodexCouponImgFragment;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.CouponViewPager;

import github.alex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each view handler and launch helper reads the fragment field, so it must still be set (before
 * unbind) whenever any of them runs.
 */
public class JalrodexCouponViewController implements BaseCouponQrCodeViewController, BaseViewController {
    /**
     * 缓存二维码的有效时长为30s，超时后重新获取
     */
    private long refreshIntervalMs = 30000;
    private View rootView;
    private RelativeLayout loadingLayout;
    private RelativeLayout noLoginLayout;
    protected TextView errorTipsView;
    protected TextView errorMessageView;
    protected Button retryButton;
    private ImageView qrCodeImage;
    private RadioGroup indicatorGroup;
    private RoundedImageView publicImage;
    private CouponViewPager couponPager;
    private LinearLayout qrCodeLayout;
    private LinearLayout exceptionLayout;
    private RelativeLayout goonBuyLayout;
    private RelativeLayout lightExceptionLayout;
    private CouponPagerAdapter pagerAdapter;
    private List<JalrodexCouponImgFragment> imgFragments;
    private int currentPosition = 0;
    /**
     * Bitmap encoding runs on this pool, and results are posted back to the UI thread, which is
     * where the views and qrCodeCache are touched.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Holds one coupon's QR content plus the wall-clock millisecond time its bitmap was last
     * shown, which the page-change handler compares against refreshIntervalMs.
     */
    class QrCodeRecord {
        long createTime;
        String qrContent;
        public QrCodeRecord(long createTime, String qrContent) {
            this.createTime = createTime;
            this.qrContent = qrContent;
        }
    }
    /**
     * Keyed by coupon id and emptied whenever a new coupon list is set, so codes never carry over
     * between lists.
     */
    private Map<String, QrCodeRecord> qrCodeCache;
    /**
     * Current error code: -1 means the QR is shown, while 10 to 17 and 1000 select an error text
     * and a retry action. It is written by updateExceptionView or setType and read by
     * handleExceptionBtnClick.
     */
    private int exceptionType = 0;
    private JalrodexCouponFragment fragment;

    /**
     * The list and cache are created before initViews because setAdapter there lets the pager ask
     * the adapter for its count, which reads imgFragments. The root view must already be inflated,
     * since all views are looked up at once.
     */
    public JalrodexCouponViewController(JalrodexCouponFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        imgFragments = new ArrayList<>();
        qrCodeCache = new HashMap<>();
        initViews();
    }

    /**
     * Looks up the views and wires their click handlers, which delegate either to the fragment or
     * to the launch helpers below.
     */
    private void initViews(){
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_coupon_loading);
        lightExceptionLayout = (RelativeLayout) rootView.findViewById(R.id.ll_coupon_exception_light);
        noLoginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_login);
        // The login entry on the not-logged-in layout uses the same login launch as error code 10.
        rootView.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openComponentActivity();
            }
        });
        rootView.findViewById(R.id.iv_refresh_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the light error strip before the fragment reloads the coupon list, so the
                // strip does not stay over the new result.
                lightExceptionLayout.setVisibility(View.GONE);
                fragment.loadCouponList();
            }
        });
        // On API levels above 22 the progress bar gets a different indeterminate drawable; older
        // levels keep the one set in the layout.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable drawable = fragment.getContext().getApplicationContext().getResources().getDrawable(R.drawable.coupon_waiting_list_above_sdk_22);
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress_image);
            progressBar.setIndeterminateDrawable(drawable);
        }
        qrCodeImage = (ImageView) rootView.findViewById(R.id.iv_qrcode);
        indicatorGroup = (RadioGroup) rootView.findViewById(R.id.rg_vp_ind);
        rootView.findViewById(R.id.tv_take_bus_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user opens the card ride screen; otherwise the login screen opens
                // instead.
                if (WbusPreferences.getInstance().isLogin()) {
                    TakeBusNewActivity.start(fragment.getActivity(), "selfCard");
                } else {
                    PayLoginActivity.start(fragment.getActivity());
                }
            }
        });
        rootView.findViewById(R.id.tv_buy_coupon_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseCenterActivity.start(fragment.getActivity());
            }
        });
        rootView.findViewById(R.id.tv_use_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the usage explanation as a web page with the title taken from resources.
                JalrodexWebActivity.start(fragment.getActivity(), fragment.getString(R.string.use_explain), JalrodexPayConstant.USE_DESCRIPTION_URL);
            }
        });
        // Tapping the QR image asks the fragment for its next action, the same path as the
        // refresh-card text below.
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.handleNextAction();
            }
        });
        couponPager = (CouponViewPager) rootView.findViewById(R.id.vp_coupon_list);
        pagerAdapter = new CouponPagerAdapter(fragment.getChildFragmentManager());
        couponPager.setAdapter(pagerAdapter);
        // Only page selection matters here, so the scroll callbacks are left empty.
        couponPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The indicator at the same index is checked, so the indicator count must match
                // the page count whenever pages are swiped.
                currentPosition = position;
                int id = indicatorGroup.getChildAt(position).getId();
                indicatorGroup.check(id);
                // Example with refreshIntervalMs 30000: a code cached at time 100000 and revisited
                // at 125000 is 25000 old and is redrawn from the cache. Revisited at 131000 it is
                // 31000 old, so account info is reloaded instead, as it is when no entry exists.
                if (null != qrCodeCache.get(getCurrentCouponId())){
                    if (new Date().getTime() - qrCodeCache.get(getCurrentCouponId()).createTime > refreshIntervalMs){
                        fragment.loadAccountInfo();
                    } else {
                        // Sliding is locked here and generateQrCode unlocks it, so the page cannot
                        // change while the cached code is redrawn.
                        onCouponQrCodeGenStart();
                        generateQrCode(getCurrentCouponId(), qrCodeCache.get(getCurrentCouponId()).qrContent);
                    }
                } else {
                    fragment.loadAccountInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        publicImage = (RoundedImageView) rootView.findViewById(R.id.iv_public);
        goonBuyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_goon_buy);
        // The continue-buying button opens the same purchase center as the buy-coupon-set text.
        rootView.findViewById(R.id.btn_goon_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseCenterActivity.start(fragment.getActivity());
            }
        });
        qrCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_coupon_qrcode);
        exceptionLayout = (LinearLayout) rootView.findViewById(R.id.ll_coupon_exception);
        errorMessageView = (TextView) rootView.findViewById(R.id.tv_err_msg);
        errorTipsView = (TextView) rootView.findViewById(R.id.tv_err_msg_tips);
        retryButton = (Button) rootView.findViewById(R.id.btn_retry);
        // The retry button's action depends on the stored error code, not on the text shown.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExceptionBtnClick();
            }
        });
        rootView.findViewById(R.id.tv_refresh_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.handleNextAction();
            }
        });
    }

    /**
     * Reads the coupon of the page at currentPosition from its fragment's arguments. The empty
     * string is returned only when that list slot holds null.
     */
    public String getCurrentCouponId() {
        if (null != imgFragments.get(currentPosition)){
            return imgFragments.get(currentPosition).getCoupon().getCouponId();
        }
        return "";
    }

    /**
     * getItem and getCount read the outer imgFragments list, not the copy kept here, so the pager
     * follows whatever that list holds when it asks.
     */
    class CouponPagerAdapter extends FragmentStatePagerAdapter {
        private List<JalrodexCouponImgFragment> fragments;

        CouponPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        /**
         * Copies the given list and notifies the pager; because of getItemPosition below, every
         * page is then rebuilt.
         */
        void setFragments(List<JalrodexCouponImgFragment> fragments) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return imgFragments.get(position);
        }

        @Override
        public int getCount() {
            return imgFragments.size();
        }

        /**
         * Returning POSITION_NONE for every object makes the pager drop and recreate all pages on
         * each data change, so replaced coupon fragments are never reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Every handler dereferences fragment, so handlers are only valid before this is called. The
     * QR task keeps its own references taken when it was started, and none starts after this.
     */
    @Override
    public void unbind() {
        fragment = null;
    }

    /**
     * Draws the given content for the currently selected coupon and caches it under that coupon's
     * id.
     */
    @Override
    public void showCouponQrCode(String qrCode) {
        generateQrCode(getCurrentCouponId(), qrCode);
    }

    @Override
    public void initQrcodeResetTask() {

    }

    @Override
    public void initQrcodeAutoGenTask() {

    }

    /**
     * count is the coupon id the result is cached under, captured at call time rather than read
     * again when the bitmap is ready. A 220 by 220 bitmap is encoded on the executor, while the
     * view update, cache write and slide unlock happen on the UI thread. Returns at once without
     * work if the fragment is already unbound.
     */
    private void generateQrCode(final String count, final String qrCodeStr) {
        // A local copy lets the background task keep using this fragment even if unbind clears the
        // field meanwhile.
        final JalrodexCouponFragment host = fragment;
        if (host == null) {
            return;
        }
        final Context context = host.getContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = QRCodeUtils.createQrBitmap(context,
                        qrCodeStr, 220, 220);
                final Activity activity = host.getActivity();
                // If the host is no longer attached to an activity, the result is dropped: nothing
                // is shown or cached.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrCodeImage.setImageBitmap(bitmap);
                        updateExceptionView(-1);
                        // The time is taken now, so redrawing from the cache also restarts that
                        // entry's refreshIntervalMs window.
                        QrCodeRecord record = new QrCodeRecord(new Date().getTime(), qrCodeStr);
                        qrCodeCache.put(count, record);
                        onCouponQrCodeGenComplete();
                    }
                });
            }
        });
    }

    /**
     * Unlike generateQrCode, this encodes on the calling thread and stores the raw string in
     * PayPreferences. It neither caches the code per coupon nor touches pager sliding.
     */
    @Override
    public void showSelfQrCode(String qrCodeStr) {
        dismissWaiting();
        PayPreferences.getInstance(fragment.getContext()).setRideQrCodeString(qrCodeStr);
        Bitmap qrCodeBitmap = QRCodeUtils.createQrBitmap(
                fragment.getContext(), qrCodeStr, 220, 220);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        updateExceptionView(-1);
    }

    /**
     * Every call hides the loading layout first. -1 swaps the QR layout in, and any other value
     * shows the error layout. Texts change only for the listed codes, so an unlisted code keeps
     * the previous texts.
     */
    @Override
    public void updateExceptionView(int status) {
        dismissWaiting();
        exceptionType = status;
        if (status == -1) {
            exceptionLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.VISIBLE);
        } else {
            exceptionLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.GONE);
        }
        switch (exceptionType) {
            case 10:
                errorMessageView.setText(R.string.take_bus_not_login_msg);
                retryButton.setText(R.string.take_bus_not_login_btn);
                // INVISIBLE rather than GONE keeps the tips line's space, so the layout keeps the
                // same height across codes.
                errorTipsView.setVisibility(View.INVISIBLE);
                break;
            case 11:
                errorMessageView.setText(R.string.take_bus_no_pay_chanel_msg);
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(R.string.take_bus_no_pay_chanel_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_chanel_btn);
                break;
            case 12:
                errorMessageView.setText(R.string.take_bus_qrcode_fail_msg);
                errorTipsView.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                break;
            case 13:
                errorMessageView.setText(R.string.take_bus_no_pay_mode_msg);
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(R.string.take_bus_no_pay_mode_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_mode_btn);
                break;
            case 14:
                errorMessageView.setText(R.string.take_bus_balance_not_enough_msg);
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(R.string.take_bus_balance_not_enough_msg_tips);
                retryButton.setText(R.string.recharge_rightnow);
                break;
            case 15:
                errorMessageView.setText(R.string.pay_exception_three);
                errorTipsView.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.check_progress);
                break;
            case 16:
                errorMessageView.setText(R.string.take_bus_had_no_pay_order);
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(R.string.take_bus_had_no_pay_order_tips);
                retryButton.setText(R.string.take_bus_had_no_pay_order_btn);
                break;
            case 1000:
                errorMessageView.setText(R.string.take_bus_black_list_msg);
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(R.string.take_bus_black_list_msg_tips);
                retryButton.setText(R.string.take_bus_black_list_mode_btn);
                break;
            case 17:
                errorMessageView.setText(R.string.take_bus_card_no_account_info);
                errorTipsView.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_card_account_info_retry);
                break;
        }
    }

    /**
     * Acts on the stored code, and -1 or an unlisted code does nothing. Codes 12 and 17 retry
     * through the fragment on this screen; every other listed code opens another screen.
     */
    @Override
    public void handleExceptionBtnClick() {
        switch (exceptionType) {
            case 10:
                openComponentActivity();
                break;
            case 11:
                openPayWithNoPass();
                break;
            case 12:
                fragment.handleNextAction();
                break;
            case 13:
                openPayMode();
                break;
            case 14:
                openRecharge();
                break;
            case 15:
                openWithdrawResult();
                break;
            case 16:
                openTakeBusRecord();
                break;
            case 17:
                fragment.loadAccountInfo();
                break;
            case 1000:
                openFeedback();
                break;
        }
    }

    /**
     * Opens the web activity with a fixed title and address. It is started directly rather than
     * for a result, unlike the helpers below.
     */
    public void openFeedback() {
        Intent intent = new Intent(fragment.getActivity(), JalrodexWebActivity.class);
        intent.putExtra("title", "意见反馈");
        intent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");
        fragment.getActivity().startActivity(intent);
    }

    private void openTakeBusRecord() {
        Intent intent = new Intent(fragment.getActivity(), TakeBusRecordActivity.class);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    /**
     * Uses the login activity class registered with PublicApplication and the fixed request code
     * 9001, which differs from both codes getRequestCode returns.
     */
    protected void openComponentActivity() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(fragment.getActivity(), PublicApplication.getLoginActivity());
        intent.setComponent(componentName);
        fragment.startActivityForResult(intent, 9001);
    }

    private void openPayWithNoPass() {
        Intent intent = new Intent(fragment.getActivity(), PayWithNoPassActivity.class);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    private void openPayMode() {
        Intent intent = new Intent(fragment.getActivity(), PayModeActivity.class);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    private void openRecharge() {
        Intent intent = new Intent(fragment.getActivity(), RechargeActivity.class);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    private void openWithdrawResult() {
        Intent intent = new Intent(fragment.getActivity(), WithDrawResultActivity.class);
        intent.putExtra("isApplied", true);
        intent.putExtra("isFromRide", true);
        fragment.startActivityForResult(intent, getRequestCode());
    }

    /**
     * Returns 9002 when the fragment's next action is 11 and 9003 otherwise; for example, next
     * action 12 gives 9003.
     */
    private int getRequestCode() {
        int code;
        if (fragment.getNextAction() == 11) {
            code = 9002;
        } else {
            code = 9003;
        }
        return code;
    }

    @Override
    public void showWaiting() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissWaiting() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * True while the loading layout is visible, that is, between showWaiting and the next
     * dismissWaiting or updateExceptionView.
     */
    @Override
    public boolean asWaitingShowing() {
        return loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Stores the code that handleExceptionBtnClick acts on, without touching any view.
     */
    @Override
    public void setType(int type) {
        exceptionType = type;
    }

    /**
     * Shows only the light error strip, leaving the pager and QR layout as they are; its refresh
     * icon hides it again.
     */
    public void showLightException() {
        lightExceptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the whole list: it clears the cache and fragments, then builds one image fragment
     * per entry, passing the entry as the serializable "coupon" argument. Finally it resets the
     * pager and indicators to the first page.
     */
    public void setCoupons(List<CouponListOrIconBody> couponList) {
        qrCodeCache.clear();
        imgFragments.clear();
        publicImage.setVisibility(View.GONE);
        couponPager.setVisibility(View.VISIBLE);
        // The continue-buying bar shows only for a single entry whose count is 1; one entry with
        // count 3, or two entries, hide it.
        if (couponList.size() == 1 && couponList.get(0).getCouponCount() == 1){
            goonBuyLayout.setVisibility(View.VISIBLE);
        } else {
            goonBuyLayout.setVisibility(View.GONE);
        }
        for (CouponListOrIconBody couponListBody : couponList) {
            JalrodexCouponImgFragment imgFragment = new JalrodexCouponImgFragment();
            Bundle args = new Bundle();
            args.putSerializable("coupon", couponListBody);
            imgFragment.setArguments(args);
            imgFragments.add(imgFragment);
        }
        pagerAdapter.setFragments(imgFragments);

        indicatorGroup.removeAllViews();
        // Indicators are built only for two or more coupons: one 6 dp dot per page with 2 dp side
        // margins, not clickable, so they only follow the pager. A single coupon leaves the group
        // empty.
        if (imgFragments.size() > 1) {
            indicatorGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgFragments.size(); i++) {
                RadioButton radioButton = new RadioButton(fragment.getContext());
                radioButton.setClickable(false);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.take_bus_vp_indicator);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        (int) DisplayUtil.dp2Px(fragment.getContext(), 6), (int) DisplayUtil.dp2Px(fragment.getContext(), 6));
                layoutParams.setMargins(
                        (int) DisplayUtil.dp2Px(fragment.getContext(), 2), 0, (int) DisplayUtil.dp2Px(fragment.getContext(), 2), 0);
                indicatorGroup.addView(radioButton, layoutParams);
            }
            int id = indicatorGroup.getChildAt(0).getId();
            indicatorGroup.check(id);
        }
        // currentPosition is also set directly, because the pager may not report a selection when
        // it is already on page 0.
        couponPager.setCurrentItem(0);
        currentPosition = 0;
    }

    /**
     * Swaps the pager for one image loaded through ImgLoadTask with a default placeholder. A tap
     * opens the web activity only when url is non-empty.
     */
    public void showCouponImage(String img, final String url) {
        publicImage.setVisibility(View.VISIBLE);
        couponPager.setVisibility(View.GONE);
        ImgLoadTask.loadImage(fragment, img, publicImage, R.drawable.img_coupon_default);
        publicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != url && !TextUtils.isEmpty(url)){
                    JalrodexWebActivity.start(fragment.getActivity(), "欢迎使用", url);
                }
            }
        });
    }

    /**
     * Decides from the account's pay configuration whether a QR can be requested. An empty config
     * shows code 13 and clears the stored mode and card id. Config "1" shows 15 when the payment
     * status is "2", and config "2" shows 11 when the agent channel is "0"; in the remaining "1"
     * or "2" cases the fragment's next action runs. Any other non-empty value is only stored.
     */
    public void handlePayConfig(AccountInfoBody accountInfoBody) {
        String paymentConfig = accountInfoBody.getPayConf();
        if (TextUtils.isEmpty(paymentConfig)) {
            dismissWaiting();
            // 未设置支付方式
            updateExceptionView(13);
            PayPreferences.getInstance(PublicApplication.getApplication()).setPayModeAndCardId("", "");
        } else {
            // Stored before branching, so the mode and card id are saved even when an error is
            // then shown.
            PayPreferences.getInstance(PublicApplication.getApplication()).setPayModeAndCardId(paymentConfig, accountInfoBody.getEcardNo());
            PayPreferences.getInstance(PublicApplication.getApplication()).setSelfCardLastPayMode(paymentConfig);
            if ("1".equals(paymentConfig)) {
                if ("2".equals(accountInfoBody.getPaymentStat())) {
                    dismissWaiting();
                    updateExceptionView(15);
                } else {
                    fragment.handleNextAction();
                }
            } else if ("2".equals(paymentConfig)) {
                if ("0".equals(accountInfoBody.getAgentChannel())) {
                    dismissWaiting();
                    updateExceptionView(11);
                } else {
                    fragment.handleNextAction();
                }
            }
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setNoLoginVisibility(int visibility) {
        noLoginLayout.setVisibility(visibility);
    }

    /**
     * Used when a load fails softly: the spinner goes away and the light error strip with its
     * refresh icon appears.
     */
    @Override
    public void dismissWaitingAndShowLightException() {
        dismissWaiting();
        showLightException();
    }

    /**
     * Called before a cached redraw; together with onCouponQrCodeGenComplete it brackets the time
     * that sliding is locked.
     */
    @Override
    public void onCouponQrCodeGenStart() {
        couponPager.setmCanSlide(false);
    }

    @Override
    public void onCouponQrCodeGenComplete() {
        couponPager.setmCanSlide(true);
    }
}
