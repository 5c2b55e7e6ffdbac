/*
 * Drives a bus-ride QR code screen on top of BaseTakeBusFragment. It loads the user's account
 * through AccountCode, draws the card panel for the account's pay mode, then asks RidingCode for a
 * riding code and renders it as a QR bitmap. When no code comes back, it runs a key update chain
 * (updateKeyData2, then updateCardIssuerData2, each signed through PayServices.selfAuth) and
 * retries once. Each outcome is stored in the inherited busType field: refreshStateUi turns it
 * into error texts and button labels, and refreshCard turns it into the retry action. Library
 * callbacks switch to the UI thread with runOnUiThread before changing busType, and pages opened
 * with request code 1001 reload the account when they return.
 */
package com.zt.paymodule.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.BalanceActivity;
import com.zt.paymodule.activity.PayModeActivity;
import com.zt.paymodule.activity.PayOrderActivity;
import com.zt.paymodule.activity.PayWithNoPassActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.TakeBusRecordActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.CenterAlignImageSpan;

import github.alex.utils.DisplayUtil;

import java.util.Date;

/**
 * 平台生成码乘车的方式
 */
@Deprecated
public class SelfGenCardTakeBusFragment extends BaseTakeBusFragment {

    // 未登录（10）、未开通支付通道（11）、二维码生成失败（12）、未设置支付方式(13)、余额不足(14)、支付异常（15）、存在“待支付记录”（16）、卡片账户信息获取失败（17）
    private final int stateNotLogin = 10;
    private final int stateNoPayChannel = 11;
    private final int stateQrcodeFail = 12;
    private final int stateNoPayMode = 13;
    private final int stateBalanceNotEnough = 14;
    private final int statePayException = 15;
    private final int stateHadNoPayOrder = 16;
    private final int stateNoAccountInfo = 17;

    /**
     * The account last returned by getAccountInfo, which stays null until the first successful
     * load. initCameraDistance, handleAccountInfo, openPayModePage and onSwitchFinished read it. A
     * failed reload keeps the previous value, so the card panel can still be drawn from it.
     */
    private AccountInfoBody accountInfo;

    //判断是否是第一次进入
    private boolean hasPreviousAccount = false;

    //本次取码前是否刚刷新过密钥
    private boolean ridingCodeKeyRefreshed = false;


    /**
     * Besides setting up the base views, this wires the pay mode tag to openPayModePage. That
     * method reads accountInfo, so it expects an account to have been loaded already.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        payModeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPayModePage();
            }
        });

        logoImage.setImageResource(R.drawable.ic_launcher);
    }

    /**
     * Maps busType to the exception panel's texts. For any state other than -1, the QR layout is
     * swapped for the exception layout only when showingQrcode is false; while the code side is
     * shown, just the button labels change. errMsgTipsText is only ever made visible here, so a
     * state without tips keeps whatever visibility an earlier state left. State 0, which is set
     * during loading, matches no case.
     */
    private void refreshStateUi() {
        if (!showingQrcode && busType != -1) {
            qrcodeLayout.setVisibility(View.GONE);
            exceptionLayout.setVisibility(View.VISIBLE);
        }

        // -1 is the success state, set after a QR bitmap is drawn. 1000 comes from result code
        // 20001 in updateCardIssuerData2.
        switch (busType) {
            case -1:
                if (!showingQrcode) {
                    exceptionLayout.setVisibility(View.GONE);
                    qrcodeLayout.setVisibility(View.VISIBLE);
                }
                showQrcodeButton.setText(R.string.take_bus_self_card_qrcode_take_bus);
                break;
            case stateNotLogin:
                errMsgText.setText(R.string.take_bus_not_login_msg);
                retryButton.setText(R.string.take_bus_not_login_btn);
                break;
            case stateNoPayChannel:
                errMsgText.setText(R.string.take_bus_no_pay_chanel_msg);
                errMsgTipsText.setVisibility(View.VISIBLE);
                errMsgTipsText.setText(R.string.take_bus_no_pay_chanel_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_chanel_btn);
                break;
            case stateQrcodeFail:
                errMsgText.setText(R.string.take_bus_qrcode_fail_msg);
                retryButton.setText(R.string.take_bus_qrcode_fail_btn);
                break;
            case stateNoPayMode:
                errMsgText.setText(R.string.take_bus_no_pay_mode_msg);
                errMsgTipsText.setVisibility(View.VISIBLE);
                errMsgTipsText.setText(R.string.take_bus_no_pay_mode_msg_tips);
                retryButton.setText(R.string.take_bus_no_pay_mode_btn);
                break;
            // Some states relabel both retryButton and showQrcodeButton to the same action. The
            // other states leave showQrcodeButton with whatever label it last had.
            case stateBalanceNotEnough:
                errMsgText.setText(R.string.take_bus_balance_not_enough_msg);
                errMsgTipsText.setVisibility(View.VISIBLE);
                errMsgTipsText.setText(R.string.take_bus_balance_not_enough_msg_tips);
                retryButton.setText(R.string.recharge_rightnow);
                showQrcodeButton.setText(R.string.recharge_rightnow);
                break;
            case statePayException:
                errMsgText.setText(R.string.pay_exception_three);
                retryButton.setText(R.string.check_progress);
                showQrcodeButton.setText(R.string.check_progress);
                break;
            case stateHadNoPayOrder:
                errMsgText.setText(R.string.take_bus_had_no_pay_order);
                errMsgTipsText.setVisibility(View.VISIBLE);
                errMsgTipsText.setText(R.string.take_bus_had_no_pay_order_tips);
                retryButton.setText(R.string.take_bus_had_no_pay_order_btn);
                break;
            case stateNoAccountInfo:
                errMsgText.setText(R.string.take_bus_card_no_account_info);
                retryButton.setText(R.string.take_bus_card_account_info_retry);
                showQrcodeButton.setText(R.string.take_bus_card_account_info_retry);
                break;
            case 1000:
                errMsgText.setText(R.string.take_bus_black_list_msg);
                errMsgTipsText.setVisibility(View.VISIBLE);
                errMsgTipsText.setText(R.string.take_bus_black_list_msg_tips);
                retryButton.setText(R.string.take_bus_black_list_mode_btn);
                showQrcodeButton.setText(R.string.take_bus_self_card_qrcode_take_bus);
                break;
        }
    }

    /**
     * Fills in the card name, built from the city name resource, and the ecard number. It then
     * picks the panel by payConf: "1" gives the balance layout and "2" the post-pay layout. Any
     * other value, or a null account, leaves the panel unchanged.
     */
    protected void initCameraDistance() {
        if (accountInfo != null) {
            cardNameText.setText(getString(R.string.take_bus_card_name, getString(R.string.app_city_name)));
            cardNoText.setText(getString(R.string.take_bus_card_no, accountInfo.getEcardNo()));

            if (TextUtils.equals(accountInfo.getPayConf(), "1")) {
                //储值账户
                showBalanceView();
            } else if (TextUtils.equals(accountInfo.getPayConf(), "2")) {
                //后付费账户
                showAfterPayLayout();
            }
        }
    }

    /**
     * Post-pay panel. Its tabs open the no-password pay page, the pay orders page and the post-pay
     * card description web page, and the detail line shows the agent channel.
     */
    private void showAfterPayLayout() {
        cardTitleText.setText(R.string.take_bus_card_channel);
        cardTipsText.setText(R.string.take_bus_self_card_pay_mmode_tips);

        tab1Icon.setImageResource(R.drawable.ic_take_bus_pay_channel);
        tab1Text.setText(R.string.take_bus_self_card_pay_channel);
        tab2Icon.setImageResource(R.drawable.ic_take_bus_pay_order);
        tab2Text.setText(R.string.take_bus_self_card_pay_order);
        tab3Icon.setImageResource(R.drawable.ic_take_bus_card_des);
        tab3Text.setText(R.string.take_bus_self_card_card_des);

        cardDetailText.setTextSize(17);
        String channel = accountInfo.getAgentChannel();
        // An empty or "0" channel also relabels the main button to the no-channel action. An
        // unknown channel shows the same text but keeps the button label.
        if (TextUtils.isEmpty(channel) || TextUtils.equals("0", channel)) {
            cardDetailText.setText(R.string.take_bus_self_card_no_channel);
            showQrcodeButton.setText(R.string.take_bus_no_pay_chanel_btn);
        } else if ("1".equals(channel)) {
            // The 27dp square icon replaces the first character of the channel string through a
            // center-aligned image span over index 0 to 1, so that first character is drawn as the
            // icon.
            SpannableString spanString = new SpannableString(getString(R.string.take_bus_card_pay_chanel_apli));
            Drawable d = getResources().getDrawable(R.drawable.ali_pay_icon);
            d.setBounds(0, 0, (int) DisplayUtil.dp2Px(getActivity(), 27), (int) DisplayUtil.dp2Px(getActivity(), 27));
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardDetailText.setText(spanString);
        } else if ("2".equals(channel)) {
            SpannableString spanString = new SpannableString(getString(R.string.take_bus_card_pay_chanel_wx));
            Drawable d = getResources().getDrawable(R.drawable.wx_pay_icon);
            d.setBounds(0, 0, (int) DisplayUtil.dp2Px(getActivity(), 27), (int) DisplayUtil.dp2Px(getActivity(), 27));
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardDetailText.setText(spanString);
        } else {
            cardDetailText.setText(R.string.take_bus_self_card_no_channel);
        }

        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNoPassPayPage();
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPayOrderPage();
            }
        });
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(JalrodexPayConstant.AFTER_PAY_CARD_DES_URL);
            }
        });
    }

    /**
     * Balance panel. It shows balanceVal as given, in large text, and clears compound drawables
     * left by an earlier state. Tab4 is set INVISIBLE rather than GONE, so its slot still takes
     * space even though its icon and text are set. It is called from showBalanceView with the
     * account balance and from onSwitchFinished with a freshly queried one.
     */
    private void showBalanceLayout(String balanceVal) {
        cardTitleText.setText(R.string.take_bus_card_balance);
        cardTipsText.setText(R.string.take_bus_self_card_balance_tips);

        tab1Layout.setVisibility(View.VISIBLE);
        tab2Layout.setVisibility(View.VISIBLE);
        tab3Layout.setVisibility(View.VISIBLE);
        tab4Layout.setVisibility(View.INVISIBLE);

        tab1Icon.setImageResource(R.drawable.ic_take_bus_recharge);
        tab1Text.setText(R.string.take_bus_self_card_recharge);
        tab2Icon.setImageResource(R.drawable.ic_take_bus_balance_detail);
        tab2Text.setText(R.string.take_bus_self_card_balance_detail);
        tab3Icon.setImageResource(R.drawable.ic_take_bus_card_des);
        tab3Text.setText(R.string.take_bus_self_card_card_des);
        tab4Icon.setImageResource(R.drawable.ic_take_bus_auto_recharge);
        tab4Text.setText(R.string.take_bus_self_card_auto_recharge);

        cardDetailText.setTextSize(30);
        cardDetailText.setText(balanceVal);
        cardDetailText.setCompoundDrawables(null, null, null, null);

        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While busType is 1000, the recharge tab only shows a toast. In every other
                // state, error states included, it opens the recharge page.
                if (busType == 1000){
                    ToastUtils.showToast(R.string.take_bus_black_list_charge_tips);
                    return;
                }
                openRechargePage();
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBalancePage();
            }
        });
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(JalrodexPayConstant.RECHARGE_CARD_DES_URL);
            }
        });
    }

    private void showBalanceView() {
        showBalanceLayout(accountInfo.getBalance());
    }

    /**
     * Retry action for the exception panel, chosen by busType: each error state goes to the page
     * or reload that addresses it. States -1 and 0 match no case, so the button does nothing then.
     */
    @Override
    protected void refreshCard() {
        switch (busType) {
            case stateNotLogin:
                startCardActivity();
                break;
            case stateNoPayChannel:
                openNoPassPayPage();
                break;
            case stateQrcodeFail:
                loadQrCode();
                break;
            case stateNoPayMode:
                openPayModePage();
                break;
            case stateBalanceNotEnough:
                openRechargePage();
                break;
            case statePayException:
                openWithdrawResultPage();
                break;
            case stateHadNoPayOrder:
                openRecordPage();
                break;
            case stateNoAccountInfo:
                loadAccountInfo();
                break;
            case 1000:
                onTranslateClick();
                break;
        }
    }

    /**
     * Opens the in-app web page with a fixed title and a fixed address. It is reached from the
     * retry button in state 1000.
     */
    public void onTranslateClick() {
        Intent intent = new Intent(getActivity(), JalrodexWebActivity.class);
        intent.putExtra("title", "意见反馈");
        intent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=SCE00003075");
        startActivity(intent);
    }

    /**
     * First step of the key refresh chain. RidingCode builds a sign body from the user id and the
     * manifest value from updateLoadState, and PayServices.selfAuth gets it signed by the server.
     * The returned sign, together with the sign param data, then goes back into updateKeyData. A
     * "00000" result with a non-empty id stores that id as the ride card id and continues in
     * updateCardIssuerData2, with the loading dialog still up. Any other outcome hides loading and
     * sets stateQrcodeFail. An empty user id does nothing at all.
     */
    private void updateKeyData2() {
        String cardId = WbusPreferences.getInstance().getUserId();
        if (!TextUtils.isEmpty(cardId)) {
            // The dialog may already be up from loadAccountInfo or an earlier step; this check
            // keeps it from being opened twice.
            if (!dialogWaiting.isShowing()) {
                showLoading();
            }
            Log.d("Zifaka", "updateKeySignBodyData.begin" + new Date().toString());
            final ResultDataInfo resultInfo = RidingCode.getInstance(getActivity().getApplicationContext()).updateKeySignBodyData(WbusPreferences.getInstance().getUserId(), updateLoadState());
            // resultInfo is captured so that its sign param data can be paired with the server's
            // sign once selfAuth answers.
            PayServices.getInstance().selfAuth(resultInfo.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
                @Override
                public void onSuccess(SelfAuthResponse response) {
                    RidingCode.getInstance(getActivity()).updateKeyData(resultInfo.getSignParamData(), response.getSign(), updateLoadState(), new OnRidingCodeListener() {
                        @Override
                        public void onFail(String resultCode, final String message) {
                            // Library callbacks are handled on the UI thread. When the fragment is
                            // detached (getActivity is null), the result is dropped without any
                            // state change.
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    ToastUtils.show(message);
                                    busType = stateQrcodeFail;
                                    refreshStateUi();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final String resultCode, final String message, final String data) {
                            Log.d("Zifaka", "updateKeySignBodyData.end" + new Date().toString());
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only "00000" counts as success. A success callback with
                                        // any other code, or with an empty id, is treated like a
                                        // failure.
                                        if ("00000".equals(resultCode)) {
                                            //成功后直接读取新ID生成二维码
                                            if (!TextUtils.isEmpty(data)) {
                                                PayPreferences.getInstance(getActivity()).setRideCardId(data);
                                                updateCardIssuerData2();
                                            } else {
                                                hideLoading();
                                                busType = stateQrcodeFail;
                                                refreshStateUi();
                                            }
                                        } else {
                                            hideLoading();
                                            busType = stateQrcodeFail;
                                            refreshStateUi();
                                        }
                                    }
                                });

                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable error, String msg) {
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            busType = stateQrcodeFail;
                            refreshStateUi();
                        }
                    });
                }
            });
        }
    }

    /**
     * 更新发卡方数据
     */
    private void updateCardIssuerData2() {
        // Second step of the chain, run only after updateKeyData2 succeeds. It builds a card
        // issuer sign body, has it signed through selfAuth and hands the sign to
        // updateCardIssuerData. On "00000" with a non-empty id, it stores the ride card id, sets
        // ridingCodeKeyRefreshed and calls loadQrCode, so the next riding code attempt knows a
        // refresh has just happened.
        String cardId = WbusPreferences.getInstance().getUserId();
        if (!TextUtils.isEmpty(cardId)) {
            Log.d("Zifaka" , "updateCardIssuerSignBodyData.begin" + new Date().toString());
            // The sign body is built synchronously on the calling thread, which here is the UI
            // thread. The log lines around the call bracket its timing.
            final ResultDataInfo resultInfo = RidingCode.getInstance(getActivity().getApplicationContext()).updateCardIssuerSignBodyData(WbusPreferences.getInstance().getUserId());
            Log.d("Zifaka" , "updateCardIssuerSignBodyData.end" + new Date().toString());

            // This branch is entered only when the code is exactly "00000", so the "00003" test
            // inside it can never match. Any result other than "00000", or an empty sign body,
            // hides the loading dialog and shows the QR code failure state.
            if (!TextUtils.isEmpty(resultInfo.getResultCode()) && "00000".equals(resultInfo.getResultCode())
                    && !TextUtils.isEmpty(resultInfo.getSignBodyData())) {

                if ("00003".equals(resultInfo.getResultCode())) {
                    hideLoading();
                    busType = stateQrcodeFail;
                    refreshStateUi();
                } else {
                    Log.d("Zifaka" , "selfAuth.begin" + new Date().toString());
                    PayServices.getInstance().selfAuth(resultInfo.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
                        @Override
                        public void onSuccess(SelfAuthResponse response) {

                            RidingCode.getInstance(getActivity().getApplicationContext()).updateCardIssuerData(resultInfo.getSignParamData(), response.getSign(), updateLoadState(), new OnRidingCodeListener() {
                                @Override
                                public void onFail(final String resultCode, final String message) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Maps library failure codes to states: 30054 to
                                                // balance not enough, 30055 to no pay mode, 30002 to
                                                // pay exception, 30052 to an unpaid order, and 20001
                                                // to state 1000. Any other non-empty code only hides
                                                // loading and leaves busType and the panel as they
                                                // were. An empty code gives stateQrcodeFail.
                                                hideLoading();
                                                if (!TextUtils.isEmpty(resultCode)) {
                                                    if ("30054".equals(resultCode)) {
                                                        busType = stateBalanceNotEnough;
                                                        refreshStateUi();
                                                    } else if ("30055".equals(resultCode)) {
                                                        busType = stateNoPayMode;
                                                        refreshStateUi();
                                                    } else if("30002".equals(resultCode)){
                                                        busType = statePayException;
                                                        refreshStateUi();
                                                    } else if("30052".equals(resultCode)){
                                                        busType = stateHadNoPayOrder;
                                                        refreshStateUi();
                                                    } else if("20001".equals(resultCode)){
                                                        busType = 1000;
                                                        refreshStateUi();
                                                    }
                                                } else {
                                                    busType = stateQrcodeFail;
                                                    refreshStateUi();
                                                }

                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onSuccess(final String resultCode, final String message, final String data) {
                                    Log.d("Zifaka" , "selfAuth.end" + new Date().toString());

                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // This is the only place where
                                                // ridingCodeKeyRefreshed becomes true. A failure
                                                // earlier in the chain leaves it false, so a later
                                                // missing code can start another refresh.
                                                if ("00000".equals(resultCode)) {
                                                    if (!TextUtils.isEmpty(data)) {
                                                        PayPreferences.getInstance(getActivity()).setRideCardId(data);
                                                        ridingCodeKeyRefreshed = true;
                                                        loadQrCode();
                                                    } else {
                                                        hideLoading();
                                                        busType = stateQrcodeFail;
                                                        refreshStateUi();
                                                    }
                                                } else {
                                                    hideLoading();
                                                    busType = stateQrcodeFail;
                                                    refreshStateUi();
                                                }

                                            }
                                        });
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable error, String msg) {
                            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    busType = stateQrcodeFail;
                                    refreshStateUi();
                                }
                            });
                        }
                    });
                }

            } else {
                hideLoading();
                busType = stateQrcodeFail;
                refreshStateUi();
            }

        }
    }

    /**
     * Reads the manifest meta-data value stored under META_DATA_KEY. The value is passed to
     * updateKeySignBodyData, updateKeyData and updateCardIssuerData.
     */
    String updateLoadState() {
        return MetaDataUtil.getMetaData(getContext(), JalrodexPayConstant.META_DATA_KEY);
    }

    /**
     * Guard that allows one key refresh per attempt. Trace: the first riseRidingCode gives no code
     * and the flag is false, so updateKeyData2 runs. Its chain sets the flag and calls loadQrCode.
     * If the code is missing again, the flag is now true, so it is cleared and stateQrcodeFail
     * shows. Clearing the flag lets the retry button start a fresh refresh.
     */
    private void refreshKeyOrFail() {
        if (!ridingCodeKeyRefreshed) {
            updateKeyData2();
        } else {
            ridingCodeKeyRefreshed = false;
            hideLoading();
            busType = stateQrcodeFail;
            refreshStateUi();
        }
    }

    /**
     * Runs riseRidingCode off the UI thread through RiseRidingCodeTask; the retry button in
     * stateQrcodeFail also comes here. Without a user id, no task starts and the fail state shows
     * at once.
     */
    @Override
    protected void loadQrCode() {
        String cardId = WbusPreferences.getInstance().getUserId();
        if (!TextUtils.isEmpty(cardId)) {
            new RiseRidingCodeTask().execute();
        } else {
            hideLoading();
            busType = stateQrcodeFail;
            refreshStateUi();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Untyped AsyncTask. doInBackground calls RidingCode.riseRidingCode on a worker thread, and
     * onPostExecute hands the ResultRidingCode to handleRidingCodeResult on the UI thread. As an
     * inner class it holds a reference to the fragment, and each loadQrCode call starts a new
     * instance.
     */
    class RiseRidingCodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return riseRidingCodeInBackground(params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleRidingCodeResult((ResultRidingCode) o);
        }

        protected ResultRidingCode riseRidingCodeInBackground(Object... params) {
            return RidingCode.getInstance(getActivity().getApplicationContext()).riseRidingCode(WbusPreferences.getInstance().getUserId());
        }

        protected void handleRidingCodeResult(ResultRidingCode riseState) {
            // The user may have left while the task ran. Nothing is drawn into a finishing or
            // destroyed activity, and the loading dialog is left as it was.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // Result code "00010" from riseRidingCode sends the flow back through the key update
            // chain instead of drawing a code. Any other result with an empty riding code string
            // does the same, so a missing code triggers one key refresh, and a code still missing
            // after that refresh shows the error state.
            if (riseState.getResultCode().equals("00010")) {
                refreshKeyOrFail();
            } else {
                String data = riseState.getRidingCode();
                if (!TextUtils.isEmpty(data)) {
                    // Success path: clear the retry flag so a later failure can refresh keys
                    // again, cache the code string, and draw it as a 220 by 220 bitmap through
                    // QRCodeUtils.
                    ridingCodeKeyRefreshed = false;
                    hideLoading();
                    PayPreferences.getInstance(getActivity()).setRideQrCodeString(data);
                    Drawable qrcodeDrawable = new BitmapDrawable(QRCodeUtils.createQrBitmap(getContext(), data, 220, 220));
                    qrcodeImage.setImageDrawable(qrcodeDrawable);
                    // Setting -1 makes refreshStateUi bring back the QR layout when the exception
                    // panel is up.
                    busType = -1;
                    refreshStateUi();
                } else {
                    refreshKeyOrFail();
                }
            }
        }
    }

    /**
     * Entry point from the base class and from onActivityResult. Reloading the account restarts
     * the whole flow, from account info through to the QR code.
     */
    @Override
    protected void loadCard() {
        Log.d("dana" , "SelfGenCardTakeBusFragment lazyLoad");
        loadAccountInfo();
    }

    /**
     * 获取储值账户信息,并处理onSuccess逻辑
     */
    private void loadAccountInfo() {
        // Resetting busType to 0 clears any error state, or state 1000, while loading. refreshCard
        // and the recharge tab's 1000 check therefore see a neutral value.
        busType = 0;
        if (WbusPreferences.getInstance().isLogin()) {
            Log.d("Zifaka" , "getAccountInfo.begin" + new Date().toString());
            showLoading();
            // The account query is asynchronous. onSuccess acts only on an AccountInfoBody
            // payload; any other data, null included, is ignored.
            AccountCode.getInstance(getActivity().getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(),new OnAccountCodeListener() {
                @Override
                public void onSuccess(final String resultCode, String message, final Object data) {
                    if (data != null && data instanceof AccountInfoBody) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleAccountInfo((AccountInfoBody) data);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail(String resultCode, String message) {
                    if (getActivity() != null) {
                        hideLoading();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the previous accountInfo, if any, still draws the
                                // card panel, so an earlier account's card data shows beside the
                                // retry message. On a first load it is null and the panel stays
                                // empty.
                                busType = stateNoAccountInfo;
                                refreshStateUi();

                                initCameraDistance();
                            }
                        });
                    }
                }


            });
        } else {
            busType = stateNotLogin;
            refreshStateUi();
        }
    }

    /**
     * Stores the new account and picks the next step. oldMode is read from preferences only when
     * this fragment instance has loaded an account before, so the first load never refreshes keys.
     * When the mode differs, for example a saved "1" and a new "2", keys are refreshed through
     * updateKeyData2 before any code is requested. An equal or empty old mode goes straight to
     * loadQrCode.
     */
    private void handleAccountInfo(AccountInfoBody data) {
        String oldMode = null;
        if (hasPreviousAccount) {
            oldMode = PayPreferences.getInstance(PublicApplication.getApplication()).getSelfCardLastPayMode();
        }

        accountInfo = data;
        hasPreviousAccount = true;

        initCameraDistance();

        String mode = "";
        if (accountInfo != null) {
            mode = accountInfo.getPayConf();
        }
        // An empty payConf clears both the saved pay mode and the last mode. The next load's
        // oldMode is then empty, so no key refresh is forced.
        if (TextUtils.isEmpty(mode)) {
            hideLoading();
            busType = stateNoPayMode;
            refreshStateUi();

            PayPreferences.getInstance(PublicApplication.getApplication()).setPayMode("");
            PayPreferences.getInstance(PublicApplication.getApplication()).setSelfCardLastPayMode("");
        } else {
            showPayModeTag(mode);

            PayPreferences.getInstance(PublicApplication.getApplication()).setPayMode(mode);
            // The ecard number becomes the ride card id here. updateKeyData2 and
            // updateCardIssuerData2 may later overwrite it with ids returned by RidingCode.
            PayPreferences.getInstance(PublicApplication.getApplication()).setRideCardId(data.getEcardNo());
            PayPreferences.getInstance(PublicApplication.getApplication()).setSelfCardLastPayMode(mode);

            // A payConf other than "1" or "2" matches neither branch, so the preferences are saved
            // but no code is requested.
            if ("1".equals(mode)) {
                //储值
                if ("2".equals(accountInfo.getPaymentStat())) {
                    hideLoading();
                    busType = statePayException;
                    refreshStateUi();
                } else {
                    if (!TextUtils.isEmpty(oldMode) && !TextUtils.equals(oldMode, accountInfo.getPayConf())) {
                        updateKeyData2();
                    } else {
                        loadQrCode();
                    }
                }
            } else if ("2".equals(mode)) {
                //后付费
                String channel = accountInfo.getAgentChannel();
                // Only "0" counts as no channel here, whereas showAfterPayLayout also treats an
                // empty channel that way. An empty channel therefore still goes on to load a code.
                if ("0".equals(channel)) {
                    hideLoading();
                    showNoPayChannelState();
                } else {
                    if (!TextUtils.isEmpty(oldMode) && !TextUtils.equals(oldMode, accountInfo.getPayConf())) {
                        updateKeyData2();
                    } else {
                        loadQrCode();
                    }
                }
            }
        }
    }

    /**
     * The tag is always made visible. Its text and the tag and header backgrounds change only for
     * mode "1" or "2"; other modes keep the earlier ones.
     */
    private void showPayModeTag(String mode) {
        payModeText.setVisibility(View.VISIBLE);
        if ("1".equals(mode)) {
            payModeText.setText(R.string.take_bus_mode_store);
            payModeText.setBackgroundResource(R.drawable.bg_change_pay_mode_recharge);
            topContentLayout.setBackgroundResource(R.drawable.bg_take_bus_card_recharge);
        } else if ("2".equals(mode)) {
            payModeText.setText(R.string.take_bus_mode_after_pay);
            payModeText.setBackgroundResource(R.drawable.bg_change_pay_mode_pay);
            topContentLayout.setBackgroundResource(R.drawable.bg_take_bus_card_pay);
        }
    }

    private void showNoPayChannelState() {
        busType = stateNoPayChannel;
        refreshStateUi();
    }

    /**
     * These two pages are started from the host activity, so the platform delivers their result to
     * the activity's onActivityResult rather than directly to this fragment's.
     */
    private void openNoPassPayPage() {
        Intent intent = new Intent(getActivity(), PayWithNoPassActivity.class);
        getActivity().startActivityForResult(intent, 1001);
    }

    private void openPayOrderPage() {
        Intent intent = new Intent(getActivity(), PayOrderActivity.class);
        getActivity().startActivityForResult(intent, 1001);
    }

    /**
     * Passes the current ecard number to the pay mode page, so accountInfo must be non-null here.
     */
    private void openPayModePage() {
        Intent intent = new Intent(getActivity(), PayModeActivity.class);
        intent.putExtra("ecardNo", accountInfo.getEcardNo());
        startActivityForResult(intent, 1001);
    }

    /**
     * Pages started from the fragment with request code 1001 reload the account through
     * onActivityResult when they return.
     */
    private void openRechargePage() {
        Intent intent = new Intent(getActivity(), RechargeActivity.class);
        startActivityForResult(intent, 1001);
    }

    private void openWithdrawResultPage() {
        Intent intent = new Intent(getActivity(), WithDrawResultActivity.class);
        intent.putExtra("isApplied", true);
        intent.putExtra("isFromRide", true);
        startActivityForResult(intent, 1001);
    }

    private void openBalancePage() {
        Intent intent = new Intent(getActivity(), BalanceActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * The records page is not started for a result, so returning from it does not reload the
     * account.
     */
    private void openRecordPage() {
        TakeBusRecordActivity.start(getActivity());
    }

    /**
     * Any return for request code 1001 triggers a reload, whatever the result code, so cancelling
     * a page also refreshes the account and the code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            loadCard();
        }
    }

    /**
     * Called by the base class after a switch. It acts only while the code side is showing and the
     * account is stored-value ("1"). It queries the balance and redraws the balance panel with the
     * returned string.
     */
    @Override
    public void onSwitchFinished() {
        if (showingQrcode && accountInfo != null
                && TextUtils.equals(accountInfo.getPayConf(), "1")) {
            //储值选中才执行动作
            showLoading();
            AccountCode.getInstance(getActivity().getApplicationContext()).queryBalance(WbusPreferences.getInstance().getUserId(),new OnAccountCodeListener() {

                @Override
                public void onSuccess(final String resultCode, String message, final Object data) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // Only a "00000" result with String data is used. A negative
                                // value, for example "-1.50" parsed as -1.5, sets
                                // stateBalanceNotEnough. "0.00" gives 0.0, which is not below
                                // zero, so busType is left unchanged. The panel is redrawn with
                                // the raw string in both cases.
                                if ("00000".equals(resultCode) && data instanceof String) {
                                    float balance = Float.valueOf((String) data);
                                    if (balance < 0) {
                                        busType = stateBalanceNotEnough;
                                        refreshStateUi();
                                    }
                                    showBalanceLayout((String) data);

                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String resultCode, String message) {
                    // On failure only a toast appears; busType and the panel stay as they were.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                ToastUtils.show("查询余额失败");
                            }
                        });
                    }
                }

            });

        }
    }
}
