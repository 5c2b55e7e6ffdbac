/*
 * Shows and edits the signed-in user's profile: nickname, login name, avatar, Alipay binding and
 * logout. initViews reads the stored login account, wires the rows, loads the avatar and queries
 * the third-party bind list, whose reply sets alipayBound; the unbind dialog opens only while that
 * flag is true. Avatar changes go through PhotoListener, which relies on onActivityResult and
 * onRequestPermissionsResult forwarding its codes, and are then uploaded through MeServices, which
 * returns the new avatar that is saved. loginAccount is shared state, read from WbusPreferences in
 * initViews and read again on every onResume.
 */
package com.fenvolin.bus.memodule.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.inside.api.model.account.AccountLogoutModel;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.fenvolin.bus.memodule.R;
import com.fenvolin.bus.memodule.core.JalrodexMeConstant;
import com.fenvolin.bus.memodule.core.net.MeServices;
import com.fenvolin.bus.memodule.listener.PhotoListener;
import com.fenvolin.bus.memodule.util.AppUserExit;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.net.ImgLoadTask;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.ThirdPartyUser;
import com.zt.publicmodule.core.net.bean.ThirdPartyUserWrap;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {
    private com.makeramen.roundedimageview.RoundedImageView headImage;
    private TextView userNameText;
    private TextView phoneText;
    private PhotoListener photoListener;
    private LoginInfo.LoginAccountEntity loginAccount;
    private TextView alipayStatusText;
    /**
     * Starts false and becomes true only when queryBindList returns at least one entry; while
     * false, a click on the bind row does nothing.
     */
    private boolean alipayBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_userinfo, false);
        showTitle("个人信息");
        initViews();
    }

    public void initViews() {
        headImage = (RoundedImageView) findViewById(R.id.user_head_image);
        findViewById(R.id.userinfo_user_name_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, UserModifyActivity.class);
                intent.putExtra("flag", "nickName");
                intent.putExtra("name", userNameText.getText().toString());
                // The nickname editor's result is recognised in onActivityResult by its result
                // code, Constant.requestCodeLine, not by this request code, and the new name is
                // read from the "flag" extra.
                startActivityForResult(intent, 2012);
            }
        });
        findViewById(R.id.userinfo_exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logout order: clear the riding-code cache, run AppUserExit's logout, broadcast a
                // "user_log_out" ClientEvent to other subscribers, then close this screen.
                RidingCode.getInstance(UserInfoActivity.this).cleanCache();
                new AppUserExit().logout(UserInfoActivity.this);
                EventBus.getDefault().post(
                        new ClientEvent(
                                "user_log_out", true));
                finish();
            }
        });
        alipayStatusText = (TextView) findViewById(R.id.bind_status_alipay);
        // The Alipay row is made visible and given a click handler only when
        // CommonUtils.hasCardNo("aliCard") is true; otherwise it keeps the layout's visibility and
        // stays inert.
        if (CommonUtils.hasCardNo("aliCard")) {
            findViewById(R.id.bind_alipay).setVisibility(View.VISIBLE);
            // 解除支付宝账号绑定
            findViewById(R.id.bind_alipay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alipayBound) {
                        AlertDialog alert = new AlertDialog.Builder(UserInfoActivity.this)
                                .setMessage("解除支付宝账号绑定？")
                                .setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends the stored user id with type "1", the same type
                                        // passed to queryBindList below.
                                        MeServices.getInstance().unbindThirdUser(JalrodexMeConstant.userBaseUrl + "user/unbindThridUser", WbusPreferences.getInstance().getUserId(), "1", new JalrodexResponseListener<Boolean>() {

                                            @Override
                                            public void onSuccess(Boolean success) {
                                                Log.e("unbindThridUser", "unbindThridUser success:" + success);
                                                // Only a true reply from the server marks the
                                                // account unbound; any other reply leaves it bound.
                                                if (success == null || !success) {
                                                    ToastUtils.showToast("解除绑定失败");
                                                    return;
                                                }
                                                alipayBound = false;
                                                ToastUtils.showToast("解除绑定成功");
                                                if (success != null && success) {
                                                    alipayStatusText.setText("未绑定支付宝账号");
                                                }
                                                // After a successful unbind, the stored base info
                                                // has its auth token and user id blanked and is
                                                // written back through WbusPreferences.
                                                UserBaseInfo info = WbusPreferences.getInstance().getUserBaseInfo();
                                                info.setAuthToken("");
                                                info.setUserId("");
                                                WbusPreferences.getInstance().setUserBaseInfo(info);
                                                // The Alipay-side logout runs on a new background
                                                // thread; a RunInMainThreadException from
                                                // startAction is caught and printed, so the unbind
                                                // itself still counts as done.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            AccountLogoutModel model = new AccountLogoutModel();
                                                            InsideOperationService.getInstance().startAction(PublicApplication.getApplication().getApplicationContext(), model);
                                                        } catch (InsideOperationService.RunInMainThreadException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).start();
                                            }

                                            @Override
                                            public void onError(Throwable e, String errorMsg) {
                                                Log.e("unbindThridUser", "unbindThridUser fail:" + errorMsg);
                                                ToastUtils.showToast(errorMsg);
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {}
                                })
                                .setCancelable(false)
                                .create();
                        alert.show();
                    }
                }
            });
        }

        userNameText = (TextView) findViewById(R.id.userinfo_user_name);
        phoneText = (TextView) findViewById(R.id.userinfo_user_phone);
        loginAccount = WbusPreferences.getInstance().getLoginAccount();
        userNameText.setText(loginAccount.getNickName());
        phoneText.setText(loginAccount.getLoginName());
        // The photo is saved under the account id plus ".png". Once it is ready, it is uploaded
        // with the account's id, login name and nickname; on success the returned avatar URL is
        // stored in loginAccount, persisted and loaded into headImage.
        photoListener = new PhotoListener(this, loginAccount.getLoginAccountId() + ".png") {
            @SuppressLint("NewApi")
            @Override
            public void onPhotoReady(Drawable drawable, File file) {
                MeServices.getInstance().updateHeadIcon(loginAccount.getLoginAccountId(),
                        loginAccount.getLoginName(), loginAccount.getNickName(), file,
                        new JalrodexResponseListener<String>() {

                            @Override
                            public void onSuccess(String avatar) {
                                ToastUtils.showToast("修改头像成功");
                                loginAccount.setAvatar(avatar);
                                WbusPreferences.getInstance().setLoginAccount(loginAccount);
                                ImgLoadTask.loadImage(UserInfoActivity.this, loginAccount.getAvatar(), headImage);
                            }

                            @Override
                            public void onError(Throwable e, String errorMsg) {
                                ToastUtils.showToast(errorMsg);
                            }
                        });
            }
        };
        loadAvatar();
        // Tapping the top layout hands control to photoListener, which starts the photo flow
        // handled by onActivityResult and onRequestPermissionsResult.
        findViewById(R.id.userinfo_top_layout).setOnClickListener(photoListener);
        MeServices.getInstance().queryBindList(JalrodexMeConstant.userBaseUrl + "user/queryBindList", "1", new JalrodexResponseListener<List<ThirdPartyUserWrap>>() {

            @Override
            public void onSuccess(List<ThirdPartyUserWrap> list) {
                // Only the first entry in the list is used. Its user's nickname is shown, or "已绑定"
                // when the user or nickname is missing, so an entry with no user still marks the
                // account as bound.
                Log.e("BindAlipay", "queryBindList success:" + list);
                // 已绑支付宝，显示支付宝账号昵称
                if (list.size() > 0) {
                    alipayBound = true;
                    ThirdPartyUser user = list.get(0).getUser();
                    String nickName = null;
                    if (user != null) {
                        nickName = user.getNickName();
                    }
                    alipayStatusText.setText(TextUtils.isEmpty(nickName) ? "已绑定" : nickName);
                } else {// 未绑定
                    alipayBound = false;
                    alipayStatusText.setText("未绑定支付宝账号");
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                Log.e("BindAlipay", "queryBindList fail:" + errorMsg);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * A non-empty avatar URL is loaded from the network; an empty or missing one shows the
     * not-logged-in placeholder.
     */
    private void loadAvatar() {
        if (!TextUtils.isEmpty(loginAccount.getAvatar())) {
            ImgLoadTask.loadImage(this, loginAccount.getAvatar(), headImage);
        } else {
            headImage.setImageResource(R.drawable.head_notlogin);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are independent and can all fire for one result: a nickname result
        // updates the label, request codes 11, 21 and 31 go to photoListener, and a result code of
        // 2013 closes this screen.
        if (resultCode == Constant.requestCodeLine) {
            userNameText.setText(data.getStringExtra("flag"));
        }
        if (requestCode == 11
                || requestCode == 21
                || requestCode == 31) {
            photoListener.handleActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == 2013) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 0 uses only the first grant result. Request 1 needs every grant: results
        // [granted, denied] give false, and an empty result array forwards nothing.
        switch (requestCode) {
            case 0:
                if (permissions.length > 0 && grantResults.length > 0) {
                    photoListener.handlePermissionResult(requestCode,
                            (grantResults[0] == PackageManager.PERMISSION_GRANTED), this);
                }
                break;
            case 1:
                if (grantResults.length > 0) {
                    boolean isGrant = true;
                    for (int i : grantResults) {
                        if (i != PackageManager.PERMISSION_GRANTED) {
                            isGrant = false;
                            break;
                        }
                    }
                    photoListener.handlePermissionResult(requestCode, isGrant, this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from other screens, so it overwrites the label
        // initViews set; an empty nickname falls back to the login name, so the label is never
        // left blank while a login name exists.
        loginAccount = WbusPreferences.getInstance().getLoginAccount();
        userNameText.setText(TextUtils.isEmpty(loginAccount.getNickName()) ? loginAccount.getLoginName() : loginAccount.getNickName());
        phoneText.setText(loginAccount.getLoginName());
        super.onResume();
    }
}
