/*
 * Logs in with a phone number and an SMS code. requestCode checks the number, shows a waiting
 * dialog and asks the presenter for a code. The presenter answers through the LoginContract.View
 * methods. goVerify stores the send time and opens VerifyActivity, and dismissLoadingDialog closes
 * the dialog. Result 18 from VerifyActivity is passed on to the caller.
 */
package com.fenvolin.bus.memodule.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.contract.LoginContract;
import com.fenvolin.bus.memodule.presenter.LoginPresenter;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;

/**
 * 手机号登录：输入手机号，获取验证码后进入验证页面。
 * Returns result code 18 once the verify screen has logged the user in.
 */
public class PhoneLoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Optional extra naming where the login started; "pay_login" opens the pay screen after login.
     */
    public static final String EXTRA_SOURCE = "source";
    /**
     * Operation type sent with the code request, marking it as a login code.
     */
    public static final String OPERATION_LOGIN = "login";
    /**
     * Request code for VerifyActivity, checked in onActivityResult.
     */
    private static final int REQUEST_VERIFY = 1;

    private EditText phoneEdit;
    private LoginPresenter presenter;
    /**
     * Null whenever no waiting dialog is open.
     */
    private DialogWaiting loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_phone_login, false);
        updateTitle(true, "登录");
        presenter = new LoginPresenter(this);
        phoneEdit = (EditText) findViewById(R.id.login_phone);
        Button nextButton = (Button) findViewById(R.id.login_get_code);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
    }

    void requestCode() {
        String phone = phoneEdit.getText().toString().trim();
        // An empty number and a malformed one get separate toasts, and no request is sent.
        if (ValidateUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if (!ValidateUtils.isMobile(phone)) {
            ToastUtils.showToast("手机格式不正确");
            return;
        }
        // The dialog stays up until the presenter calls goVerify or dismissLoadingDialog.
        loadingDialog = DialogWaiting.show(this);
        presenter.getVerificationCode(phone, OPERATION_LOGIN);
    }

    @Override
    public void goVerify(String mobile) {
        // Closes the waiting dialog first, since the presenter reports success here.
        dismissLoadingDialog();
        // The code has just been sent: the resend button on the verify screen starts counting down.
        getSharedPreferences("validateCode", Context.MODE_PRIVATE).edit()
                .putBoolean("isClicked", true).putLong("time", System.currentTimeMillis()).commit();
        Intent intent = new Intent(this, VerifyActivity.class);
        intent.putExtra(VerifyActivity.EXTRA_PHONE, mobile);
        // Passes the source extra on, possibly null, so the verify screen can choose where to go
        // after login.
        intent.putExtra(EXTRA_SOURCE, getIntent().getStringExtra(EXTRA_SOURCE));
        startActivityForResult(intent, REQUEST_VERIFY);
    }

    @Override
    public void dismissLoadingDialog() {
        // Safe to call more than once: it dismisses only a showing dialog, then clears the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logged in: pass result 18 on to whoever opened the login.
        if (requestCode == REQUEST_VERIFY && resultCode == 18) {
            // Relays code 18 without data; any other result keeps this screen open so the user can
            // try again.
            setResult(18);
            finish();
        }
    }
}
