/*
 * Checks the old and new password typed into the form. Both must be non-empty, each must be 6 to
 * 14 characters long, and they must differ. initViews binds the two fields and routes the button
 * to onClick, which shows a toast for the first rule that fails and stops there.
 */
package com.fenvolin.bus.memodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvolin.bus.memodule.R;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;

/**
 * 修改密码
 */
@Deprecated
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPassword;
    private EditText newPassword;
    private Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_updatepassword, false);
        showTitle("修改密码");
        initViews();
    }


    public void initViews() {
        oldPassword = (EditText) findViewById(R.id.old_pass);
        newPassword = (EditText) findViewById(R.id.new_pass);
        updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        String oldP = oldPassword.getText().toString();
        String newP = newPassword.getText().toString();
        // Checks run in this order, so an empty field is reported before its length: old "" with
        // new "abc" shows only the empty message. A 5-character "abcde" fails the length check,
        // and a 6-character "abcdef" passes it.
        if (TextUtils.isEmpty(oldP) || TextUtils.isEmpty(newP)) {
            ToastUtils.showToast("原密码或新密码不能为空");
            return;
        } else if (oldP.length() < 6 || oldP.length() > 14
                || newP.length() < 6 || newP.length() > 14) {
            ToastUtils.showToast("密码字符数需在6-14位之间");
            return;
        } else if (oldPassword.getText().toString().equals(newPassword.getText().toString())) {
            ToastUtils.showToast("原密码新密码不能相同");
            return;
        }
    }
}
