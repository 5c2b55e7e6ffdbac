/*
 * Backs the verification screen: it logs in with a phone number and code, requests codes, and
 * checks whether a number is registered, each through MeServices with results sent to the view or
 * shown as toasts. A successful login writes the login flag, account, user id, third-party user
 * list and a new UserBaseInfo holding the token to WbusPreferences and reloads the card list. Half
 * a second later it may open the pay screen, then finishes the activity with result 18.
 */
package com.fenvolin.bus.memodule.presenter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.contract.VerifyContract;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.zt.paymodule.activity.TakeBusNewActivity;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.paymodule.util.TakeBusCardManager;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;
import com.zt.publicmodule.core.util.NetWorkUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.Iterator;
import java.util.List;

public class VerifyPresenter implements VerifyContract.Presenter {

    private static final String logTag = VerifyPresenter.class.getSimpleName();

    private VerifyContract.View view;

    private Activity activity;

    public VerifyPresenter(VerifyContract.View view) {
        this.view = view;
        // The view must also be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) this.view;
    }

    @Override
    public void login(String phone, String verifyCode, int channelType, String source) {
        // Checks run in order: network, then completeness, then phone format. The first failure
        // shows one toast and sends no request; for example, an empty code with the network up
        // gives only the incompleteness toast.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(R.string.net_disabled);
            return;
        }
        if (ValidateUtils.isEmpty(phone) || ValidateUtils.isEmpty(verifyCode)) {
            Toast.makeText(activity, "信息不完整", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidateUtils.isMobile(phone)) {
            Toast.makeText(activity, "手机格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        MeServices.getInstance().login(channelType, phone, verifyCode, new JalrodexResponseListener<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LoginInfo.LoginAccountEntity loginAccount = loginInfo.getLoginAccount();
                String loginAccountId = loginAccount.getLoginAccountId();
                String loginToken = loginInfo.getLoginToken();
                WbusPreferences.getInstance().setLogin(true);
                WbusPreferences.getInstance().setLoginAccount(loginAccount);
                WbusPreferences.getInstance().setUserId(loginAccountId);

                List<LoginInfo.ThridUserListEntity> thridUsers = loginInfo.getThridUserList();
                WbusPreferences.getInstance().setThirdUserList(thridUsers);
                findUserId(thridUsers, 1);
                findAccessToken(thridUsers, 1);

                // Only the login token is set on this new UserBaseInfo before it is stored.
                UserBaseInfo baseInfo = new UserBaseInfo();
                baseInfo.setLoginToken(loginToken);
                WbusPreferences.getInstance().setUserBaseInfo(baseInfo);
                PayPreferences.getInstance(activity).setRideQrCodeString("");
                view.dismissLoadingDialog();
                ToastUtils.showToast("登录成功");

                TakeBusCardManager.getInstance().loadCardList(null);
                RidingCodeUtils.postCouponBuySuccess();
                // new Handler() binds to the looper of the thread running onSuccess, and finishing
                // is deferred by 500 ms rather than done at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Constant-first equals means a null source simply skips the pay screen;
                        // only pay_login opens it, with selfCard.
                        if ("pay_login".equals(source)) {//跳转到支付页面
                            TakeBusNewActivity.start(activity,"selfCard");
                        }
                        // Result code 18 is set on every successful login, whether or not the pay
                        // screen was opened.
                        activity.setResult(18);
                        activity.finish();
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                view.dismissLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Returns the user id of the first entry whose channel id matches, taking the entry's own id
     * when it is non-empty and the nested user's id otherwise; returns null for a null list or no
     * match. For example, entries for channels 2 and 1 with channelId 1 give the second entry's
     * id.
     */
    private String findUserId(List<LoginInfo.ThridUserListEntity> users, int channelId) {
        if (users != null) {
            for (LoginInfo.ThridUserListEntity thridUser : users) {
                int id = thridUser.getChannelId();
                if (id == channelId) {
                    return !TextUtils.isEmpty(thridUser.getUserId()) ? thridUser.getUserId() : thridUser.getUser().getUserId();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same first-match rule as findUserId, but the token always comes from the nested
     * user.
     */
    private String findAccessToken(List<LoginInfo.ThridUserListEntity> users, int channelId) {
        if (users != null) {
            for (LoginInfo.ThridUserListEntity thridUser : users) {
                int id = thridUser.getChannelId();
                if (id == channelId) {
                    return thridUser.getUser().getAccessToken();
                }
            }
        }
        return null;
    }


    @Override
    public void getVerificationCode(String phone, String operation) {
        MeServices.getInstance().getVerificationCode(phone, operation, new JalrodexResponseListener<String>() {
            @Override
            public void onSuccess(String verifyCode) {
                Log.d(logTag, "verifyCode received");
                // The string returned by the service is passed to showSendMsg unchanged.
                view.showSendMsg(verifyCode);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    public void check(String phone) {
        // A fixed 0 is passed as the second argument. The Boolean result goes straight to
        // updateStatus, and on failure only a toast is shown, so the view's status stays as it
        // was.
        MeServices.getInstance().checkPhoneRegistered(phone, 0, new JalrodexResponseListener<Boolean>() {
            @Override
            public void onSuccess(Boolean registered) {
                view.updateStatus(registered);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }
}
