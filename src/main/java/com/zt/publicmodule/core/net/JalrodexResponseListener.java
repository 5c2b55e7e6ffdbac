/*
 * Every response first triggers onRequestEnd and is then routed by its body; transport failures
 * take the same path through onFailure. Subclasses implement onSuccess and onError. They may also
 * override handleError, which additionally receives the server error code, and onRequestEnd. For
 * the two session codes, handleInvalidLogin closes the app's activities, wipes the stored login
 * state, stops push and shows a dialog that leads to the login screen. A user_log_out event is
 * posted on the default EventBus whether or not that dialog appears.
 */
package com.zt.publicmodule.core.net;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.application.AppManager;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that unwraps a JalrodexResponseBody: a successful body goes to onSuccess,
 * session-expiry codes force a logout, and every other failure reaches onError, directly or
 * through handleError.
 */
public abstract class JalrodexResponseListener<T> implements Callback<JalrodexResponseBody<T>> {


    //token过期
    private static String loginInvalidCode = "60001";
    //同账号在其他设备上登录
    private static String otherDeviceCode = "60003";

    /**
     * Branch order is: a successful body, then the session codes, then any other body, then a raw
     * error body, then the generic failure text. Retrofit leaves body() null for non-2xx
     * responses, so those reach the errorBody branch.
     */
    @Override
    public void onResponse(Call<JalrodexResponseBody<T>> call, Response<JalrodexResponseBody<T>> response) {
        // Runs before dispatch, so this hook fires even if onSuccess or onError later throws.
        onRequestEnd();
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            onSuccess(response.body().getData());
        } else {
            // Each code is compared by calling equals on the constant, so a null code fails both
            // checks and falls through to the handleError branch.
            if (response.body() != null && response.body().getError() != null && (loginInvalidCode.equals(response.body().getError().getCode()) || otherDeviceCode.equals(response.body().getError().getCode()))) {
                try {
                    // The logout dialog is skipped when the top activity's class name equals
                    // PublicApplication.getLoginActivity(). A null top activity throws here and is
                    // swallowed by the catch below.
                    if (!TextUtils.equals(AppManager.getInstance().getTopActivity().getClass().getName(), PublicApplication.getLoginActivity())) {
                        handleInvalidLogin(response.body().getError().getCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Posted after the dialog attempt and outside the try, so it goes out even when
                // the dialog was skipped or failed.
                EventBus.getDefault().post(new ClientEvent("user_log_out", true));
            } else if (response.body() != null) {
                // A body with no error object falls back to the generic "load failed" text and a
                // null code.
                String errorMessage = response.body().getError() != null ? response.body().getError().getMessage() : PublicApplication.getApplication().getString(R.string.load_fail);
                // The server code goes to handleError so an override can branch on it; the default
                // drops it and calls onError.
                handleError(new Exception(errorMessage), errorMessage, response.body().getError() != null ? response.body().getError().getCode() : null);
            } else if (response.errorBody() != null) {
                //不是返回json，可以直接获取内容
                try {
                    // string() consumes the whole error body as text, so the body can be read only
                    // this once.
                    String errorMessage = response.errorBody().string();
                    onError(new Exception(errorMessage), errorMessage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String errorMessage = PublicApplication.getApplication().getString(R.string.load_fail);
                onError(new Exception(errorMessage), errorMessage);
            }
        }
    }

    @Override
    public void onFailure(Call<JalrodexResponseBody<T>> call, Throwable t) {
        onRequestEnd();
        // t.getMessage() may be null and is passed on unchanged.
        onError(t, t.getMessage());
    }

    /**
     * Receives getData() only when the HTTP status is 2xx, a body exists and isSuccess() is true.
     */
    public abstract void onSuccess(T result);

    /**
     * Never called for the two session codes, since those end in the logout path instead.
     */
    public abstract void onError(Throwable e, String message);

    /**
     * 处理产生的错误
     *
     * @param e       错误类型
     * @param message 错误信息
     */
    public void handleError(Throwable e, String message, String code) {
        onError(e, message);
    }

    /**
     * 请求结束输出
     */
    public void onRequestEnd() {

    }

    /**
     * 处理在线校验产生的错误
     *
     * @param code 错误码
     */
    private void handleInvalidLogin(String code) {
        // Called only from onResponse, so code is always one of the two session codes. A null host
        // activity fails at the getString call after the stored login state has already been
        // cleared; the catch at the end then skips the dialog.
        try {
            AppManager.getInstance().finishAll();
            // The dialog is hosted by whatever top activity AppManager reports once finishAll has
            // run.
            final Activity activity = AppManager.getInstance().getTopActivity();


            // Local login data is wiped before any UI work, so the logout holds even if building
            // the dialog fails.
            WbusPreferences.getInstance().setToken("");
            WbusPreferences.getInstance().setRefreshToken("");
            WbusPreferences.getInstance().clearUserBaseInfo();
            WbusPreferences.getInstance().clearLoginAccount();
            WbusPreferences.getInstance().setLogin(false);
            WbusPreferences.getInstance().setUserId("");
            SharePrefUtil.setUnreadNew(0L);
            JPushInterface.stopPush(PublicApplication.getApplication());
            String message = activity.getString(R.string.login_invalid);
            if (loginInvalidCode.equals(code)) {
                message = activity.getString(R.string.login_invalid);
            } else if (otherDeviceCode.equals(code)) {
                message = activity.getString(R.string.login_other_device);
            }

            // Not cancelable, so only the confirm button closes the dialog, and that button opens
            // the login screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // PublicApplication.getLoginActivity() is used as a fully qualified
                                // class name; if no class has that name, nothing is started.
                                Intent intent = new Intent(activity, Class.forName(PublicApplication.getLoginActivity()));
                                activity.startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
