/*
 * Requests a verification code for the login screen through MeServices and hands the outcome to
 * the view it was built with. On success only the phone number reaches the view; on error the
 * loading dialog is dismissed and the server message is shown as a toast.
 */
package com.fenvolin.bus.memodule.presenter;

import android.app.Activity;
import android.util.Log;

import com.fenvolin.bus.memodule.contract.LoginContract;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;

public class LoginPresenter implements LoginContract.Presenter {

    private static final String logTag = LoginPresenter.class.getSimpleName();

    private LoginContract.View view;

    private Activity activity;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
        // The view must also be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) view;
    }

    @Override
    public void getVerificationCode(String phone, String operation) {
        MeServices.getInstance().getVerificationCode(phone, operation, new JalrodexResponseListener<String>() {
            @Override
            public void onSuccess(String verifyCode) {
                Log.d(logTag, "verifyCode received");
                // The view moves on to verification of this phone number.
                view.goVerify(phone);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                view.dismissLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

}
