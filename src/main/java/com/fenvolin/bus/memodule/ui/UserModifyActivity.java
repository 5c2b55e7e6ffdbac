/*
 * Edits the logged-in user's nickname. The field starts with the "name" extra. On save, the
 * trimmed text goes to MeServices with the old name, the login name and the current avatar.
 * Success writes the new name into the stored account and returns it to the caller. Failure shows
 * the service's message and keeps the screen open.
 */
package com.fenvolin.bus.memodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 修改昵称。Started with extras "flag"="nickName" and "name" (the current nickname); returns
 * result code 18 with the new nickname in the "flag" extra.
 */
public class UserModifyActivity extends BaseActivity {

    private EditText nameEdit;
    /**
     * The name the screen opened with, sent unchanged as the first argument of the update.
     */
    private String oldName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_user_modify, false);
        updateTitle(true, "修改昵称");
        // getStringExtra returns null when the extra is absent; the field then starts empty.
        oldName = getIntent().getStringExtra("name");
        nameEdit = (EditText) findViewById(R.id.modify_name);
        nameEdit.setText(oldName);
        Button saveButton = (Button) findViewById(R.id.modify_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        // Trimming rejects a name of only spaces.
        final String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtils.showToast("昵称不能为空");
            return;
        }
        // Reads the stored account once; its login name and avatar go with the update, so the
        // avatar is left as it is.
        final LoginInfo.LoginAccountEntity account = WbusPreferences.getInstance().getLoginAccount();
        MeServices.getInstance().updateUserInfo(oldName, name, account.getLoginName(), account.getAvatar(),
                new JalrodexResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Changes the same account object and stores it again, so the local copy
                        // matches the server.
                        account.setNickName(name);
                        WbusPreferences.getInstance().setLoginAccount(account);
                        ToastUtils.showToast("修改成功");
                        Intent data = new Intent();
                        data.putExtra("flag", name);
                        // The result code is Constant.requestCodeLine, and the new name is in the
                        // "flag" extra.
                        setResult(Constant.requestCodeLine, data);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, String message) {
                        // The service's message is shown as is, and the activity stays open so the
                        // user can try again.
                        ToastUtils.showToast(message);
                    }
                });
    }
}
