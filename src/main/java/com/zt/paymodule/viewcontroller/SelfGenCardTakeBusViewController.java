/*
 * Drives the bus-ride card screen for a self-generated card: it shows the riding QR code, the card
 * panel for the current pay mode, or an error panel. Account data comes in through
 * onAccountInfoLoaded, which stores the pay mode in PayPreferences, redraws the panels through
 * onDestroy, and then either asks the fragment for a new code or shows an error type. The shared
 * field type holds the last error code passed to updateExceptionView. That code decides what the
 * error button does, whether the auto-refresh task may run, and whether recharge is blocked.
 * showSelfQrCode draws each new code, resets type to -1 and schedules the next automatic refresh.
 */
package com.zt.paymodule.viewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;

import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BalanceActivity;
import com.zt.paymodule.activity.PayModeActivity;
import com.zt.paymodule.activity.PayOrderActivity;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.fragment.SelfGenCardTakeBusNewFragment;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.AppInfoUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.CenterAlignImageSpan;

import github.alex.utils.DisplayUtil;

import java.util.List;

public class SelfGenCardTakeBusViewController extends BaseTakeBusViewController<SelfGenCardTakeBusNewFragment> {

    public SelfGenCardTakeBusViewController(SelfGenCardTakeBusNewFragment fragment, View contentView) {
        super(fragment,contentView);
    }

    /**
     * Wires the pay-mode label to the fragment's own openPayMode, not to the private openPayMode
     * below, and sets a fixed logo image.
     */
    @Override
    protected void bindViews(View contentView)
    {
        super.bindViews(contentView);
        payModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.openPayMode();
            }
        });
        logoImage.setImageResource(R.drawable.ic_launcher);
    }

    /**
     * The base class is called first; the task is only created here if autoGenTask is still null,
     * so a task set earlier is kept.
     */
    @Override
    public void initQrcodeAutoGenTask() {
        super.initQrcodeAutoGenTask();
        if (autoGenTask == null) {
            autoGenTask = new Runnable() {
                @Override
                public void run() {
                    // The task skips the refresh unless the fragment is visible, no error is
                    // showing (type is -1), the detail view is closed and the app is in the
                    // foreground. Nothing in run itself posts the task again; showSelfQrCode
                    // reposts it.
                    if (fragment == null || !fragment.isVisible() == true || type != -1
                            || detailShowing == true || !AppInfoUtil.isAppForeground(PublicApplication.getApplication())) {
                        return;
                    }
                    Log.d("alipayInside", "startScheduleAutoGen");
                    fragment.refreshCard();
                }
            };
        }
    }

    /**
     * Stores the code in type, which handleExceptionBtnClick and the auto-refresh task read later.
     * Example: type 14 hides the QR layout, shows the error layout, and labels both buttons with
     * the recharge text. While the detail view is showing, only the texts change and layout
     * visibility is left as it was.
     */
    @Override
    public void updateExceptionView(int type)
    {
        dismissWaiting();
        this.type = type;
        if (detailShowing == false)
        {
            if (type != -1)
            {
                qrcodeLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.VISIBLE);
            } else {
                qrcodeLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setVisibility(View.GONE);
            }
        }

        // Codes 12, 16, 13 and 10 leave showQrcodeButton with whatever text an earlier call set. A
        // code with no case only switches the layouts and changes no text.
        switch (type)
        {
            case -1: // no exception, QR code shown
                showQrcodeButton.setText(R.string.take_bus_self_card_qrcode_take_bus);
                break;
            case 14: // balance not enough
                errorMsgText.setText(R.string.take_bus_balance_not_enough_msg);
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(R.string.take_bus_balance_not_enough_msg_tips);
                retryButton.setText(R.string.recharge_rightnow);
                showQrcodeButton.setText(R.string.recharge_rightnow);
                break;
            case 17: // no account info
                errorMsgText.setText(R.string.take_bus_card_no_account_info);
                retryButton.setText(R.string.take_bus_card_account_info_retry);
                errorTipsText.setVisibility(View.INVISIBLE);
                showQrcodeButton.setText(R.string.take_bus_card_account_info_retry);
                break;
            case 11: // no pay channel
                cardDetailText.setText(R.string.take_bus_self_card_no_channel);
                errorMsgText.setText(R.string.take_bus_no_pay_chanel_msg);
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(R.string.take_bus_no_pay_chanel_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_chanel_btn);
                showQrcodeButton.setText(R.string.take_bus_no_pay_chanel_btn);
                break;
            case 1000: // black list
                errorMsgText.setText(R.string.take_bus_black_list_msg);
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(R.string.take_bus_black_list_msg_tips);
                retryButton.setText(R.string.take_bus_black_list_mode_btn);
                showQrcodeButton.setText(R.string.take_bus_self_card_qrcode_take_bus);
                break;
            case 12: // QR code generation failed
                errorMsgText.setText(R.string.take_bus_qrcode_fail_msg);
                errorTipsText.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                break;
            case 16: // unpaid order
                errorMsgText.setText(R.string.take_bus_had_no_pay_order);
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(R.string.take_bus_had_no_pay_order_tips);
                retryButton.setText(R.string.take_bus_had_no_pay_order_btn);
                break;
            case 13: // no pay mode
                errorMsgText.setText(R.string.take_bus_no_pay_mode_msg);
                errorTipsText.setVisibility(View.VISIBLE);
                errorTipsText.setText(R.string.take_bus_no_pay_mode_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_mode_btn);
                break;
            case 10: // not logged in
                errorMsgText.setText(R.string.take_bus_not_login_msg);
                errorTipsText.setVisibility(View.INVISIBLE);
                retryButton.setText(R.string.take_bus_not_login_btn);
                break;
            case 15: // payment exception
                errorMsgText.setText(R.string.pay_exception_three);
                retryButton.setText(R.string.check_progress);
                errorTipsText.setVisibility(View.INVISIBLE);
                showQrcodeButton.setText(R.string.check_progress);
                break;

        }
    }

    /**
     * Acts on the type stored by the last updateExceptionView call. When type is -1, or any code
     * not listed, the click does nothing.
     */
    @Override
    public void handleExceptionBtnClick() {
        switch (type)
        {
            case 17:
                fragment.refreshAccountInfo();
                break;
            case 1000:
                onTranslateClicked();
                break;
            case 14:
                openRecharge();
                break;
            case 16:
                openTakeBusRecord();
                break;
            case 11:
                openNoPassPay();
                break;
            case 13:
                openPayMode();
                break;
            case 10:
                startLoginActivity();
                break;

            case 15:
                openWithdrawResult();
                break;
            case 12:
            {
                fragment.refreshCard();
            }
                break;
        }
    }

    /**
     * Opens the in-app web activity with a fixed title and URL, passed as the "title" and "url"
     * extras.
     */
    public void onTranslateClicked() {
        Intent intent = new Intent(activity, JalrodexWebActivity.class);
        intent.putExtra("title", "意见反馈");
        intent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=TENANT_ID_PLACEHOLDER&scene=SCENE_ID_PLACEHOLDER");
        activity.startActivity(intent);
    }

    /**
     * An empty value or "0" is treated as having no pay channel and shows error 11. Other values
     * that are not "1" or "2" only set the no-channel text and do not change the error state.
     */
    public void updatePayChannel(String payChannel)
    {
        if (TextUtils.isEmpty(payChannel) ||  "0".equals(payChannel))
        {
            updateExceptionView(11);
        } else if ("1".equals(payChannel))
        {
            // The first character of the string resource is replaced by the channel icon, so the
            // resource must be at least one character long for setSpan(0, 1) to be valid.
            SpannableString ss = new SpannableString(getStringById(R.string.take_bus_card_pay_chanel_apli));
            Drawable d = fragment.getResources().getDrawable(R.drawable.ali_pay_icon);
            // The icon is sized to a 27dp square through DisplayUtil.dp2Px, so it is the same size
            // on screens of any density.
            d.setBounds(0, 0, (int)DisplayUtil.dp2Px(activity,27), (int)DisplayUtil.dp2Px(activity,27));
            ImageSpan span = new CenterAlignImageSpan(d);
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardDetailText.setText(ss);
        } else if ("2".equals(payChannel))
        {
            SpannableString ss = new SpannableString(fragment.getString(R.string.take_bus_card_pay_chanel_wx));
            Drawable d = fragment.getResources().getDrawable(R.drawable.wx_pay_icon);
            d.setBounds(0, 0, (int)DisplayUtil.dp2Px(activity, 27), (int)DisplayUtil.dp2Px(activity, 27));
            ImageSpan span = new CenterAlignImageSpan(d);
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardDetailText.setText(ss);
        } else
        {
            cardDetailText.setText(R.string.take_bus_self_card_no_channel);
        }
    }

    /**
     * Sets up the card panel for pay mode "2": the channel title, with tabs for password-free
     * payment, pay orders and a card description page. Tab visibility is not changed here, so the
     * tabs keep the state an earlier showBalanceView call left them in.
     */
    private void initCameraDistance()
    {

        cardTitleText.setText(R.string.take_bus_card_channel);
        cardTipsText.setText(R.string.take_bus_self_card_pay_mmode_tips);
        tabImage1.setImageResource(R.drawable.ic_take_bus_pay_channel);
        tabText1.setText(R.string.take_bus_self_card_pay_channel);
        tabImage2.setImageResource(R.drawable.ic_take_bus_pay_order);
        tabText2.setText(R.string.take_bus_self_card_pay_order);
        tabImage3.setImageResource(R.drawable.ic_take_bus_card_des);
        tabText3.setText(R.string.take_bus_self_card_card_des);
        // Uses 17 for the channel text, smaller than the 30 that showBalanceView uses for a
        // balance amount.
        cardDetailText.setTextSize(17);
        tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoPassPay();
            }
        });

        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayOrder();
            }
        });

        tabLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(JalrodexPayConstant.CARD_EXPLAIN_EXP2_URL);
            }
        });
        // The fragment is then asked to load the agent channel; the channel label in
        // cardDetailText is set through updatePayChannel.
        fragment.loadAgentChannel();

    }
    /**
     * Sets up the card panel for pay mode "1": a balance figure with recharge, balance detail and
     * card description tabs. The fourth tab gets an icon and text but is left invisible.
     */
    public void showBalanceView(String balance) {
        cardTitleText.setText(R.string.take_bus_card_balance);
        cardTipsText.setText(R.string.take_bus_self_card_balance_tips);
        tabLayout1.setVisibility(View.VISIBLE);
        tabLayout2.setVisibility(View.VISIBLE);
        tabLayout3.setVisibility(View.VISIBLE);
        tabLayout4.setVisibility(View.INVISIBLE);
        tabImage1.setImageResource(R.drawable.ic_take_bus_recharge);
        tabText1.setText(R.string.take_bus_self_card_recharge);
        tabImage2.setImageResource(R.drawable.ic_take_bus_balance_detail);
        tabText2.setText(R.string.take_bus_self_card_balance_detail);
        tabImage3.setImageResource(R.drawable.ic_take_bus_card_des);
        tabText3.setText(R.string.take_bus_self_card_card_des);
        tabImage4.setImageResource(R.drawable.ic_take_bus_auto_recharge);
        tabText4.setText(R.string.take_bus_self_card_auto_recharge);
        cardDetailText.setTextSize(30);
        cardDetailText.setText(balance);
        // Clears any channel icon a previous panel drew on cardDetailText, since the same view
        // shows either the balance or the channel.
        cardDetailText.setCompoundDrawables(null, null, null, null);


        tabLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // black-listed users may not recharge
                if (type == 1000)
                {
                    ToastUtils.showToast(R.string.take_bus_black_list_charge_tips);
                } else {
                    openRecharge();
                }
            }
        });

        tabLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBalance();
            }
        });


        tabLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(JalrodexPayConstant.CARD_EXPLAIN_EXP1_URL);
            }
        });

    }

    /**
     * Refreshes the pay-mode button from the stored mode, then fills in the card name and number.
     * It uses the cached channel-3 card list first (its first element), or else loads the list and
     * takes the first card whose channel id is 3.
     */
    private void initAnimators() {
        updatePayModeButton(PayPreferences.getInstance(getHostActivity()).getPayMode());

        if (TakeBusCardManager.getInstance().getChannel3Cards() != null && TakeBusCardManager.getInstance().getChannel3Cards().size() > 0)
        {
            cardNameText.setText(getStringById(R.string.card_name));
            cardNoText.setText(getStringWithArgs(R.string.take_bus_card_no, TakeBusCardManager.getInstance().getChannel3Cards().get(0).getCardNo()));
        } else
        {
            TakeBusCardManager.getInstance().loadCardList(new TakeBusCardManager.GetCardListListener() {
                @Override
                public void onGetCardListSuc(List<BusCard> list) {
                    if (list != null && list.size() > 0)
                    {
                        for (BusCard busCard : list)
                        {
                            if (busCard.getChannelId() == 3)
                            {
                                cardNameText.setText(getStringById(R.string.card_name));
                                cardNoText.setText(getStringWithArgs(R.string.take_bus_card_no, busCard.getCardNo()));
                                break;
                            }
                        }
                    }
                }

                // A failed load is ignored, so the card name and number keep their earlier text.
                @Override
                public void onGetCardListFail(String ret) {

                }
            });
        }
    }

    /**
     * Mode "1" shows the balance panel with an empty amount and mode "2" shows the channel panel;
     * any other stored mode leaves the panel as it is.
     */
    private void dispatchPayMode() {
        String payMode = PayPreferences.getInstance(activity).getPayMode();
        if ("1".equals(payMode))
        {
            showEmptyBalance();
        } else if ("2".equals(payMode))
        {
            initCameraDistance();
        }
    }

    /**
     * Redraws the card area from the stored pay mode: first the button and card number, then the
     * panel for that mode. onAccountInfoLoaded calls it both before and after it writes the new
     * mode.
     */
    @Override
    public void onDestroy()
    {
        initAnimators();
        dispatchPayMode();
    }

    private void showEmptyBalance() {
        showBalanceView("");
    }


    private String getStringWithArgs(int resId, String modify)
    {
        return fragment.getString(resId, modify);
    }

    private String getStringById(int resId)
    {
        return fragment.getString(resId);
    }

    private Activity getHostActivity()
    {
        return fragment.getActivity();
    }

    /**
     * The no-pass and pay-order screens are started from the host activity, so their results go to
     * the activity, not the fragment. Every screen opened here uses request code 1001.
     */
    private void openNoPassPay()
    {
        Intent intent = new Intent(getHostActivity(), PayWithNoPassActivity.class);
        getHostActivity().startActivityForResult(intent, 1001);
    }

    private void openPayOrder()
    {
        Intent intent  = new Intent(getHostActivity(), PayOrderActivity.class);
        getHostActivity().startActivityForResult(intent, 1001);
    }

    private void openPayMode()
    {
        Intent intent = new Intent(getHostActivity(), PayModeActivity.class);
        startActivityForResultSafe(intent, 1001);
    }

    private void openRecharge()
    {
        Intent intent = new Intent(getHostActivity(), RechargeActivity.class);
        startActivityForResultSafe(intent, 1001);
    }

    /**
     * The two true flags are passed to the withdraw-result screen as extras.
     */
    private void openWithdrawResult()
    {
        Intent intent = new Intent(getHostActivity(), WithDrawResultActivity.class);
        intent.putExtra("isApplied", true);
        intent.putExtra("isFromRide", true);
        startActivityForResultSafe(intent, 1001);
    }

    private void openBalance()
    {
        Intent intent = new Intent(getHostActivity(), BalanceActivity.class);
        startActivityForResultSafe(intent, 1001);
    }

    private void openTakeBusRecord()
    {
        TakeBusRecordActivity.start(getHostActivity());
    }

    /**
     * Starting through the fragment means the fragment's onActivityResult gets the result for
     * request code 1001.
     */
    private void startActivityForResultSafe(Intent intent, int requestCode)
    {
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Stays false until the first account load, so the first load has no earlier pay mode to
     * compare against.
     */
    private boolean accountInfoLoaded = false;
    public void onAccountInfoLoaded(AccountInfoBody accountInfoBody)
    {
        // lastPayMode must be read before setSelfCardLastPayMode below overwrites it. On the first
        // load it stays null, which counts as unchanged, so the card is simply refreshed.
        String lastPayMode = null;
        if (accountInfoLoaded)
        {
            lastPayMode = PayPreferences.getInstance(PublicApplication.getApplication()).getSelfCardLastPayMode();
        }
        accountInfoLoaded = true;
        // At this point the preferences still hold the earlier mode, so this redraw shows the old
        // panel until the second call after the mode is saved.
        onDestroy();
        String payMode = accountInfoBody.getPayConf();
        // An empty payConf shows error 13 and clears the stored mode, card id and last mode. The
        // next load then treats the mode as unchanged.
        if (TextUtils.isEmpty(payMode))
        {
            dismissWaiting();
            updateExceptionView(13);
            PayPreferences.getInstance(PublicApplication.getApplication()).setPayModeAndCardId("", "");
            PayPreferences.getInstance(PublicApplication.getApplication()).setSelfCardLastPayMode("");
        } else
        {
            PayPreferences.getInstance(PublicApplication.getApplication()).setPayMode(payMode);
            PayPreferences.getInstance(PublicApplication.getApplication()).setPayModeAndCardId(payMode, accountInfoBody.getEcardNo());
            PayPreferences.getInstance(PublicApplication.getApplication()).setSelfCardLastPayMode(payMode);
            // Redraws again now that the new mode is stored, so the button and panel match
            // payConf.
            onDestroy();
            if ("1".equals(payMode))
            {
                // Example: payConf "1" with paymentStat "2" shows error 15, whose button opens the
                // withdraw-result screen. Otherwise the card is refreshed when the mode matches
                // the last stored one, or a new riding code is requested when the mode changed.
                if ("2".equals(accountInfoBody.getPaymentStat()))
                {
                    dismissWaiting();
                    updateExceptionView(15);
                } else if (TextUtils.isEmpty(lastPayMode) || TextUtils.equals(lastPayMode, accountInfoBody.getPayConf()))
                {
                    fragment.refreshCard();
                } else {
                    // pay mode changed since the last load
                    fragment.updateRidingCode();
                }
            } else if ("2".equals(payMode))
            {
                // Example: a second load with last mode "1" and payConf "2", and an agent channel
                // other than "0", calls updateRidingCode. An agent channel of "0" shows error 11
                // instead. Any payConf other than "1" or "2" is stored, but no card refresh or
                // error follows.
                if ("0".equals(accountInfoBody.getAgentChannel()))
                {
                    dismissWaiting();
                    updateExceptionView(11);
                } else if (TextUtils.isEmpty(lastPayMode) || TextUtils.equals(lastPayMode, accountInfoBody.getPayConf()))
                {
                    fragment.refreshCard();
                } else {
                    // pay mode changed since the last load
                    fragment.updateRidingCode();
                }

            }
        }
    }

    /**
     * The button is always made visible. A mode other than "1" or "2" keeps the previous text and
     * backgrounds.
     */
    public void updatePayModeButton(String payMode)
    {
        payModeText.setVisibility(View.VISIBLE);
        if ("1".equals(payMode))
        {
            payModeText.setText(R.string.take_bus_mode_store);
            payModeText.setBackgroundResource(R.drawable.bg_change_pay_mode_recharge);
            topContentLayout.setBackgroundResource(R.drawable.bg_take_bus_card_recharge);
        } else if ("2".equals(payMode))
        {
            payModeText.setText(R.string.take_bus_mode_after_pay);
            payModeText.setBackgroundResource(R.drawable.bg_change_pay_mode_pay);
            topContentLayout.setBackgroundResource(R.drawable.bg_take_bus_card_pay);
        }
    }

    /**
     * Shows a newly generated ride code and starts the next auto-refresh countdown.
     */
    @Override
    public void showSelfQrCode(String code) {
        dismissWaiting();
        showRefreshedAndReset(shortDelayMillis);
        if (autoGenTask != null) {
            // Removing the callback before posting keeps at most one pending auto-refresh. Each
            // code shown restarts the longDelayMillis countdown.
            fragment.getHandler().removeCallbacks(autoGenTask);
            fragment.getHandler().postDelayed(autoGenTask, longDelayMillis);
        }
        // The raw code string is saved in PayPreferences before it is drawn, as a 220 by 220
        // bitmap.
        PayPreferences.getInstance(getHostActivity()).setRideQrCodeString(code);
        qrcodeImage.setImageBitmap(QRCodeUtils.createQrBitmap(activity,
                code, 220, 220));
        // Runs last so type becomes -1 and the QR layout is shown; without this the auto-refresh
        // task would keep returning early.
        updateExceptionView(-1);

    }
}
