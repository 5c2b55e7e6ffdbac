/*
 * Pay ways and recharge orders for the gold card wallet come through AccountCode and GatewayApi,
 * keyed by the current user id, ORG_CODE and appKey. Each recharge method first shows the waiting
 * state, then posts its gateway result to the main thread as a page to open. Every gateway failure
 * goes through fail(), which clears waiting and toasts the gateway's message. The Alipay path
 * chains into PayManager.pay2, and only its success callback opens the result page.
 */
package com.zt.paymodule.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.api.GatewayApi;
import com.belrifen.lib.model.body.CmbRechargeBody;
import com.belrifen.lib.model.vo.PayWayVo;
import com.zt.paymodule.contract.BelriFenContract;
import com.zt.paymodule.contract.RechargeContract;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * Gold card recharge: lists the pay ways of the gold card wallet and starts a recharge order on
 * one of them (CMB page, Alipay app, WeChat H5). Gateway answers arrive on a network thread and
 * are handed to the view on the main thread.
 */
public class RechargePresenter implements RechargeContract.Presenter {

    private final RechargeContract.View view;
    private final Activity activity;
    private final GatewayApi gatewayApi;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The bound V extends Activity & RechargeContract.View lets one object serve as both the view
     * and the activity PayManager needs. GatewayApi gets the application context.
     */
    public <V extends Activity & RechargeContract.View> RechargePresenter(V view) {
        this.view = view;
        this.activity = view;
        this.gatewayApi = new GatewayApi(view.getApplicationContext());
    }

    private String userId() {
        return WbusPreferences.getInstance().getUserId();
    }

    @Override
    public void queryPayWay() {
        // Success data that is not a PayWayVo is ignored with no feedback. A failure still goes
        // through fail(), which clears waiting even though this query never shows it.
        AccountCode.getInstance(activity).queryPayWay(userId(), BelriFenContract.ORG_CODE, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, final Object data) {
                if (data instanceof PayWayVo) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showPayWayList(((PayWayVo) data).getBody());
                        }
                    });
                }
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                fail(resultMsg);
            }
        });
    }

    @Override
    public void rechargeAccountWechatH5(String transMoney) {
        view.showWaiting();
        // The success data becomes the H5 address through String.valueOf, so a null result would
        // be passed on as the text "null".
        gatewayApi.wechatPageRechargeH5(userId(), BelriFenContract.ORG_CODE, AccountCode.appKey, transMoney, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaiting();
                        view.gotoRechargeWechatH5Page(String.valueOf(data));
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                fail(resultMsg);
            }
        });
    }

    /**
     * The gateway gives the Alipay order string; the Alipay app pays it, and only a paid order
     * opens the result page.
     */
    @Override
    public void rechargeAccountAlipay(String transMoney) {
        view.showWaiting();
        gatewayApi.alipayRecharge(userId(), BelriFenContract.ORG_CODE, AccountCode.appKey, transMoney, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, final Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // pay2 gets the gateway's order string as text and runs on the main thread
                        // with the activity. A failed or cancelled payment only clears waiting,
                        // and the screen stays where it is.
                        new PayManager(activity).pay2(String.valueOf(data), new PayInterface() {
                            @Override
                            public void onSuccess() {
                                view.gotoRechargeResultPage();
                            }

                            @Override
                            public void onFailed() {
                                view.dismissWaiting();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                fail(resultMsg);
            }
        });
    }

    @Override
    public void rechargeAccountCmb(String transMoney, String returnUrl) {
        view.showWaiting();
        gatewayApi.zsPageRecharge(userId(), BelriFenContract.ORG_CODE, AccountCode.appKey, transMoney, returnUrl, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, final Object data) {
                // The type check runs on the callback thread. A reply that is not a
                // CmbRechargeBody is handled as a failure with the gateway's message.
                if (!(data instanceof CmbRechargeBody)) {
                    fail(resultMsg);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CmbRechargeBody body = (CmbRechargeBody) data;
                        view.gotoRechargePage(body.getH5url(), body.getPageInfo());
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                fail(resultMsg);
            }
        });
    }

    /**
     * Posting lets gateway callbacks on any thread call this. The message is shown as given, even
     * if it is null or empty.
     */
    private void fail(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.dismissWaiting();
                ToastUtils.showToast(message);
            }
        });
    }
}
