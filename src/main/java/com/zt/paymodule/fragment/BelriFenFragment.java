/*
 * Shows a riding QR code for the gold card and flips the card between the code view and a detail
 * view of balance or payment channel. Lifecycle and click handlers ask BelriFenPresenter for
 * account info or a new code, and the presenter answers through the View callbacks (showQrCode,
 * setAccountInfo and the show* error methods). Each callback records its outcome in errorState,
 * which later decides what the retry button does, which panel a flip hides, and whether
 * auto-refresh may run. A Handler built in onCreateView runs a 3 s refresh cooldown and a 60 s
 * auto-regeneration chain. Data loads lazily, once both the view exists and the page is visible.
 */
package com.zt.paymodule.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrifen.lib.model.body.AccountInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BelriFenBalanceActivity;
import com.zt.paymodule.activity.BelriFenPayAgentActivity;
import com.zt.paymodule.activity.BelriFenPayModeActivity;
import com.zt.paymodule.activity.BelriFenRechargeActivity;
import com.zt.paymodule.activity.BelriFenTransactionListActivity;
import com.zt.paymodule.activity.BelriFenWithDrawResultActivity;
import com.zt.paymodule.activity.RealNameActivity;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.activity.JalrodexCardPackActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.contract.BelriFenContract;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.presenter.BelriFenPresenter;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.NetStateCheck;
import com.zt.publicmodule.core.net.bean.JalrodexBaseAd;
import com.zt.publicmodule.core.util.AppInfoUtil;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.CenterAlignImageSpan;
import com.zt.publicmodule.core.widget.DialogWaiting;

import github.alex.utils.DisplayUtil;

/**
 * Describe: 金码生码Fragment
 */
public class BelriFenFragment extends Fragment implements
        TakeBusNewActivity.FragmentCanRefreshCard, BelriFenContract.View {
    private static final String TAG = BelriFenFragment.class.getSimpleName();
    /**
     * Lazy-load flags. loadDataIfVisible sets isDataLoaded, and onDestroyView resets both so that
     * a rebuilt view loads again.
     */
    protected boolean isViewCreated = false;
    protected boolean isDataLoaded = false;

    // 正常显示二维码
    private static final int STATE_QR_CODE = 0;
    // 异常状态
    private static final int ERR_NO_REAL_NAME = 1;        // 未实名认证
    private static final int ERR_PAY_FAILED = 2;          // 支付失败
    private static final int ERR_PAY_GEN_CODE_FAILED = 3; // 生码失败
    private static final int ERR_NOT_ENOUGH_BALANCE = 4;  // 余额不足
    private static final int ERR_NO_GET_CARD = 5;         // 没有领卡
    private static final int ERR_NO_REGISTER = 6;         // 没有开通
    private static final int ERR_REFUND_STATUS = 7;       // 余额退款中
    private static final int ERR_NET_GEN_CODE_FAILED = 8; // 网络问题
    /**
     * Starts at ERR_PAY_GEN_CODE_FAILED, so until showQrCode runs the fragment counts as not
     * showing a code. While it does, refreshQrCode and autoGenTask skip regeneration, and a flip
     * toggles exceptionLayout rather than qrCodeLayout.
     */
    private int errorState = 3;
    /**
     * Toggled only at the midpoint of the flip, in firstRotateAnim's end listener. Generation
     * results and the follow-up request after a flip branch on it.
     */
    private boolean isQrCodeMode = true; // 二维码模式/详情模式

    private LinearLayout container;
    private TextView cardNameText;
    private TextView cardNoText;
    private TextView payModeText;
    private ImageView translateView;
    private ImageView openCardPackIcon;

    private LinearLayout exceptionLayout;
    private TextView errMsgText;
    private TextView errMsgTipsText;
    private Button retryButton;
    private TextView refreshCardText;

    private LinearLayout qrCodeLayout;
    private ImageView qrCodeImage;
    private TextView refreshQrCodeText;

    private RelativeLayout selfCardDetailLayout;
    private TextView cardTitleText;
    private TextView cardDetailText;
    private TextView cardTipsText;

    private LinearLayout tab1Layout;
    private ImageView tab1Icon;
    private TextView tab1Text;
    private LinearLayout tab2Layout;
    private ImageView tab2Icon;
    private TextView tab2Text;
    private LinearLayout tab3Layout;
    private ImageView tab3Icon;
    private TextView tab3Text;
    private LinearLayout tab4Layout;
    private ImageView tab4Icon;
    private TextView tab4Text;

    private Button showQrCodeButton;
    private LinearLayout adLayout;
    private TextView topAdText;
    private ImageView closeAdIcon;

    /**
     * The two halves of the card flip, both targeting container. The first half ends by swapping
     * panels and then starts the second half.
     */
    private AnimatorSet firstRotateAnim, secondRotateAnim;

    private AccountInfoBody accountInfo;
    private String payMode;
    private BelriFenContract.Presenter presenter;
    private DialogWaiting loadingDialog;
    private AlertDialog alertDialog;
    /**
     * Built lazily by initAutoGenTask and then reused, so handler.removeCallbacks in showQrCode
     * always matches the pending instance.
     */
    protected Runnable autoGenTask;
    protected Runnable enableRefreshTask;
    /**
     * Created in onCreateView. showQrCode posts to it without a null check, so codes must not
     * arrive before the view exists.
     */
    Handler handler;
    private boolean isPendingLoad = true;

    private int REQUEST_REAL_NAME = 0;
    private int REQUEST_RECHARGE = 10;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted by startRefreshCooldown after a code is shown. It makes the image and the refresh
        // label tappable again and restores their prompt text.
        enableRefreshTask = new Runnable() {
            @Override
            public void run() {
                qrCodeImage.setClickable(true);
                refreshQrCodeText.setClickable(true);
                refreshQrCodeText.setText("点击刷新");
            }
        };
        presenter = new BelriFenPresenter(this);
        // Cached pay mode; onPayModeClick and onBalanceClick switch on it until setAccountInfo
        // replaces it.
        payMode = WbusPreferences.getInstance().getBelriFenPayConf();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The dialog is built before initView because initView ends in setCardInfo. Callbacks then
        // rely on the dialog already existing.
        loadingDialog = DialogWaiting.build(getActivity());
        View contentView = inflater.inflate(R.layout.fragment_golden_code, container, false);
        initView(contentView);
        handler = new Handler();
        isViewCreated = true;
        // Passing false here fetches only account info. When the page is already visible at
        // creation, code generation comes from onResume instead.
        loadDataIfVisible(false);
        return contentView;
    }

    /**
     * 加载数据，需要在setUserVisibleHint和onCreateView都调用一次
     */
    private void loadDataIfVisible(boolean isUserHint) {
        // Both conditions must hold, whatever order they arrive in. For example, if
        // setUserVisibleHint(true) comes before onCreateView, that call does nothing, and
        // onCreateView later performs the load with isUserHint false.
        if (isViewCreated && getUserVisibleHint()) {
            if (!isDataLoaded) {
                fetchData(isUserHint);
            }
            // Set even when the load was skipped as already done. Each view instance therefore
            // fetches at most once.
            isDataLoaded = true;
        }
    }

    /**
     * 请求接口数据
     */
    private void fetchData(boolean isUserHint) {
        presenter.getAccountInfo(false);
        // Only a visibility change (a page swipe) also generates a code, behind the loading dialog
        // that showQrCode or a failure callback dismisses.
        if (isUserHint) {
            showLoading();
            presenter.riseRidingCode();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadDataIfVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新开始生码
        if (isQrCodeMode) {
            // In QR mode the dialog closes when the code or error callback arrives. In detail mode
            // setAccountInfo closes it, because isQrCodeMode is false there.
            showLoading();
            presenter.riseRidingCode();
        } else {
            // 进度在详情中时，不用重新生码，刷新账户信息即可
            showLoading();
            presenter.getAccountInfo(false);
        }
    }

    /**
     * Order matters. initAnimators and initCameraDistance need container, which is looked up
     * first. refreshCardInfo runs last because setCardInfo writes into most of the views found
     * here.
     */
    private void initView(View rootView) {
        container = rootView.findViewById(R.id.ll_container);
        cardNameText = rootView.findViewById(R.id.tv_card_name);
        cardNoText = rootView.findViewById(R.id.tv_card_no);
        payModeText = rootView.findViewById(R.id.tv_pay_mode);
        translateView = rootView.findViewById(R.id.iv_translate_view);
        // Tapping this icon starts the same two-stage flip as showQrCodeButton.
        translateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstRotateAnim.start();
            }
        });
        openCardPackIcon = rootView.findViewById(R.id.iv_open_card_pack);
        openCardPackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalrodexCardPackActivity.start(getActivity());
            }
        });

        exceptionLayout = rootView.findViewById(R.id.rl_take_bus_exception);
        errMsgText = rootView.findViewById(R.id.tv_err_msg);
        errMsgTipsText = rootView.findViewById(R.id.tv_err_msg_tips);
        retryButton = rootView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
        refreshCardText = rootView.findViewById(R.id.tv_refresh_card);

        qrCodeLayout = rootView.findViewById(R.id.rl_take_bus_qrcode);
        qrCodeImage = rootView.findViewById(R.id.iv_qrcode);
        refreshQrCodeText = rootView.findViewById(R.id.tv_refresh_qrcode);
        refreshQrCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label stays unclickable until enableRefreshTask runs, and only a successful
                // showQrCode posts that task. After a failed generation the label stays disabled
                // until the next shown code.
                refreshQrCodeText.setClickable(false);
                showLoading();
                presenter.riseRidingCode();
            }
        });
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the label above. The image becomes tappable again only after the next
                // successful showQrCode plus its 3000 ms cooldown.
                qrCodeImage.setClickable(false);
                showLoading();
                presenter.riseRidingCode();
            }
        });

        selfCardDetailLayout = rootView.findViewById(R.id.rl_self_card_detail);
        cardTitleText = rootView.findViewById(R.id.tv_card_title);
        cardDetailText = rootView.findViewById(R.id.tv_card_detail);
        cardTipsText = rootView.findViewById(R.id.tv_card_tips);

        tab1Layout = rootView.findViewById(R.id.ll_tab1);
        tab1Icon = rootView.findViewById(R.id.iv_tab1);
        tab1Text = rootView.findViewById(R.id.tv_tab1);
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayModeClick();
            }
        });
        tab2Layout = rootView.findViewById(R.id.ll_tab2);
        tab2Icon = rootView.findViewById(R.id.iv_tab2);
        tab2Text = rootView.findViewById(R.id.tv_tab2);
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBalanceClick();
            }
        });
        tab3Layout = rootView.findViewById(R.id.ll_tab3);
        tab3Icon = rootView.findViewById(R.id.iv_tab3);
        tab3Text = rootView.findViewById(R.id.tv_tab3);
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardDescClick();
            }
        });
        tab4Layout = rootView.findViewById(R.id.ll_tab4);
        tab4Icon = rootView.findViewById(R.id.iv_tab4);
        tab4Text = rootView.findViewById(R.id.tv_tab4);
        // Forced visible here, and setCardInfo forces it visible again for every pay mode.
        tab4Layout.setVisibility(View.VISIBLE);
        tab4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayModeListClick();
            }
        });
        showQrCodeButton = rootView.findViewById(R.id.btn_show_qrcode);
        showQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFlipAnimation();
            }
        });


        initAnimators();
        initCameraDistance();
        adLayout = rootView.findViewById(R.id.ll_ad);
        topAdText = rootView.findViewById(R.id.tv_top_ad);
        closeAdIcon = rootView.findViewById(R.id.iv_take_bus_close_ad);
        initAdBanner();
        refreshCardInfo();
    }

    private void initAdBanner() {
        closeAdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.GONE);
            }
        });
        // With no stored ad config at all, the banner keeps its layout-defined visibility and gets
        // no click action. With config present but no take-bus ad, it is hidden.
        if (SharePrefUtil.getJalrodexAd() != null) {
            final JalrodexBaseAd ad = SharePrefUtil.getJalrodexAd().getTakeBusCardAd();
            if (ad != null) {
                topAdText.setText(ad.getTitle());
                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uri.parse or startActivity can throw, for example when no app handles
                        // the link. The click then only logs the stack trace.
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
    }

    /**
     * Both sets are inflated from resources and share container as their target. A flip is
     * firstRotateAnim, then the panel swap in its end listener, then secondRotateAnim.
     */
    private void initAnimators() {
        firstRotateAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.take_bus_rotate_fir);
        secondRotateAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.take_bus_rotate_sec);
        firstRotateAnim.setTarget(container);
        secondRotateAnim.setTarget(container);
        firstRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Visibility is computed from the value before the toggle below. Leaving QR mode
                // hides the code or error panel and shows the detail panel, and returning reverses
                // that. errorState decides whether the code or the error panel takes part.
                if (errorState == STATE_QR_CODE) {
                    qrCodeLayout.setVisibility(isQrCodeMode ? View.GONE : View.VISIBLE);
                } else {
                    exceptionLayout.setVisibility(isQrCodeMode ? View.GONE : View.VISIBLE);
                }
                selfCardDetailLayout.setVisibility(isQrCodeMode ? View.VISIBLE : View.GONE);
                isQrCodeMode = !isQrCodeMode;
                if (isQrCodeMode) {
                    // The icon shows the mode the next flip will switch to: the detail icon while
                    // the code is up, the QR icon while details are up.
                    translateView.setImageResource(R.drawable.ic_transfer_detail);
                } else {
                    translateView.setImageResource(R.drawable.ic_transfer_qrcode);
                }
                secondRotateAnim.start();
            }
        });
        secondRotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 显示二维码时要重新生码
                if (isQrCodeMode) {
                    showLoading();
                    presenter.riseRidingCode();
                }else {
                    presenter.getAccountInfo(false);
                }
            }
        });
    }

    /**
     * 设置摄像头距离
     */
    private void initCameraDistance() {
        // The camera distance scales with screen density. For example, density 3.0 gives
        // 3,000,000. A large camera distance flattens the perspective of the 3D rotation so the
        // card does not appear to swing out of the screen mid-flip.
        float scale = getActivity().getResources().getDisplayMetrics().density * 1000000;
        container.setCameraDistance(scale);
    }

    /**
     * 按钮功能复用
     */
    private void onRetryClick() {
        // The single retry button is reused. The last show* callback sets both its label and
        // errorState, and this switch maps that state to the action. STATE_QR_CODE has no case, so
        // a tap in that state does nothing.
        switch (errorState) {
            case ERR_PAY_FAILED:
                startActivity(new Intent(getActivity(), BelriFenTransactionListActivity.class));
                break;
            case ERR_PAY_GEN_CODE_FAILED:
                // Offline only produces a toast. The regeneration request still goes out, and its
                // failure callback then sets the panel again.
                if (!NetStateCheck.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast("网络未连接");
                }
                showLoading();
                presenter.riseRidingCode();
                break;
            case ERR_NET_GEN_CODE_FAILED:
                if (!NetStateCheck.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast("网络未连接");
                }
                showLoading();
                presenter.riseRidingCode();
                break;
            case ERR_REFUND_STATUS:
                startActivity(new Intent(getContext(), BelriFenWithDrawResultActivity.class));
                break;
            case ERR_NOT_ENOUGH_BALANCE:
                // The balance-too-low state only shows a toast here; it does not open a recharge
                // page.
                ToastUtils.showToast("服务升级中");
                break;
            case ERR_NO_REAL_NAME:
                goRealNameAuth();
                break;
            case ERR_NO_REGISTER:
                presenter.registerBelriFen();
                break;
            case ERR_NO_GET_CARD:
                presenter.receiveGoldenCard();
                break;
        }
    }

    /**
     * 处理待跳转实名认证逻辑
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_REAL_NAME is 0, the code goRealNameAuth starts RealNameActivity with. A success
        // immediately requests a new code.
        if (requestCode == REQUEST_REAL_NAME) {
            // Success is judged only by the result code RealNameActivity.RESULT_REAL_NAME_OK. Any other
            // code, including a back press, shows the failure toast.
            if (resultCode == RealNameActivity.RESULT_REAL_NAME_OK) {
                ToastUtils.showToast("实名认证成功");
                showLoading();
                presenter.riseRidingCode();
            } else {
                ToastUtils.showToast("实名认证失败");
            }
        } else if (requestCode == REQUEST_RECHARGE) {

        }
    }

    /**
     * 执行翻转动画
     */
    private void playFlipAnimation() {
        firstRotateAnim.start();
    }

    /**
     * The pay-mode tab opens a different page depending on the cached payMode. Without a network
     * it stops after the toast.
     */
    private void onPayModeClick() {
        if (!NetStateCheck.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        // The values "0" and "6" are the only ones handled; a null payMode goes to default.
        switch (String.valueOf(payMode)) {
            case "0":
                // Started for a result under REQUEST_RECHARGE, but onActivityResult takes no
                // action for that code.
                startActivityForResult(new Intent(getActivity(), BelriFenRechargeActivity.class), REQUEST_RECHARGE);
                break;
            case "6":
                startActivity(new Intent(getActivity(), BelriFenPayAgentActivity.class));
                break;
            default:
                Log.e(TAG, "mCurrentPayMode is null");
                break;
        }
    }

    /**
     * 余额明细
     */
    private void onBalanceClick() {
        if (!NetStateCheck.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        // The balance page is offered only for pay mode "0". It receives whatever cardDetailText
        // currently shows. For example, with balance "12.50" the extra is "12.50", but while a
        // refund is pending it is the refund text that setCardInfo wrote.
        if ("0".equals(payMode)) {
            Intent balanceIntent = new Intent(getActivity(), BelriFenBalanceActivity.class);
            balanceIntent.putExtra("balance", cardDetailText.getText().toString());
            startActivity(balanceIntent);
        } else {
            Toast.makeText(getActivity(), "暂不支持", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 卡片说明
     */
    private void onCardDescClick() {
        // Opens the card-description page in the in-app web view under a fixed title. It needs no
        // network check here.
        JalrodexWebActivity.start(getActivity(), "卡片说明",
                "https://h.cardservice.example//allapp/cardExp.html?appKey=YOUR_APP_KEY&channel=4");
    }

    /**
     * 扣款模式
     */
    private void onPayModeListClick() {
        if (!NetStateCheck.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        Intent activityIntent = new Intent(getActivity(), BelriFenPayModeActivity.class);
        startActivity(activityIntent);
    }

    /**
     * Reads the pay mode from preferences rather than the payMode field. setAccountInfo writes
     * preferences first, so both agree after a fetch. Before any account info arrives the balance
     * shown is "0.00". Modes other than "0" and "6" get only the shared parts: pay-mode badge,
     * refund override and tab 4.
     */
    @Override
    public void setCardInfo() {
        if (isNotAttached()) {
            return;
        }
        String payMode = WbusPreferences.getInstance().getBelriFenPayConf();
        String balance = "0.00";
        if (accountInfo != null) {
            balance = accountInfo.getBalance();
        }
        payModeText.setVisibility(View.VISIBLE);
        payModeText.setText(R.string.take_bus_mode_store);
        payModeText.setBackgroundResource(R.drawable.bg_change_pay_mode_recharge);
        if (TextUtils.equals(payMode, "0")) {
            cardNameText.setText(PublicApplication.getApplication().getString(R.string.card_name));
            // The card number is filled only when at least one channel-4 card is known, taking the
            // first. Otherwise cardNoText keeps its previous text.
            if (TakeBusCardManager.getInstance().getChannel4Cards().size() > 0) {
                cardNoText.setText(getString(R.string.take_bus_card_no,
                        ((BusCard) TakeBusCardManager.getInstance().getChannel4Cards().get(0)).getCardNo()));
            }
            cardTitleText.setText(R.string.take_bus_card_balance);
                cardTipsText.setText(R.string.take_bus_self_card_balance_tips);
                cardDetailText.setText(balance);
                tab1Icon.setImageResource(R.drawable.ic_take_bus_recharge);
                tab1Text.setText(R.string.take_bus_self_card_recharge);
                tab2Icon.setImageResource(R.drawable.ic_take_bus_balance_detail);
                tab2Text.setText(R.string.take_bus_self_card_balance_detail);
                tab3Icon.setImageResource(R.drawable.ic_take_bus_card_des);
                tab3Text.setText(R.string.take_bus_self_card_card_des);

        } else if (TextUtils.equals(payMode, "6")) {
            cardNameText.setText(PublicApplication.getApplication().getString(R.string.card_name));
            cardTitleText.setText("扣款渠道");
            // The two leading spaces matter. The image span replaces character 0, and character 1
            // stays as a gap before the channel name.
            SpannableString spannableString = new SpannableString("  招行一网通");
            Drawable drawable = getResources().getDrawable(R.drawable.channelid_4);
            // The icon is drawn 27 × 27 dp so the span has a fixed size inside the text line.
            drawable.setBounds(0, 0,
                    (int)DisplayUtil.dp2Px(getActivity(),27f),
                    (int)DisplayUtil.dp2Px(getActivity(),27f));
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardDetailText.setText(spannableString);
            cardTipsText.setText("系统将根据您的扣款渠道进行自动扣款");
            tab1Icon.setImageResource(R.drawable.ic_take_bus_pay_channel);
            tab1Text.setText(R.string.take_bus_self_card_pay_channel);
            tab2Icon.setImageResource(R.drawable.ic_take_bus_pay_order);
            tab2Text.setText(R.string.take_bus_self_card_pay_order);
            tab3Icon.setImageResource(R.drawable.ic_take_bus_card_des);
            tab3Text.setText(R.string.take_bus_self_card_card_des);
        }
        // A refund status of "1" overrides the title, tip and detail written by either mode branch
        // above, so it must stay after them.
        if (accountInfo != null && "1".equals(accountInfo.getRefundStatus())) {
            cardTitleText.setText("账户状态");
            cardTipsText.setText("余额退款中,暂时不能生码");
            cardDetailText.setText("余额退款中");
        }
        tab4Icon.setImageResource(R.drawable.ic_golden_code_pay_mode);
        tab4Text.setText( "扣款模式");
        tab4Layout.setVisibility(View.VISIBLE);
    }

    private void refreshCardInfo() {
        setCardInfo();
    }

    /**
     * Called by the hosting activity. It regenerates silently, with no loading dialog, and only
     * while a code is showing normally, so error and detail states are never overwritten.
     */
    @Override
    public void refreshQrCode() {
        Log.d(TAG, "refreshQrCode");
        // 异常状态或者查看卡片详情时禁止自动刷新二维码
        if (errorState == STATE_QR_CODE && isQrCodeMode) {
            presenter.riseRidingCode();
        }
    }

    @Override
    public int getIndex() {
        return 3;
    }

    @Override
    public String getCardType() {
        return "goldCard";
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * A successful code always resets errorState to normal, even in detail mode. There the image
     * is not updated, and flipping back reveals qrCodeLayout and requests a fresh code anyway.
     */
    @Override
    public void showQrCode(String qrcodeString) {
        if (isNotAttached()) return;
        dismissLoading();
        errorState = STATE_QR_CODE;
        if (isQrCodeMode) {
            exceptionLayout.setVisibility(View.GONE);
            // The code is rendered at 220 × 220 dp.
            qrCodeImage.setImageBitmap(QRCodeUtils.createQrBitmap(getContext(), qrcodeString, 220, 220));
            qrCodeLayout.setVisibility(View.VISIBLE);
        }
        // Blocks manual refresh for 3000 ms after each shown code.
        startRefreshCooldown(3000);
        initAutoGenTask();
        // Removing before posting keeps at most one pending auto task. Each shown code restarts
        // the 60 s countdown: a code shown at t=0 and refreshed by hand at t=20 s next regenerates
        // at t=80 s.
        if (autoGenTask != null) {
            handler.removeCallbacks(autoGenTask);
            handler.postDelayed(autoGenTask, 60000L);
        }
    }

    /**
     * Disables both refresh targets and posts enableRefreshTask after interval ms. The null check
     * covers calls made before onCreateView has created the handler.
     */
    protected void startRefreshCooldown(int interval) {
        qrCodeImage.setClickable(false);
        refreshQrCodeText.setClickable(false);
        refreshQrCodeText.setText("已刷新");
        if (handler != null) {
            handler.postDelayed(enableRefreshTask, interval);
        }
    }

    private void initAutoGenTask() {
        if (autoGenTask == null) {
            autoGenTask = new Runnable() {
                @Override
                public void run() {
                    // The chain of autoGenTask, riseRidingCode, showQrCode and a new post stops
                    // here when the fragment is hidden. It resumes only when some other path shows
                    // a new code.
                    if (!isVisible()) {
                        return;
                    }
                    // The task also skips when the app is in the background or an error or detail
                    // panel is up. Because it posts nothing itself, one failed generation ends the
                    // chain as well.
                    if (errorState == STATE_QR_CODE && isQrCodeMode &&
                            AppInfoUtil.isAppForeground(PublicApplication.getApplication())) {
                        // 只有正常显示二维码时，才自动刷新二维码
                        Log.d("goldCode", "startScheduleAutoGen");
                        presenter.riseRidingCode();
                    }
                }
            };
        }
    }

    @Override
    public void setAccountInfo(AccountInfoBody data) {
        // Account info arrives from several requests. In QR mode the loading dialog belongs to the
        // code request, so only detail mode dismisses it here.
        if (isNotAttached()) return;
        if (!isQrCodeMode) {
            // 二维码模式不要关掉Loading
            // 由于接口请求有两个，这里只用到了付款模式、退款中和余额
            dismissLoading();
        }
        accountInfo = data;
        // Pay mode and balance are stored before refreshCardInfo, because setCardInfo reads the
        // pay mode back from preferences.
        String curPayMode = accountInfo.getPayConf();
        WbusPreferences.getInstance().setBelriFenPayConf(curPayMode);
        WbusPreferences.getInstance().setBelriFenBalance(accountInfo.getBalance());
        payMode = curPayMode;
        refreshCardInfo();
    }

    /**
     * Shows the error panel with a real-name prompt, and also opens the confirmation dialog if the
     * page is visible.
     */
    @Override
    public void showNoRealName() {
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_NO_REAL_NAME;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("扫码乘车请先登记实名");
        errMsgTipsText.setText("用户未登记实名");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("实名认证");
        showRealNameDialog();
    }

    /**
     * Unlike the other error states, the tip line is emptied and made INVISIBLE, so it still keeps
     * its space in the layout.
     */
    @Override
    public void showRefundStatus() {
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_REFUND_STATUS;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("您已申请提现,暂无法使用二维码");
        errMsgTipsText.setText("");
        errMsgTipsText.setVisibility(View.INVISIBLE);
        retryButton.setText("查看进度");
    }

    /**
     * Only shown while the page is user-visible. Any dialog held in alertDialog is dismissed
     * first, so the real-name, receive-card and register dialogs never stack. Being
     * non-cancelable, it closes only through its buttons, and cancel does nothing else.
     */
    private void showRealNameDialog() {
        if (getUserVisibleHint()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false)
                    .setMessage("请先完成实名认证")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goRealNameAuth();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // The flags are reset so the next onCreateView loads again, and any open dialog is
        // dismissed so it does not outlive the view.
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The result comes back to onActivityResult under REQUEST_REAL_NAME.
     */
    public void goRealNameAuth() {
        Intent intent = new Intent(getActivity(), RealNameActivity.class);
        startActivityForResult(intent, REQUEST_REAL_NAME);
    }

    @Override
    public void showPayFailed() {
        // The guard is needed because presenter callbacks can arrive after the fragment is
        // detached, and the view and resource calls below would then fail.
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_PAY_FAILED;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("交易存在欠费情况");
        errMsgTipsText.setText("扫码乘车请先重新支付失败订单");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("去支付");
    }

    /**
     * Generation failure only changes the screen in QR mode. In detail mode errorState keeps its
     * previous value, so a later flip uses that earlier state.
     */
    @Override
    public void showFailed() {
        if (isNotAttached()) return;
        dismissLoading();
        // 查看详情模式时不用处理
        if (!isQrCodeMode) {
            return;
        }
        errorState = ERR_PAY_GEN_CODE_FAILED;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("生成公交码失败，请重试");
        errMsgTipsText.setText("请检查网络状态");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("重新生码");
    }

    @Override
    public void showBalanceBelowLimit() {
        // Sets the balance-too-low panel. Its retry button leads only to the toast case in
        // onRetryClick.
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_NOT_ENOUGH_BALANCE;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("您的余额不足,请充值后再使用");
        errMsgTipsText.setText("卡内余额高于5元,才能生成二维码");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("立即充值");
    }

    /**
     * Shows the receive-card error and, when visible, a dialog whose confirm button asks the
     * presenter to issue the card.
     */
    @Override
    public void showNoReceiveCard() {
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_NO_GET_CARD;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("请先领取金码卡");
        errMsgTipsText.setText("用户未领取金码卡");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("去领卡");
        showReceiveCardDialog();
    }

    private void showReceiveCardDialog() {
        if (getUserVisibleHint()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false)
                    .setMessage("请先领取乘车卡")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.receiveGoldenCard();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    @Override
    public void showNoRegister() {
        // This method has an isNotAttached guard, like its siblings. It touches views directly.
        if (isNotAttached()) return;
        dismissLoading();
        errorState = ERR_NO_REGISTER;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("请先开通金码卡");
        errMsgTipsText.setText("用户未开通取金码卡");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("立即开通");
        // The confirm button of this dialog calls presenter.registerBelriFen, the same call the
        // retry button makes in the ERR_NO_REGISTER state.
        showRegisterDialog();
    }


    private void showRegisterDialog() {
        if (getUserVisibleHint()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog.Builder(getContext()).setCancelable(false)
                    .setMessage("请先开通")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.registerBelriFen();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * isAdded is false before attach and after detach. Callbacks use this to skip work that needs
     * getResources or getString, since those throw IllegalStateException when detached.
     */
    private boolean isNotAttached() {
        return !isAdded();
    }

    @Override
    public void showRiseCodeTooFrequent() {
        // Falls back to the last code cached in preferences, which also restarts the cooldown and
        // the 60 s auto task. With nothing cached, the current panel stays as it was.
        if (isNotAttached()) return;
        dismissLoading();
        ToastUtils.showToast("操作过于频繁，请稍后");
        String cachedQrCodeStr = WbusPreferences.getInstance().getBelriFenQrCode();
        if (!TextUtils.isEmpty(cachedQrCodeStr)) {
            showQrCode(cachedQrCodeStr);
        }
    }

    @Override
    public void showNetErr() {
        // Unlike showFailed, this switches to the error panel in detail mode too. The retry button
        // then regenerates the code through ERR_NET_GEN_CODE_FAILED.
        if (isNotAttached()) return;
        dismissLoading();

        errorState = ERR_NET_GEN_CODE_FAILED;
        exceptionLayout.setVisibility(View.VISIBLE);
        qrCodeLayout.setVisibility(View.GONE);
        errMsgText.setText("网络不给力，请稍后再试");
        errMsgTipsText.setText("请检查网络后重试");
        errMsgTipsText.setVisibility(View.VISIBLE);
        retryButton.setText("重试");
    }
}
