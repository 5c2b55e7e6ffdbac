/*
 * Runs the self-issued-card take-bus page. From the login state and the stored pay mode, it
 * decides whether to fetch account info, open a card, or go straight to generating the QR code,
 * and it hands each result to a SelfGenCardTakeBusViewController. createViewController returns
 * that controller, and the class casts viewController back to it wherever it needs the
 * controller's own methods. When the page becomes visible or returns from the pay-mode screen, pay
 * mode "1" queries the balance and "2" queries the agent channel. Account callbacks check
 * getActivity() and post to the UI thread before touching the controller.
 */
package com.zt.paymodule.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.activity.PayModeActivity;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.response.SelfOpenCardResponse;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.paymodule.viewcontroller.BaseTakeBusViewController;
import com.zt.paymodule.viewcontroller.SelfGenCardTakeBusViewController;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.Date;

public class SelfGenCardTakeBusNewFragment extends BaseTakeBusNewFragment
{

    @Override
    protected BaseTakeBusViewController createViewController()
    {
        return buildViewController();
    }

    /**
     * Marks the card type as selfCard at construction, before any view exists.
     */
    public SelfGenCardTakeBusNewFragment() {
        setCardType("selfCard");
    }

    /**
     * Protected so a subclass can return a different self-card controller. The controller is given
     * this fragment and rootView.
     */
    protected SelfGenCardTakeBusViewController buildViewController()
    {
        return new SelfGenCardTakeBusViewController(this, rootView);
    }
    private AccountInfoBody accountInfo;

    /**
     * QR clicks on the controller are disabled first, then RidingCodeUtils generates the self-card
     * code into it.
     */
    @Override
    public void refreshCard()
    {
        ((SelfGenCardTakeBusViewController)viewController).disableQrcodeClick();
        RidingCodeUtils.generateSelfQrCode(getActivity(),viewController);
    }

    @Override
    public void loadQrCode()
    {
        resetAndRefresh();
    }

    /**
     * Posts the coupon-purchase event first, then reloads account info, which ends in refreshCard
     * when a pay mode is already stored.
     */
    private void resetAndRefresh()
    {
        RidingCodeUtils.postCouponBuySuccess();
        refreshAccountInfo();
    }

    public void openPayMode()
    {
        // Request code 1001 is the one onActivityResult matches in order to reload the balance or
        // the channel.
        startActivityForResult(new Intent(getActivity(), PayModeActivity.class),1001);
    }


    /**
     * Resets the controller type to 0 and, for a logged-in user, clears its current state. With no
     * stored pay mode it fetches account info: error 30202 leads to openSelfCard, any other error
     * shows exception view 17, and success passes the body to onAccountInfoLoaded. With a stored
     * pay mode it goes straight to refreshCard. A logged-out user gets exception view 10.
     */
    public void refreshAccountInfo()
    {
        ((SelfGenCardTakeBusViewController)viewController).setType(0);
        if(WbusPreferences.getInstance().isLogin())
        {
            Log.d("Zifaka","getAccountInfo.begin"+new Date().toString());
            ((SelfGenCardTakeBusViewController)viewController).onDestroy();
            if (TextUtils.isEmpty(PayPreferences.getInstance(PublicApplication.getApplication()).getPayMode()))
            {
                ((SelfGenCardTakeBusViewController) viewController).showWaiting();
                AccountCode.getInstance(getActivity().getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener()
                {
                    @Override
                    public void onFail(final String errorCode, String message)
                    {
                        // getActivity() is null once the fragment is detached, so a late reply is
                        // dropped instead of posted.
                        if (getActivity() != null)
                        {
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ((SelfGenCardTakeBusViewController) viewController).dismissWaiting();
                                    if ("30202".equals(errorCode))
                                    {
                                        openSelfCard();
                                    } else
                                    {
                                        ((SelfGenCardTakeBusViewController) viewController).updateExceptionView(17);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(final String resultCode, String message, final Object data)
                    {
                        if (data != null && data instanceof AccountInfoBody)
                        {
                            if (getActivity() != null)
                            {
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        accountInfo = (AccountInfoBody) data;
                                        ((SelfGenCardTakeBusViewController) viewController).onAccountInfoLoaded(accountInfo);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            else
            {
                //刷新码
                ((SelfGenCardTakeBusViewController)viewController).onDestroy();
                refreshCard();
            }
        }else{
            //未登录 ，提示登录
            ((SelfGenCardTakeBusViewController)viewController).updateExceptionView(10);
        }
    }

    private void openSelfCard()
    {
        // On success the account check restarts; if there is still no stored pay mode, it fetches
        // account info again instead of drawing a code. Errors only show the message as a toast.
        PayServices.getInstance().selfOpenCard(WbusPreferences.getInstance().getUserId(), new JalrodexResponseListener<SelfOpenCardResponse>()
        {
            @Override
            public void onSuccess(SelfOpenCardResponse response)
            {
                refreshAccountInfo();
            }

            @Override
            public void onError(Throwable e, String s)
            {
                ToastUtils.showToast(s);
            }
        });
    }


    /**
     * Fetches account info for the pay-mode "2" path. A non-empty agent channel other than "0"
     * starts code generation, and the channel is passed to updatePayChannel in every case. A
     * failure shows exception view 17.
     */
    public void loadAgentChannel()
    {
        AccountCode.getInstance(getActivity().getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener()
        {
            @Override
            public void onFail(String resultCode, String message)
            {
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                           ((SelfGenCardTakeBusViewController) viewController).updateExceptionView(17);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String resultCode, String message, final Object data)
            {
                if (data != null && data instanceof AccountInfoBody)
                {
                    if (getActivity() != null)
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                accountInfo = (AccountInfoBody) data;
                                Log.d("AccountInfoBody","paychannel:"+accountInfo.getAgentChannel());
                                if (!TextUtils.isEmpty(accountInfo.getAgentChannel()) && !TextUtils.equals("0",accountInfo.getAgentChannel()))
                                {
                                    refreshCard();
                                }
                                ((SelfGenCardTakeBusViewController) viewController).updatePayChannel(accountInfo.getAgentChannel());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Queries the balance for the pay-mode "1" path. Success dismisses the waiting view and shows
     * the balance only when the code is 00000 and data is a String. Failure shows the toast 查询余额失败
     * (balance query failed).
     */
    public void loadBalance()
    {
        AccountCode.getInstance(getActivity().getApplicationContext()).queryBalance(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener()
        {
            @Override
            public void onFail(String resultCode, String message)
            {
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtils.showToast("查询余额失败");
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String resultCode, String message, final Object data)
            {
                if (getActivity() != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((SelfGenCardTakeBusViewController) viewController).dismissWaiting();
                            if ("00000".equals(resultCode) && data instanceof String)
                            {
                                ((SelfGenCardTakeBusViewController) viewController).showBalanceView((String) data);
                            }
                        }
                    });
                }
            }
        });
    }

    public void updateRidingCode()
    {
        RidingCodeUtils.authAndShowQrCode(getActivity(),viewController);
    }

    @Override
    public void onFragmentVisible()
    {
        // 只有显示付款页时可以查余额/刷新通道
        if(((SelfGenCardTakeBusViewController)viewController).isShowingDetail()) {
            // Pay-mode values other than "1" and "2", including an empty one, start no load.
            if(PayPreferences.getInstance(getActivity()).getPayMode().equals("1"))
            {
                loadBalance();
            } else if(PayPreferences.getInstance(getActivity()).getPayMode().equals("2"))
            {
                loadAgentChannel();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode and data are ignored, so returning from PayModeActivity for any reason clears
        // the controller and reloads according to the newly stored pay mode.
        switch (requestCode)
        {
            case 1001:
                ((SelfGenCardTakeBusViewController) viewController).onDestroy();
                 if(PayPreferences.getInstance(getActivity()).getPayMode().equals("1"))
                {
                    loadBalance();
                } else if(PayPreferences.getInstance(getActivity()).getPayMode().equals("2"))
                {
                    loadAgentChannel();
                }
                break;
            default:
        }
    }
}
