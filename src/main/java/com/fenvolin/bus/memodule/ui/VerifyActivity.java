/*
 * Shows the SMS-code step of phone login for the number passed in the intent, and forwards the
 * typed code to VerifyPresenter. The screen is built in onCreate. Each tap on the login button
 * runs login(), which picks the verify flag, shows a waiting dialog only when the input will be
 * sent, and calls the presenter. The presenter answers through the VerifyContract.View methods
 * below: updateStatus toggles the button, dismissLoadingDialog closes the dialog, and onLoginSuc
 * ends the screen.
 */
package com.fenvolin.bus.memodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.contract.VerifyContract;
import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
import com.fenvolin.bus.memodule.presenter.VerifyPresenter;
import com.fenvolin.bus.memodule.widget.ValidateCodeButtonInMe;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.NetWorkUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.ValidateUtils;
import com.zt.publicmodule.core.widget.DialogWaiting;

/**
 * 验证码登录：输入短信验证码登录，可重新获取验证码。
 * VerifyPresenter saves the login, sets result code 18 and finishes this screen.
 */
public class VerifyActivity extends BaseActivity implements VerifyContract.View {

    /**
     * Intent key for the phone number. Without it, phone is null and the tip reads "验证码已发送至 null".
     */
    public static final String EXTRA_PHONE = "phone";

    private String phone;
    private String source;
    private EditText codeEdit;
    private Button loginButton;
    private VerifyPresenter presenter;
    private DialogWaiting loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_verify, false);
        updateTitle(true, "输入验证码");
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        // The source extra is read with PhoneLoginActivity's key and passed to presenter.login
        // unchanged, so it stays null when the caller did not set it.
        source = getIntent().getStringExtra(PhoneLoginActivity.EXTRA_SOURCE);
        presenter = new VerifyPresenter(this);

        ((TextView) findViewById(R.id.verify_phone_tip)).setText("验证码已发送至 " + phone);
        codeEdit = (EditText) findViewById(R.id.verify_code);
        // The resend button gets the same phone and the login operation as this screen; it works
        // on its own, outside the presenter.
        ValidateCodeButtonInMe resendButton = (ValidateCodeButtonInMe) findViewById(R.id.verify_resend);
        resendButton.setPhone(phone);
        resendButton.setOperation(PhoneLoginActivity.OPERATION_LOGIN);
        loginButton = (Button) findViewById(R.id.verify_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Package-private so the click listener can reach it. The code is trimmed first, so input of
     * only spaces counts as empty.
     */
    void login() {
        String code = codeEdit.getText().toString().trim();
        // The SMS code is checked by the server unless the app runs in debug mode, as for
        // registering and resetting the password.
        int verifyFlag = PublicApplication.isDebugMode() ? JalrodexMeConstant.verifyFlagDisabled
                : JalrodexMeConstant.verifyFlagEnabled;
        // The presenter refuses incomplete input with a message and sends nothing; the waiting
        // dialog shows only for a request that will answer.
        if (NetWorkUtils.isNetworkAvailable(this) && !ValidateUtils.isEmpty(code) && ValidateUtils.isMobile(phone)) {
            // These are the same three checks the presenter applies, so a dialog never opens for a
            // request that is refused before sending.
            loadingDialog = DialogWaiting.show(this);
        }
        presenter.login(phone, code, verifyFlag, source);
    }

    @Override
    public void showSendMsg(String msg) {
        // The msg argument is ignored; the toast always shows the fixed text.
        ToastUtils.showToast("短信已发送，请注意查收！");
    }

    @Override
    public void updateStatus(boolean isEnable) {
        loginButton.setEnabled(isEnable);
    }

    @Override
    public void onLoginSuc() {
        // Result code 18 goes back to the activity that started this one for a result.
        setResult(18);
        finish();
    }

    @Override
    public void dismissLoadingDialog() {
        // This may run when no dialog was opened, because the input was refused or the network was
        // down; the null check makes that call do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Clearing the field lets the next login() open a fresh dialog.
        loadingDialog = null;
    }
}
