/*
 * Drives the card flow across the server API, the Alipay inside service and the view controller.
 * checkNeedBindUserInfo uses the stored UserBaseInfo to choose between the login prompt, the auth
 * prompt and code generation. alipayInsideParams gets signed parameters and hands an auth model to
 * Alipay. thirdAuth trades an auth code for a token and a third-party user id, saves them and runs
 * the check again. Alipay calls go through run, and server callbacks use onMain for their UI work.
 * onMain drops the work when the fragment has no activity, so results that arrive after detach are
 * silently lost.
 */
package com.zt.paymodule.fragment;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.buscode.BusAuthCode;
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode;
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.zt.paymodule.model.JalrodexBusAuthModel;
import com.zt.paymodule.model.JalrodexBusGenModel;
import com.zt.paymodule.model.JalrodexBusReceiveCardModel;
import com.zt.paymodule.net.PayApiServices;
import com.zt.paymodule.net.PayAppClient;
import com.zt.paymodule.net.request.AliipayInsideSignParamsRequestBody;
import com.zt.paymodule.net.request.RefundCardRequestBody;
import com.zt.paymodule.net.request.ThirdAuthRequestBody;
import com.zt.paymodule.net.response.BusCard;
import com.zt.paymodule.net.response.ThirdAuthResponse;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.paymodule.viewcontroller.AliInsideTakeBusViewController;
import com.zt.publicmodule.core.net.JalrodexResponseBody;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Alipay-inside bus card page (older family, reached by no route): authorises the user in Alipay,
 * receives the card and shows the code that Alipay generates. Every Alipay step runs off the main
 * thread, as the inside service demands, and its result goes to the controller on the main thread.
 */
public class AliInsideTakeBusNewFragment extends BaseTakeBusNewFragment<AliInsideTakeBusViewController> {

    /**
     * When set and non-empty, replaces the stored user id for code generation.
     */
    private String alipayUserId;

    public AliInsideTakeBusNewFragment() {
        // Set in the constructor, so the card type is fixed before the fragment is attached.
        setCardType("aliCard");
    }

    @Override
    protected AliInsideTakeBusViewController createViewController() {
        return new AliInsideTakeBusViewController(this, rootView);
    }

    /**
     * Builds a new client and service for each request; nothing is cached.
     */
    private PayApiServices api() {
        return new PayAppClient().getClient().create(PayApiServices.class);
    }

    @Override
    public void refreshCard() {
        // Refreshing redoes the login and auth check, which ends in a new code when both pass.
        checkNeedBindUserInfo();
    }

    @Override
    public void loadQrCode() {
        // Card details are set first, then the same check as refreshCard runs.
        viewController.setCardDetail();
        checkNeedBindUserInfo();
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    /**
     * Not logged in, not authorised, or ready to show the code.
     */
    public void checkNeedBindUserInfo() {
        if (!WbusPreferences.getInstance().isLogin()) {
            viewController.updateExceptionView(AliInsideTakeBusViewController.NO_LOGIN);
            return;
        }
        UserBaseInfo info = WbusPreferences.getInstance().getUserBaseInfo();
        // A missing info object or an empty token counts as not authorised.
        if (info == null || TextUtils.isEmpty(info.getAuthToken())) {
            viewController.updateExceptionView(AliInsideTakeBusViewController.NO_AUTH);
        } else {
            genAndShowQrCode();
        }
    }

    public void genAndShowQrCode() {
        // Expects stored info with a token, which checkNeedBindUserInfo ensures before calling
        // this.
        UserBaseInfo info = WbusPreferences.getInstance().getUserBaseInfo();
        // e.g. a user id given to setAlipayUserId wins over info.getUserId(); null or empty falls
        // back to the stored one.
        getAlipayInsideGenCode(info.getAuthToken(), TextUtils.isEmpty(alipayUserId) ? info.getUserId() : alipayUserId);
    }

    /**
     * The server signs the auth parameters; Alipay then authorises the user.
     */
    public void alipayInsideParams() {
        AliipayInsideSignParamsRequestBody body = new AliipayInsideSignParamsRequestBody();
        // The request body carries no fields; the server returns the signed parameter string.
        api().alipayInsideSignParams(body).enqueue(new JalrodexResponseListener<String>() {
            @Override
            public void onSuccess(String signParams) {
                // The auth model pairs the signed params with the JPush registration id.
                run(new JalrodexBusAuthModel(signParams, JPushInterface.getRegistrationID(getContext())), new Result<BusAuthCode>() {
                    @Override
                    public void handle(BusAuthCode code, String result) {
                        viewController.handleBusAuthCode(code, result);
                    }
                });
            }

            @Override
            public void onError(Throwable e, String message) {
                showAuthFailed();
            }
        });
    }

    public void thirdAuth(String authCode) {
        ThirdAuthRequestBody body = new ThirdAuthRequestBody();
        body.setAuthCode(authCode);
        api().thirdAuth(body).enqueue(new JalrodexResponseListener<ThirdAuthResponse>() {
            @Override
            public void onSuccess(ThirdAuthResponse response) {
                // Keeps the other fields of the stored info and replaces only the token and user
                // id; a fresh info is made when none is stored.
                UserBaseInfo info = WbusPreferences.getInstance().getUserBaseInfo();
                if (info == null) {
                    info = new UserBaseInfo();
                }
                info.setAuthToken(response.getAuthToken());
                info.setUserId(response.getThirdUserId());
                WbusPreferences.getInstance().setUserBaseInfo(info);
                // Re-checks on the main thread; with the new token saved, this leads to code
                // generation.
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        checkNeedBindUserInfo();
                    }
                });
            }

            @Override
            public void onError(Throwable e, String message) {
                showAuthFailed();
            }
        });
    }

    public void alipayReceiveCard(final String authToken, final String userId) {
        run(new JalrodexBusReceiveCardModel(authToken, userId), new Result<BusReceiveCardCode>() {
            @Override
            public void handle(BusReceiveCardCode code, String result) {
                viewController.handleReceiveCardCode(code, result, authToken, userId);
            }
        });
    }

    public void getAlipayInsideGenCode(String authToken, String userId) {
        run(new JalrodexBusGenModel(authToken, userId), new Result<BusGenCode>() {
            @Override
            public void handle(BusGenCode code, String result) {
                viewController.handleInsideBusGenCode(code, result);
            }
        });
    }

    /**
     * Returns the Alipay-inside card; the page then shows the refund in progress.
     */
    public void applyReutrnCard() {
        RefundCardRequestBody body = new RefundCardRequestBody();
        // Only the first stored inside card is refunded; with no cards, the request goes without a
        // card number.
        List<BusCard> cards = TakeBusCardManager.getInstance().getAlipayInsideCards();
        if (!cards.isEmpty()) {
            body.setCardNo(cards.get(0).getCardNo());
        }
        // Raw listener type: the success result is ignored, only the success event matters.
        api().refundCard(body).enqueue(new JalrodexResponseListener() {
            @Override
            public void onSuccess(Object result) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        viewController.updateExceptionView(AliInsideTakeBusViewController.REFUND_CARD);
                    }
                });
            }

            @Override
            public void onError(Throwable e, final String message) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Errors only show a toast; the page's view state stays as it was.
                        ToastUtils.showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Auth request failures and the main-thread exception in run share this view state.
     */
    private void showAuthFailed() {
        onMain(new Runnable() {
            @Override
            public void run() {
                viewController.updateExceptionView(AliInsideTakeBusViewController.AUTH_FAIL);
            }
        });
    }

    /**
     * Handler that receives an Alipay result code and text on the main thread.
     */
    private interface Result<T extends ResultCode> {
        void handle(T code, String result);
    }

    /**
     * Each call starts a new thread, because startAction throws RunInMainThreadException on the
     * main thread. That exception is reported as auth failure; other exceptions are not caught
     * here.
     */
    private <T extends ResultCode> void run(final BaseModel<T> model, final Result<T> result) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final OperationResult<T> operation = InsideOperationService.getInstance().startAction(getContext(), model);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            // Code and result are read from the operation and passed to the
                            // handler unchanged.
                            result.handle(operation.getCode(), operation.getResult());
                        }
                    });
                } catch (InsideOperationService.RunInMainThreadException e) {
                    showAuthFailed();
                }
            }
        }).start();
    }

    private void onMain(Runnable runnable) {
        // A null activity means the fragment is detached; the runnable is dropped rather than run.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
