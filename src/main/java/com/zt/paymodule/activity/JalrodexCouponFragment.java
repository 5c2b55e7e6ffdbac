/*
 * Shows the user's coupons or a payment QR code inside a fragment. onCreateView registers for
 * EventBus, sets full brightness and FLAG_SECURE on the host window, inflates a layout and calls
 * loadCouponList, and onHiddenChanged undoes or reapplies those window settings. The status in the
 * coupon query result picks the path: a coupon list sets nextAction to 10, and the icon status
 * shows an icon and sets it to 11 through resetToQrCode. Both paths go on to loadAccountInfo. It
 * fetches account info when PayPreferences has none cached, and otherwise calls handleNextAction,
 * which generates a coupon QR code for 10 or shows the user's own code for 11. onDestroyView drops
 * the controller and unregisters from EventBus.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.vo.CouponListOrIconBody;
import com.zt.paymodule.R;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.paymodule.viewcontroller.JalrodexCouponViewController;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.util.DisplayUtils;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JalrodexCouponFragment extends BaseFragment {
    private AccountInfoBody accountInfo;
    /**
     * It starts at 0, becomes 9001 when a list load starts, 10 after a coupon list arrives and 11
     * on the QR-only path; handleNextAction acts only on 10 and 11.
     */
    private int nextAction = 0;


    public int getNextAction() {
        return nextAction;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The check is needed because onCreateView can run again for the same fragment, and
        // EventBus throws when one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 1.0f is full brightness, and FLAG_SECURE keeps the window content out of screenshots and
        // non-secure displays while the codes are shown.
        setBrightness(this.getActivity(), 1.0f);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        View view;
        if (DisplayUtils.isLongScreen()) {
            // The view is inflated with a null parent and attachToRoot false; the fragment manager
            // attaches the returned view.
            view = inflater.inflate(R.layout.fragment_jalrodex_coupon_long, null, false);
        } else {
            view = inflater.inflate(R.layout.fragment_jalrodex_coupon, null, false);
        }
        viewController = new JalrodexCouponViewController(this, view);
        // viewCreated is set only after the controller exists, so a loadCouponList call that
        // arrives before this returns early.
        viewCreated = true;

        loadCouponList();

        return view;
    }

    private void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, -1.0f hands brightness back to the system preference and FLAG_SECURE is
        // cleared; showing the fragment again reapplies both.
        if (hidden) {
            setBrightness(this.getActivity(), -1.0f);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            setBrightness(this.getActivity(), 1.0f);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private boolean viewCreated = false;
    private JalrodexCouponViewController viewController;

    private String getMetaDataValue() {
        return MetaDataUtil.getMetaData(getContext(), JalrodexPayConstant.META_DATA_KEY);
    }

    public void loadCouponList() {
        if (!viewCreated) {
            return;
        }
        // This is set before the login check, so nextAction is 9001 also when the no-login view is
        // shown.
        nextAction = 9001;
        if (WbusPreferences.getInstance().isLogin()) {
            viewController.setNoLoginVisibility(View.GONE);
            viewController.showWaiting();
            // The result is applied to the UI through runOnUiThread below, and failure and error
            // both end in showLoadError.
            CouponSDK.getInstance().getCouponApi().queryCouponListOrIcon(WbusPreferences.getInstance().getUserId(), new BodyCallBack() {
                @Override
                public void onSuccess(Object o) {
                    onCouponListResult((ResultData) o);
                }

                @Override
                public void onFailed(String s) {
                    showLoadError();
                }

                @Override
                public void onError(String s) {
                    showLoadError();
                }

                public void onCouponListResult(final ResultData<CouponListOrIconBody> result) {
                    // A null result or null data counts as a load error; a null list inside valid
                    // data does not.
                    if (result == null || result.getData() == null) {
                        showLoadError();
                        return;
                    }
                    final java.util.List<CouponListOrIconBody> couponList = result.getData().getList();
                    // If the fragment is detached, getActivity returns null and the result is
                    // dropped.
                    if ((getActivity()) != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The controller is checked inside the runnable because
                                // onDestroyView may null it between posting and running.
                                if (viewController == null) {
                                    return;
                                }
                                // With the list status and a non-empty list, the coupons are shown
                                // and the coupon QR path starts. With the icon status, the first
                                // entry's icon is shown if its URL is set, and the QR path runs
                                // even when the list is empty. Any other status does nothing.
                                if (TextUtils.equals(result.getData().getStatus(), JalrodexPayConstant.STATUS_COUPON_LIST)) {
                                    if (couponList != null && couponList.size() > 0) {
                                        viewController.setCoupons(couponList);
                                        nextAction = 10;
                                        loadAccountInfo();
                                    }
                                } else if (TextUtils.equals(result.getData().getStatus(), JalrodexPayConstant.STATUS_COUPON_ICON)) {
                                    if (couponList != null && couponList.size() > 0) {
                                        if (!TextUtils.isEmpty(couponList.get(0).getIconUrl())) {
                                            viewController.showCouponImage(couponList.get(0).getIconUrl(), couponList.get(0).getIconJumpUrl());
                                        }
                                    }
                                    resetToQrCode();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            viewController.setNoLoginVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing happens while detached, and the controller is rechecked inside the runnable for the
     * same reason as above.
     */
    private void showLoadError() {
        if ((getActivity()) != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (viewController != null) {
                        viewController.dismissWaitingAndShowLightException();
                    }
                }
            });
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (viewController != null) {
            viewController.unbind();
            viewController = null;
        }
        // Unregistering here pairs with the register call in onCreateView, so a recreated view
        // registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void resetToQrCode() {
        // 11 makes handleNextAction show the user's own riding code, not a coupon code.
        nextAction = 11;
        loadAccountInfo();
    }

    public void loadAccountInfo() {
        // An empty cached account-info string triggers an AccountCode query; a non-empty one skips
        // it and calls handleNextAction at once. A failed query shows the exception view with
        // 0X11. A successful one accepts only AccountInfoBody, stores it and passes it to
        // handlePayConfig, and does not call handleNextAction here.
        viewController.setType(0);

        if (TextUtils.isEmpty(PayPreferences.getInstance(getActivity()).getAccountInfo())) {
            AccountCode.getInstance(getActivity().getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
                public void onFail(String s, String s1) {
                    if ((getActivity()) != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                viewController.updateExceptionView(0X11);
                            }
                        });
                    }
                }

                public void onSuccess(String s, String s1, final Object accountObj) {
                    if (accountObj != null && accountObj instanceof AccountInfoBody && (getActivity()) != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                JalrodexCouponFragment.this.accountInfo = (AccountInfoBody) accountObj;
                                viewController.handlePayConfig((AccountInfoBody) accountObj);
                            }
                        });
                    }
                }
            });
        } else {
            handleNextAction();
        }
    }

    public void showRidingCode() {
        RidingCodeUtils.generateSelfQrCode(getActivity(), viewController);
    }


    public void handleNextAction() {
        // Any other value, such as 0 or 9001, does nothing.
        if (nextAction == 11) {
            showRidingCode();
        } else if (nextAction == 10) {
            // The controller's current coupon id is used; an empty id makes generateQrCode a
            // no-op.
            generateQrCode(viewController.getCurrentCouponId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 reloads the whole coupon list; any other request code only reruns the account step
        // and its next action.
        if (requestCode == 9001) {
            loadCouponList();
        } else {
            loadAccountInfo();
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so controller calls run directly. Each
     * message acts only when its object is Boolean true, and unknown messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClientEvent(ClientEvent event) {
        if (TextUtils.equals(event.getMsg(), "refresh_coupon_buy_suc") && event.getObj() instanceof Boolean && ((Boolean) event.getObj()).booleanValue()) {
            loadCouponList();
        } else if (TextUtils.equals(event.getMsg(), "user_log_out") && event.getObj() instanceof Boolean && ((Boolean) event.getObj()).booleanValue()) {
            viewController.setNoLoginVisibility(View.VISIBLE);
        } else if (TextUtils.equals(event.getMsg(), "refresh_coupon_qrcode") && event.getObj() instanceof Boolean && ((Boolean) event.getObj()).booleanValue()) {
            loadAccountInfo();
        }
    }

    public void generateQrCode(String couponId) {
        if (!TextUtils.isEmpty(couponId)) {
            viewController.onCouponQrCodeGenStart();
            // The coupon id is the task's single argument, and the metadata value for
            // META_DATA_KEY is passed to its constructor.
            new RidingCodeUtils.CouponGenCodeAsyncTask(getActivity(), viewController, getMetaDataValue()).execute(new String[]{couponId});
        }
    }


}
