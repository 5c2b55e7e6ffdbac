/*
 * Two values in the BelriFen preference store, the code user id and the card issuing info, decide
 * whether riseRidingCode shows the register state, refreshes keys or makes a code on the device.
 * Every server-side step goes through signAndSend with a Step whose send makes the SDK call and
 * whose done continues the chain. Opening steps end in a PayServices sync, and the key refresh
 * runs updateKeyData, then updateCardIssuerData, then riseRidingCode. Callbacks are reposted
 * through mainHandler before they reach the view, while riseRidingCode calls the view directly and
 * so expects the main thread.
 */
package com.zt.paymodule.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.OnRidingCodeListener;
import com.belrifen.lib.api.BelriFenClient;
import com.belrifen.lib.model.body.AccountInfoBody;
import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.belrifen.lib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zt.paymodule.contract.BelriFenContract;
import com.zt.paymodule.fragment.BelriFenFragment;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.Map;

/**
 * Gold code (BelriFen) presenter: the app's server countersigns every sign body ("user/goldAuth"),
 * then BelriFenClient registers the user, opens the card, refreshes the user key and the card
 * issuer data, and the riding code is generated offline from that data. Every result code ends in
 * one show method of the view, on the main thread.
 */
public class BelriFenPresenter implements BelriFenContract.Presenter {

    /**
     * Preference keys read through local(). riseRidingCode branches on whether each one is empty,
     * and registration falls back to the stored user id when the SDK result carries none.
     */
    private static final String KEY_CODE_USER_ID = "CODE_USER_ID";
    private static final String KEY_CARD_ISSUING_INFO = "CARD_ISSUING_INFO";

    private final BelriFenContract.View view;
    private final Context context;
    private final BelriFenClient client;
    /**
     * SDK and PayServices callbacks are reposted through this handler, so view methods always run
     * on the main looper whatever thread the callback came from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The client gets the application context rather than the fragment, and the fragment is kept
     * only as the view.
     */
    public BelriFenPresenter(BelriFenFragment fragment) {
        this.view = fragment;
        this.context = PublicApplication.getApplication();
        this.client = new BelriFenClient(context);
    }

    @Override
    public void start() {
        // isPublic is false here, so a failed account query leaves the code face as it is. The
        // riding code is attempted at once without waiting for the account info.
        getAccountInfo(false);
        riseRidingCode();
    }

    /**
     * The user id is read fresh on each call, so every request uses whichever user is logged in at
     * that moment.
     */
    private String userId() {
        return WbusPreferences.getInstance().getUserId();
    }

    /**
     * A missing key yields the "" default, which the callers test with TextUtils.isEmpty. The cast
     * expects the stored value to be a String.
     */
    private String local(String key) {
        return (String) PreferenceUtil.get(key, "", context);
    }

    /**
     * Account info of the gold card; isPublic: a failure is also shown on the code face.
     */
    @Override
    public void getAccountInfo(final boolean isPublic) {
        // On success, data of any type other than AccountInfoBody is ignored. On failure, the view
        // changes only when isPublic is true.
        AccountCode.getInstance(context).getAccountInfo(userId(), BelriFenContract.ORG_CODE, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, final Object data) {
                if (data instanceof AccountInfoBody) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            view.setAccountInfo((AccountInfoBody) data);
                        }
                    });
                }
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                if (isPublic) {
                    handleResultCode(resultCode);
                }
            }
        });
    }

    /**
     * Not registered gives the "open" state; registered without issuer data refreshes the keys
     * first; otherwise the code is made on the device.
     */
    @Override
    public void riseRidingCode() {
        // No stored code user id means the user never registered, so the open state is shown and
        // nothing else runs.
        if (TextUtils.isEmpty(local(KEY_CODE_USER_ID))) {
            view.showNoRegister();
            return;
        }
        // Registered but with no issuer info: the chain updateKeyData, then updateCardIssuerData,
        // runs and comes back here to make the code.
        if (TextUtils.isEmpty(local(KEY_CARD_ISSUING_INFO))) {
            updateKeyData();
            return;
        }
        ResultRidingCode ridingCode;
        try {
            // generateRidingCode runs synchronously on the calling thread. A RuntimeException from
            // it ends in the generic failure state.
            ridingCode = client.generateRidingCode();
        } catch (RuntimeException e) {
            view.showFailed();
            return;
        }
        // Success needs both the SUC code and a non-empty code string. A SUC reply with an empty
        // code goes to handleResultCode like any other failure.
        if (BelriFenContract.SUC.equals(ridingCode.getResultCode()) && !TextUtils.isEmpty(ridingCode.getRidingCode())) {
            view.showQrCode(ridingCode.getRidingCode());
        } else {
            handleResultCode(ridingCode.getResultCode());
        }
    }

    @Override
    public void registerBelriFen() {
        // The loading state goes up before the sign data is built. A build failure is mapped to a
        // view state by signAndSend.
        view.showLoading();
        ResultDataInfo data = client.buildApplyRegisterData(userId(), AccountCode.appKey);
        signAndSend(data, new UserStep() {
            @Override
            void send(Map<String, String> body, String sign, OnRidingCodeListener listener) {
                client.register(body, sign, BelriFenContract.SDK_PUBLIC_KEY, listener);
            }

            @Override
            void done(Object result) {
                // A GCUserInfo result supplies the new code user id. Otherwise the stored one is
                // used, which may be "".
                String codeUserId = result instanceof GCUserInfo ? ((GCUserInfo) result).getCodeUserId() : local(KEY_CODE_USER_ID);
                // The app server is told about the registration, and only when that succeeds is a
                // code generated. Any error takes the null path, which matches no listed code and
                // ends in showFailed.
                PayServices.getInstance().syncRegistration("gold/user/register", codeUserId, new JalrodexResponseListener<com.zt.paymodule.net.response.GoldSynRegistrationResponse>() {
                    @Override
                    public void onSuccess(com.zt.paymodule.net.response.GoldSynRegistrationResponse response) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted because riseRidingCode touches the view directly, while
                                // this callback's thread is not known.
                                riseRidingCode();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e, String s) {
                        handleResultCode(null);
                    }
                });
            }
        });
    }

    @Override
    public void receiveGoldenCard() {
        view.showLoading();
        ResultDataInfo data = client.buildOpenTcardData(userId(), AccountCode.appKey, BelriFenContract.ORG_CODE);
        signAndSend(data, new UserStep() {
            @Override
            void send(Map<String, String> body, String sign, OnRidingCodeListener listener) {
                client.openTransitCard(body, sign, BelriFenContract.SDK_PUBLIC_KEY, listener);
            }

            @Override
            void done(Object cardNo) {
                // The SDK result becomes the card number through String.valueOf, so a null result
                // is sent as the text "null".
                PayServices.getInstance().syncOpenCard(String.valueOf(cardNo), local(KEY_CODE_USER_ID), new JalrodexResponseListener<com.zt.paymodule.net.response.GoldSyncOpenCardResponse>() {
                    @Override
                    public void onSuccess(com.zt.paymodule.net.response.GoldSyncOpenCardResponse response) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                riseRidingCode();
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e, String s) {
                        handleResultCode(null);
                    }
                });
            }
        });
    }

    /**
     * New user key (transaction 01003), then the card issuer data.
     */
    @Override
    public void updateKeyData() {
        // A plain Step, not a UserStep, so if the server refuses to countersign, the failed state
        // shows instead of a toast. No loading state is shown here.
        ResultDataInfo data = client.buildUpdateUserKeyData(userId(), AccountCode.appKey, BelriFenContract.ORG_CODE, "");
        signAndSend(data, new Step() {
            @Override
            void send(Map<String, String> body, String sign, OnRidingCodeListener listener) {
                client.generateSM2Keys(body, sign, BelriFenContract.SDK_PUBLIC_KEY, listener);
            }

            @Override
            void done(Object result) {
                updateCardIssuerData();
            }
        });
    }

    /**
     * New card issuer signature (transaction 01004), then a new code.
     */
    @Override
    public void updateCardIssuerData() {
        String codeUserId = local(KEY_CODE_USER_ID);
        // The stored code user id is read once and passed in two argument positions. Empty strings
        // and "0" go to the remaining fields as given.
        ResultDataInfo data = client.buildUpdateIssuerDataWithKeyInit(userId(), AccountCode.appKey, BelriFenContract.ORG_CODE,
                BelriFenContract.SDK_PUBLIC_KEY, codeUserId, "", codeUserId, BelriFenContract.ORG_CODE, "", "0", "");
        signAndSend(data, new Step() {
            @Override
            void send(Map<String, String> body, String sign, OnRidingCodeListener listener) {
                client.updateSign(body, sign, BelriFenContract.SDK_PUBLIC_KEY, listener);
            }

            @Override
            void done(Object result) {
                riseRidingCode();
            }
        });
    }

    /**
     * Each server-side step is split into send, which makes the SDK call with the countersigned
     * body, and done, which signAndSend always runs on the main thread with the SDK result.
     */
    private abstract static class Step {
        abstract void send(Map<String, String> body, String sign, OnRidingCodeListener listener);

        abstract void done(Object result);

        /**
         * The app's server refused to countersign (for instance the service is not opened).
         */
        void refused(BelriFenContract.View view, String message) {
            view.showFailed();
        }
    }

    /**
     * Opening steps started by the user: a refusal leaves the screen in its state with the
     * server's message.
     */
    private abstract static class UserStep extends Step {
        /**
         * Refusal here only clears loading and toasts the server's message, so the screen keeps
         * whatever state it had.
         */
        @Override
        void refused(BelriFenContract.View view, String message) {
            view.dismissLoading();
            ToastUtils.showToast(message);
        }
    }

    /**
     * Has the app's server countersign the sign body, sends the request with that signature and
     * hands the result to the step on the main thread; any failure code goes to the view.
     */
    private void signAndSend(final ResultDataInfo data, final Step step) {
        // A null build result or a non-SUC code stops before any network call. That code, or null,
        // picks the view state.
        if (data == null || !BelriFenContract.SUC.equals(data.getResultCode())) {
            handleResultCode(data == null ? null : data.getResultCode());
            return;
        }
        // signParamData is a JSON object of string pairs that Gson parses into the map handed to
        // send. Malformed JSON throws from Gson on the calling thread before anything is sent.
        final Map<String, String> body = new Gson().fromJson(data.getSignParamData(), new TypeToken<Map<String, String>>() {
        }.getType());
        // signBodyData is what the app server countersigns. The returned sign travels with the
        // parsed map to the SDK call.
        PayServices.getInstance().goldAuth(data.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
            @Override
            public void onSuccess(SelfAuthResponse response) {
                // A reply without a sign cannot be sent on, so it ends in the generic failure.
                if (response == null || TextUtils.isEmpty(response.getSign())) {
                    handleResultCode(null);
                    return;
                }
                step.send(body, response.getSign(), new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String resultCode, String resultMsg, final Object result) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                step.done(result);
                            }
                        });
                    }

                    @Override
                    public void onFail(String resultCode, String resultMsg) {
                        handleResultCode(resultCode);
                    }
                });
            }

            @Override
            public void onError(Throwable e, final String s) {
                // A server error never reaches the SDK. The step's refused decides between the
                // failed state and a toast of s.
                post(new Runnable() {
                    @Override
                    public void run() {
                        step.refused(view, s);
                    }
                });
            }
        });
    }

    /**
     * One result code, one state of the view.
     */
    void handleResultCode(final String code) {
        // Safe to call from any thread, since the mapping runs through mainHandler.
        post(new Runnable() {
            @Override
            public void run() {
                showForCode(view, code);
            }
        });
    }

    /**
     * Unknown codes and null all fall to showFailed. NO_LOGIN and USER_CHANGE give the same
     * register state as having no stored code user id, and both network codes share showNetErr.
     */
    static void showForCode(BelriFenContract.View view, String code) {
        if (BelriFenContract.NO_RECEIVE_CARD.equals(code)) {
            view.showNoReceiveCard();
        } else if (BelriFenContract.NO_REALNAME.equals(code) || BelriFenContract.NO_REAL_NAME.equals(code)) {
            view.showNoRealName();
        } else if (BelriFenContract.BALANCE_BELOW_LIMIT.equals(code)) {
            view.showBalanceBelowLimit();
        } else if (BelriFenContract.BALANCE_REFUND.equals(code)) {
            view.showRefundStatus();
        } else if (BelriFenContract.PAY_FILED.equals(code)) {
            view.showPayFailed();
        } else if (BelriFenContract.RISE_CODE_TOO_FREQUENT.equals(code)) {
            view.showRiseCodeTooFrequent();
        } else if (BelriFenContract.NO_LOGIN.equals(code) || BelriFenContract.USER_CHANGE.equals(code)) {
            view.showNoRegister();
        } else if (BelriFenContract.RESULT_CODE_NO_INTERNET.equals(code) || BelriFenContract.RESULT_CODE_NETWORK_EXCEPTION.equals(code)) {
            view.showNetErr();
        } else {
            view.showFailed();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
