/*
 * Collects four real-name fields and runs a chain of calls. BelriFenClient builds signed data
 * locally, then the app server's goldAuth returns a sign for it. The client's realName sends the
 * parsed body with that sign and the SDK public key, and syncRealName reports name, id number and
 * phone under the stored code user id. waitingDialog is shown before the chain starts, and each
 * exit path dismisses it on the UI thread. The result code is set only when the sync replies true.
 */
package com.zt.paymodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnRidingCodeListener;
import com.belrifen.lib.api.BelriFenClient;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zt.paymodule.R;
import com.zt.paymodule.contract.BelriFenContract;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.Map;

/**
 * Real-name registration of the gold card user: name, phone, bank card and id number are signed
 * by the app's server ("user/goldAuth"), sent to the code platform, then synced to the app's
 * server. Ends with RESULT_REAL_NAME_OK when both steps succeed.
 */
public class RealNameActivity extends BasePayActivity {

    /**
     * Result code handed back through setResult; no Intent data goes with it.
     */
    public static final int RESULT_REAL_NAME_OK = 19;

    /**
     * The four input fields, bound in onCreate and read and trimmed by submit.
     */
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText bankCardEdit;
    private EditText idCardEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        setTitleText(true, "实名认证");
        nameEdit = (EditText) findViewById(R.id.et_real_name);
        phoneEdit = (EditText) findViewById(R.id.et_real_phone);
        bankCardEdit = (EditText) findViewById(R.id.et_real_bank_card);
        idCardEdit = (EditText) findViewById(R.id.et_real_id_card);
        ((Button) findViewById(R.id.btn_real_name_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Runs on the submit click; blank input stops before any dialog or network call.
     */
    void submit() {
        final String name = nameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        // Only the final values are captured by the callbacks below; the bank card number is used
        // just for the local signing step.
        String bankCard = bankCardEdit.getText().toString().trim();
        final String idCard = idCardEdit.getText().toString().trim();
        // Any field that is empty after trimming, e.g. a name of only spaces, shows a toast and
        // returns.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(bankCard) || TextUtils.isEmpty(idCard)) {
            ToastUtils.showToast("请填写完整的实名信息");
            return;
        }
        // Shown here and dismissed by whichever callback ends the chain.
        waitingDialog.show();
        final BelriFenClient client = new BelriFenClient(getApplicationContext());
        ResultDataInfo data = client.buildRealNameData(WbusPreferences.getInstance().getUserId(), AccountCode.appKey,
                name, phone, bankCard, idCard);
        // The sign-param JSON becomes a String map now, so the inner callback can pass it to
        // realName unchanged; the sign body goes separately to the server.
        final Map<String, String> body = new Gson().fromJson(data.getSignParamData(), new TypeToken<Map<String, String>>() {
        }.getType());
        // realName needs the sign the server returns here, so it can only start inside this
        // success callback.
        PayServices.getInstance().goldAuth(data.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
            @Override
            public void onSuccess(SelfAuthResponse response) {
                client.realName(body, response.getSign(), BelriFenContract.SDK_PUBLIC_KEY, new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(String resultCode, String resultMsg, Object result) {
                        // Posted to the UI thread because syncRealName's callbacks go on to touch
                        // the dialog and the activity result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                syncRealName(name, idCard, phone);
                            }
                        });
                    }

                    @Override
                    public void onFail(String resultCode, final String resultMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                ToastUtils.showToast(resultMsg);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Throwable e, String s) {
                // Server errors show the listener's message; showFailure does the thread switch.
                showFailure(s);
            }
        });
    }

    /**
     * Shared failure exit, callable from any thread: dismisses the dialog and toasts message.
     */
    private void showFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.dismiss();
                ToastUtils.showToast(message);
            }
        });
    }

    private void syncRealName(String name, String idCard, String phone) {
        // Read from preferences with an empty-string default, which is passed on as is when
        // nothing is stored.
        String codeUserId = (String) PreferenceUtil.get("CODE_USER_ID", "", this);
        PayServices.getInstance().syncRealName("gold/user/realName", codeUserId, name, idCard, phone, new JalrodexResponseListener<Boolean>() {
            @Override
            public void onSuccess(final Boolean ok) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        // A null or false reply counts as failure and keeps the page open.
                        if (Boolean.TRUE.equals(ok)) {
                            setResult(RESULT_REAL_NAME_OK);
                            finish();
                        } else {
                            ToastUtils.showToast("实名认证失败");
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e, String s) {
                showFailure(s);
            }
        });
    }
}
