/*
 * Keeps a QR riding code on screen for a logged-in user by running an asynchronous chain of
 * RidingCode SDK calls: an e-card check, a signed public-key upload, card issue, and then code
 * generation. Each onResume picks the login layout or the ride layout, and a separate account
 * query fills in the pay-mode label. A failure along the chain swaps in an exception panel and
 * records a state code in payState; the panel's button later reads that code to choose which
 * activity to open. Once a card is issued, refreshRunnable redraws the code every minute until
 * onDestroy removes it. Most SDK callbacks move to the UI thread with runOnUiThread before they
 * touch views.
 */
package com.zt.paymodule.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.CheckListActivity;
import com.zt.paymodule.activity.RechargeActivity;
import com.zt.paymodule.activity.WalletActivity;
import com.zt.paymodule.activity.WithDrawResultActivity;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.QRCodeUtils;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.LogBus;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;
import com.zt.publicmodule.core.widget.DialogWaiting;

@Deprecated
@SuppressLint("ValidFragment")
public class PayFragment extends BaseFragment
{
    private RelativeLayout loginModeLayout, rideModeLayout, exceptionPayModeLayout,
            payModeLayout;
    private LinearLayout exceptionModeLayout;
    private TextView tipsContentView, payModeText, exceptionModeText;
    private ImageView payImageView;
    /**
     * Sixty thousand milliseconds, so the code is redrawn once a minute. It is used both as the
     * first delay after a card is issued and as the delay between later reposts.
     */
    private int refreshInterval = 1000 * 60;
    /**
     * Built with the fragment, so posted runnables run on the looper of the thread that
     * constructed it. The only runnable it carries is refreshRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Holds the last code returned by riseRidingCode. When it is empty, the image keeps whatever
     * drawable it already had.
     */
    private String ridingCode;
    private Button applyPayModeButton;

    private DialogWaiting waitingDialog;

    /**
     * Reschedules itself: each run redraws the code and posts itself again, so a single post keeps
     * the chain going until removeCallbacks stops it.
     */
    private Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            refreshRidingCode();
            handler.postDelayed(this, refreshInterval);
        }
    };

    private String payState = "";// 当前异常状态码，决定按钮的跳转
    /**
     * Guards the QR image tap. It is set when a tap starts a refresh and cleared at the end of
     * refreshRidingCode, so taps made while a refresh is pending are ignored.
     */
    private boolean isCodeLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = getViews(inflater, R.layout.pay_fragment, container, false);
        loginModeLayout = (RelativeLayout)view.findViewById(R.id.login_mode);
        rideModeLayout = (RelativeLayout)view.findViewById(R.id.ride_mode);
        exceptionPayModeLayout = (RelativeLayout)view.findViewById(R.id.exception_pay_mode_relative);
        payModeLayout = (RelativeLayout)view.findViewById(R.id.pay_mode_relative);

        exceptionModeLayout = (LinearLayout)view.findViewById(R.id.exception_mode);
        payImageView = (ImageView)view.findViewById(R.id.pay);
        // One dialog is built per view and reused by every step of the chain. It is non-cancelable
        // so the user cannot close it while a step is pending.
        waitingDialog = DialogWaiting.build(getActivity());
        waitingDialog.setCancelable(false);
        initViews(view);
        // Must run after payImageView is assigned above, because the tap handler is attached to
        // that view here.
        bindClickListeners(view);


        return view;
    }

    /**
     * Looks up the text views and the exception-panel button that showExceptionView and
     * refreshPayMode later write into.
     */
    void initViews (View view)
    {
        tipsContentView = (TextView)view.findViewById(R.id.tips_content);
        applyPayModeButton = (Button)view.findViewById(R.id.apply_pay_mode);
        exceptionModeText = (TextView)view.findViewById(R.id.exception_mode_textView);
        payModeText = (TextView)view.findViewById(R.id.pay_mode_textView);

    }

    /**
     * Wires the taps on login, on both wallet cards, on the exception button and on the QR image.
     * The exception button's target depends on payState, which checkOpenECard and the failure
     * handler in issueCard set.
     */
    void bindClickListeners (View view)
    {
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent cityIntent = new Intent();
                // The target component is the app's login screen.
                cityIntent.setComponent(new ComponentName(getActivity(),
                        PublicApplication.getLoginActivity()));
                getActivity().startActivity(cityIntent);
            }
        });

        view.findViewById(R.id.card_relativelayout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });

        view.findViewById(R.id.exception_card_layout).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().startActivity(new Intent(getActivity(), WalletActivity.class));
            }
        });


        // Maps payState to a destination. The empty initial value, and any code not listed, falls
        // through every branch, so the tap does nothing in those cases.
        view.findViewById(R.id.apply_pay_mode).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 钱包相关的
                if ("30054".equals(payState))
                {
                    // Raises the shared PayConstant.rechargeFromRide flag before RechargeActivity
                    // opens. Only this state sets the flag in this class.
                    PayConstant.rechargeFromRide = true;
                    startActivity(new Intent(getActivity(), RechargeActivity.class));
                }
                else if ("20000".equals(payState))
                {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                else if ("30055".equals(payState))
                {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                else if ("30002".equals(payState))
                {
                    Intent intent = new Intent(getActivity(), WithDrawResultActivity.class);
                    intent.putExtra("isApplied", true);
                    intent.putExtra("isFromRide", true);
                    startActivity(intent);
                }
                else if ("30052".equals(payState))
                {
                    startActivity(new Intent(getActivity(), CheckListActivity.class));
                }
            }
        });

        payImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isCodeLoading)
                {
                    isCodeLoading = true;
                    waitingDialog.show();
                    waitingDialog.setCancelable(false);
                    // riseRidingCode returns its result directly, so this refresh runs on the UI
                    // thread behind the dialog shown above.
                    refreshRidingCode();
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        // Called before super.onResume, so every return to the screen re-reads the login state.
        // When logged in, it also restarts the e-card check and the account query.
        updateViewState();
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Ends the one-minute refresh chain with the screen.
        handler.removeCallbacks(refreshRunnable);
        super.onDestroy();
    }

    /**
     * Chooses between the login prompt and the ride layout from the stored login flag. The
     * exception panel is hidden in both cases and is shown only later, by a failing step.
     */
    void updateViewState ()
    {
        if (WbusPreferences.getInstance().isLogin())
        {
            loginModeLayout.setVisibility(View.GONE);
            rideModeLayout.setVisibility(View.VISIBLE);
            exceptionModeLayout.setVisibility(View.GONE);

            // Both requests start together. The e-card check drives the QR chain, while
            // queryAccountInfo only updates the pay-mode labels, so their replies may arrive in
            // either order.
            checkOpenECard(WbusPreferences.getInstance().getUserId());
            queryAccountInfo();
        }
        else
        {
            loginModeLayout.setVisibility(View.VISIBLE);
            rideModeLayout.setVisibility(View.GONE);
            exceptionModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces both normal layouts with the exception panel and fills it from resource ids:
     * tipsIcon is a drawable, while tipsContent and buttonContent are strings.
     */
    void showExceptionView (int tipsIcon, int tipsContent, int buttonContent)
    {
        loginModeLayout.setVisibility(View.GONE);
        rideModeLayout.setVisibility(View.GONE);
        exceptionModeLayout.setVisibility(View.VISIBLE);
        // Shows or hides the pay-mode row inside the panel according to the stored ride card id
        // and pay mode.
        refreshPayMode();

        tipsContentView.setText(tipsContent);
        Drawable drawable = getResources().getDrawable(tipsIcon);
        // setCompoundDrawables draws nothing until bounds are set, so the icon gets its minimum
        // width and height and is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tipsContentView.setCompoundDrawables(null, drawable, null, null);
        applyPayModeButton.setText(buttonContent);
    }

    /**
     * Starts the QR chain. The dialog shown here is dismissed on failure, on the empty-data
     * branch, or further down the chain by uploadKeyData, issueCard or refreshRidingCode.
     */
    void checkOpenECard (String userId)
    {
        waitingDialog.show();
        RidingCode.getInstance(getActivity()).judgeOpenECard(userId,
                new OnRidingCodeListener()
                {
                    @Override
                    public void onFail(String resultCode, String message)
                    {
                        waitingDialog.dimiss();
                    }

                    @Override
                    public void onSuccess(final String resultCode, String message, final String data)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Only result 00000 goes on. Non-empty data continues to the key
                                // upload; empty data stops the chain with the exception panel and
                                // state 20000, whose button opens WalletActivity.
                                if ("00000".equals(resultCode))
                                {
                                    if (!TextUtils.isEmpty(data))
                                    {
                                        uploadKeyData();
                                    }
                                    else
                                    {
                                        waitingDialog.dimiss();
                                        loginModeLayout.setVisibility(View.GONE);
                                        rideModeLayout.setVisibility(View.GONE);
                                        exceptionModeLayout.setVisibility(View.VISIBLE);
                                        showExceptionView(R.drawable.ride_exception_one,
                                                R.string.pay_exception_one, R.string.open_rightnow);
                                        payState = "20000";
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 上送密钥
     */
    void uploadKeyData ()
    {
        // Builds the sign parameters and body synchronously with updateKeySignBodyData, signs the
        // body with the channel private key, and sends both with the public key through
        // updateKeyData. On success with code 00000 and a non-empty id, it stores the id as the
        // ride card id and moves on to issueCard. With no stored user id, nothing is sent.
        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId()))
        {
            ResultDataInfo resultDataInfo = RidingCode.getInstance(getActivity())
                    .updateKeySignBodyData(WbusPreferences.getInstance().getUserId(),
                            getPublicKey());
            RidingCode.getInstance(getActivity())
                    .updateKeyData(resultDataInfo.getSignParamData(),
                            signData(resultDataInfo.getSignBodyData()), getPublicKey(),
                            new OnRidingCodeListener()
                            {
                                @Override
                                public void onFail(String resultCode, final String message)
                                {
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            waitingDialog.dimiss();
                                            ToastUtils.showToast(message);
                                            // Clearing the image means no earlier code stays on
                                            // screen after a failed key upload.
                                            payImageView.setImageDrawable(null);
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(final String resultCode, String message,
                                        final String data)
                                {
                                    if ("00000".equals(resultCode))
                                    {
                                        if (!TextUtils.isEmpty(data))
                                        {
                                            PayPreferences.getInstance(getActivity())
                                                    .setRideCardId(data);
                                            issueCard();
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Uses the same sign-and-send pattern for card issue, and goes on only when the local body
     * step returns 00000 with a non-empty body; otherwise it just dismisses the dialog. A server
     * failure maps the error code to an exception panel and to payState. Success stores the
     * returned card id, draws the code at once and starts the one-minute refresh.
     */
    void issueCard ()
    {

        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId()))
        {
            ResultDataInfo resultDataInfo = RidingCode.getInstance(getActivity())
                    .updateCardIssuerSignBodyData(WbusPreferences.getInstance().getUserId());
            if (!TextUtils.isEmpty(resultDataInfo.getResultCode()) && "00000"
                    .equals(resultDataInfo.getResultCode()) && !TextUtils
                    .isEmpty(resultDataInfo.getSignBodyData()))
            {
                if ("00003".equals(resultDataInfo.getResultCode()))
                {
                    waitingDialog.dismiss();
                }
                else
                {
                    RidingCode.getInstance(getActivity())
                            .updateCardIssuerData(resultDataInfo.getSignParamData(),
                                    signData(resultDataInfo.getSignBodyData()), getPublicKey(),
                                    new OnRidingCodeListener()
                                    {
                                        @Override
                                        public void onFail(final String errorCode, final String message)
                                        {
                                            getActivity().runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    waitingDialog.dismiss();
                                                    if (!TextUtils.isEmpty(errorCode))
                                                    {
                                                        // Error codes other than the ones handled below
                                                        // leave the current view in place, with the dialog
                                                        // already dismissed.
                                                        if ("30054"
                                                                .equals(errorCode))
                                                        {
                                                            // 钱包相关的
                                                            payState = "30054";
                                                            showExceptionView(R.drawable.pay_banice,
                                                                    R.string.pay_exception_four,
                                                                    R.string.recharge_rightnow);

                                                        }
                                                        else if ("30055"
                                                                .equals(errorCode))
                                                        {
                                                            payState = "30055";
                                                            showExceptionView(R.drawable.ride_exception_one,
                                                                    R.string.pay_exception_five,
                                                                    R.string.open_rightnow);
                                                        }
                                                        else if ("30002"
                                                                .equals(errorCode))
                                                        {
                                                            payState = "30002";
                                                            showExceptionView(R.drawable.ride_exception_three,
                                                                    R.string.pay_exception_three,
                                                                    R.string.check_progress);
                                                        }
                                                        else if ("30052"
                                                                .equals(errorCode)
                                                                || "20001"
                                                                .equals(errorCode))
                                                        {
                                                            // 20001 is folded into 30052 here, so the button
                                                            // opens CheckListActivity for either code.
                                                            payState = "30052";
                                                            showExceptionView(R.drawable.qrcode_pay_icon,
                                                                    R.string.pay_exception_two,
                                                                    R.string.check_order);
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(final String resultCode, String message,
                                                final String data)
                                        {
                                            getActivity().runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    if ("00000".equals(resultCode))
                                                    {
                                                        if (!TextUtils.isEmpty(data))
                                                        {
                                                            PayPreferences.getInstance(getActivity())
                                                                    .setRideCardId(data);
                                                            refreshRidingCode();
                                                            // Any pending refreshRunnable is removed before
                                                            // reposting, so repeated successes never stack more
                                                            // than one one-minute chain.
                                                            handler.removeCallbacks(refreshRunnable);
                                                            handler.postDelayed(refreshRunnable,
                                                                    refreshInterval);
                                                        }
                                                    }
                                                }
                                            });

                                        }
                                    });

                }
            }
            else
            {
                waitingDialog.dismiss();
            }
        }
    }


    /**
     * 签名
     */
    String signData (String data)
    {
        // Reads the private key from the app's manifest meta-data on every call, then signs
        // through the SDK using the application context.
        return RidingCode.getInstance(PublicApplication.getApplication().getApplicationContext())
                .sign(data, MetaDataUtil.getMetaData(PublicApplication.getApplication().getApplicationContext(),
                        "com.jalrodex.TQR.v2.SDK.channel.privatekey"));

    }

    /**
     * 获取公钥
     */
    String getPublicKey ()
    {
        // Read from manifest meta-data on every call. uploadKeyData and issueCard use it both when
        // building the sign body and in the request itself.
        return MetaDataUtil.getMetaData(PublicApplication.getApplication().getApplicationContext(),
                "com.jalrodex.TQR.v2.SDK.PUBLICKEY");
    }

    /**
     * Synchronized on the fragment, so calls from different threads run one at a time. It asks the
     * SDK synchronously for a code for the stored user, saves a non-empty result and draws it as a
     * 220 by 220 QR bitmap. It then dismisses the dialog and clears isCodeLoading, which also
     * happens when no user id is stored.
     */
    synchronized void refreshRidingCode ()
    {
        if (!TextUtils.isEmpty(WbusPreferences.getInstance().getUserId()))
        {
            ResultRidingCode resultRidingCode = RidingCode.getInstance(getActivity())
                    .riseRidingCode(WbusPreferences.getInstance().getUserId());
            ridingCode = resultRidingCode.getRidingCode();
            if (resultRidingCode.getResultCode().equals("00010"))
            {
                // 需要跟服务端上传密钥
                uploadKeyData();
                // Returning here skips the dismiss and the isCodeLoading reset below. The key
                // upload that follows leads to issueCard, which calls back into this method once a
                // card is issued.
                return;
            }

            if (!TextUtils.isEmpty(ridingCode))
            {
                // The code is kept in PayPreferences as well as being drawn.
                PayPreferences.getInstance(getActivity()).setRideQrCodeString(ridingCode);
                LogBus.debug("dev", "riding code refreshed");

                Bitmap codeBitmap = QRCodeUtils.createQrBitmap(getContext(), ridingCode, 220, 220);
                Drawable drawable = new BitmapDrawable(codeBitmap);
                payImageView.setImageDrawable(drawable);
            }
        }
        waitingDialog.dismiss();
        isCodeLoading = false;
    }

    /**
     * Shows the pay-mode row in both the normal and the exception layout only when a ride card id
     * is stored. Mode "2" is labelled 后付 (post-pay) and "1" 储值 (stored value); any other value
     * leaves the labels' previous text.
     */
    void refreshPayMode ()
    {
        if (!TextUtils.isEmpty(PayPreferences.getInstance(getActivity()).getRideCardId()))
        {
            payModeLayout.setVisibility(View.VISIBLE);
            exceptionPayModeLayout.setVisibility(View.VISIBLE);
            exceptionModeText.setVisibility(View.VISIBLE);
            payModeText.setVisibility(View.VISIBLE);
            if (PayPreferences.getInstance(getActivity()).getPayMode().equals("2"))
            {
                exceptionModeText.setText("后付");
                payModeText.setText("后付");
            }
            else if (PayPreferences.getInstance(getActivity()).getPayMode().equals("1"))
            {
                exceptionModeText.setText("储值");
                payModeText.setText("储值");
            }
        }
        else
        {
            payModeLayout.setVisibility(View.GONE);
            payModeText.setVisibility(View.GONE);
            exceptionPayModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the account's pay configuration, stores it as the pay mode and redraws the labels on
     * the UI thread. Failures are ignored, so the labels keep the last stored mode.
     */
    private void queryAccountInfo ()
    {
        AccountCode.getInstance(getActivity().getApplicationContext()).getAccountInfo(
                WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener()
                {
                    @Override
                    public void onFail(String resultCode, String message)
                    {
                        // 获取支付失败
                    }

                    @Override
                    public void onSuccess(String resultCode, String message, Object data)
                    {
                        if (data != null && data instanceof AccountInfoBody)
                        {
                            AccountInfoBody info = (AccountInfoBody)data;
                            //获取支付成功
                            PayPreferences.getInstance(getActivity())
                                    .setPayMode(info.getPayConf());

                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    refreshPayMode();
                                }
                            });
                        }
                    }
                });
    }

}
