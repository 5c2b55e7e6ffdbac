/*
 * Lets the user choose between two payment modes, shown as two rows that appear only if the
 * channel configuration from the account-code SDK lists them. Tapping a row records the choice in
 * selectedMode and opens a bottom dialog. Confirming either sets the mode directly or, when no
 * e-card data is stored yet, first runs activateCard. That method signs a request, gets a server
 * signature through selfAuth, asks the riding-code SDK for e-card data, stores it and then sets
 * the mode. The status labels are rebuilt from PayPreferences in onResume and after a successful
 * switch, and the title action opens a feedback web page.
 */
package com.zt.paymodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.RidingCode;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.zt.paymodule.R;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.util.PayPreferences;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import org.json.JSONArray;
import org.json.JSONException;

public class PayModeActivity extends BasePayActivity {

    private TextView chargeText;
    private TextView payText;
    private PickerDialog pickerDialog = null;
    /**
     * Holds the mode the user last tapped. The dialog's confirm handler and activateCard's
     * callback both read it later, so it must be set before the dialog opens.
     */
    private String selectedMode = "0"; // 1 储值模式，2 支付模式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_mode_activity);
        setTitleWithColoredAction(true, "支付模式", "帮助", R.color.orange);
        //根据渠道配置展示支持的支付方式，两种都支持则两种都展示。
        AccountCode.getInstance(getApplicationContext()).getChannelConfList(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
            @Override
            public void onSuccess(String code, String message, final Object body) {
                // The body must be a JSON array string. An element whose payConf is "1" reveals
                // the chuzhi_mode row, and one whose payConf is "2" reveals the pay_mode row.
                if (body != null && body instanceof String) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray jsonArray = new JSONArray((String) body);
                                int i = 0;
                                // isNull is also true past the array's end, so a three-element
                                // array is read at 0, 1 and 2 and the loop stops at 3. A null
                                // element stops it early. A row that no element names keeps its
                                // layout visibility.
                                while (!jsonArray.isNull(i)) {
                                    if (TextUtils.equals(jsonArray.getJSONObject(i).optString("payConf"), "1")) {
                                        findViewById(R.id.chuzhi_mode).setVisibility(View.VISIBLE);
                                    } else if (TextUtils.equals(jsonArray.getJSONObject(i).optString("payConf"), "2")) {
                                        findViewById(R.id.pay_mode).setVisibility(View.VISIBLE);
                                    }
                                    i++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
    
            @Override
            public void onFail(String code, String message) {
            
            }
        });

        bindViews();

        // Each row sets selectedMode before showing the dialog, because the dialog's confirm
        // handler reads the field.
        findViewById(R.id.chuzhi_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = "1";
                showChooseDialog("1");
            }
        });

        findViewById(R.id.pay_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = "2";
                showChooseDialog("2");
            }
        });
    }

    /**
     * The title action opens the feedback page before the base handler runs.
     */
    @Override
    protected void onSaveAction() {
        openFeedback();
        super.onSaveAction();
    }

    public void openFeedback() {
        Intent webIntent = new Intent(this, JalrodexWebActivity.class);
        webIntent.putExtra("title", "意见反馈");
        webIntent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");
        startActivity(webIntent);
    }

    /**
     * Labels are derived from stored preferences in three cases. With no e-card data, both rows
     * read as not opened. Otherwise a stored mode of "1" or "2" marks that row as in use and the
     * other as opened, each with its color. Any other stored mode leaves the labels as they were,
     * and both rows stay enabled in every case.
     */
    private void updatePayModeState() {
        if (TextUtils.isEmpty(PayPreferences.getInstance(this).getECardData())) {
            chargeText.setText("未开通");
            payText.setText("未开通");
            findViewById(R.id.chuzhi_mode).setEnabled(true);
            findViewById(R.id.pay_mode).setEnabled(true);
        } else if (PayPreferences.getInstance(this).getPayMode().equals("1")) {
            chargeText.setText("使用中");
            chargeText.setTextColor(getResources().getColor(R.color.color_pay_mode_text));
            findViewById(R.id.chuzhi_mode).setEnabled(true);
            payText.setText("已开通");
            payText.setTextColor(getResources().getColor(R.color.color_pay_mode_normal_text));
            findViewById(R.id.pay_mode).setEnabled(true);
        } else if (PayPreferences.getInstance(this).getPayMode().equals("2")) {
            payText.setText("使用中");
            payText.setTextColor(getResources().getColor(R.color.color_pay_mode_text));
            findViewById(R.id.pay_mode).setEnabled(true);
            chargeText.setText("已开通");
            chargeText.setTextColor(getResources().getColor(R.color.color_pay_mode_normal_text));
            findViewById(R.id.chuzhi_mode).setEnabled(true);
        }
    }

    private void bindViews() {
        chargeText = (TextView) findViewById(R.id.charge_text);
        payText = (TextView) findViewById(R.id.pay_text);
    }

    /**
     * Builds a new bottom-anchored dialog on each call. Confirm dismisses it, then activates the
     * card if no e-card data is stored, and otherwise applies selectedMode.
     */
    void showChooseDialog(String payMode) {
        pickerDialog = new PickerDialog(this, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.pay_mode_choose_dialog, null);
        // A minimum width far beyond any screen makes the content as wide as the dialog window
        // allows.
        dialogView.setMinimumWidth(10000);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cacel);
        TextView open = (TextView) dialogView.findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                if (TextUtils.isEmpty(PayPreferences.getInstance(PayModeActivity.this).getECardData())) {
                    activateCard();
                } else {
                    setPayMode(selectedMode);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.cancel();
            }
        });
        // BOTTOM gravity anchors the dialog to the lower edge of the screen. The attributes are
        // applied before the content is set and the dialog is shown.
        Window window = pickerDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        pickerDialog.onWindowAttributesChanged(lp);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setContentView(dialogView);
        pickerDialog.show();
    }

    /**
     * Shows the waiting dialog during the server call. Any successful response toasts its message,
     * but the preference, labels and QR refresh change only when the code is "00000". For example,
     * payMode "2" with that code stores "2" and marks the pay row as in use.
     */
    void setPayMode(final String payMode) {
        waitingDialog.show();
        AccountCode.getInstance(getApplicationContext()).setPaymentMode(WbusPreferences.getInstance().getUserId(), payMode, new OnAccountCodeListener() {

            @Override
            public void onSuccess(final String code, final String message, Object body) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(message);
                        waitingDialog.dismiss();
                        if ("00000".equals(code)) {
                            if (payMode.equals("1")) {
                                PayPreferences.getInstance(PayModeActivity.this).setPayMode("1");
                            } else if (payMode.equals("2")) {
                                PayPreferences.getInstance(PayModeActivity.this).setPayMode("2");
                            }
                            updatePayModeState();
                            RidingCodeUtils.postRefreshCouponQrCode();
                        }
                    }
                });

            }

            // On failure the waiting dialog is cancelled and nothing is stored.
            @Override
            public void onFail(String code, String message) {
                waitingDialog.cancel();
            }
        });
    }

    /**
     * Runs three chained steps. The riding-code SDK signs data for the user id, selfAuth sends the
     * sign body to the server, and the returned sign plus the public key let the SDK produce
     * e-card data. The data is stored, and setPayMode called with selectedMode, only when the code
     * is "00000" and the data is non-empty. Without a user id the method returns at once.
     */
    void activateCard() {
        if (TextUtils.isEmpty(WbusPreferences.getInstance().getUserId())) return;
        //sdk进行申请二维码所需数据签名加密
        final ResultDataInfo resultDataInfo = RidingCode.getInstance(getApplicationContext()).applyECardSignBodyData(WbusPreferences.getInstance().getUserId());

        PayServices.getInstance().selfAuth(resultDataInfo.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
            @Override
            public void onError(Throwable throwable, String errMsg) {
            }

            @Override
            public void onSuccess(SelfAuthResponse response) {
                RidingCode.getInstance(getApplicationContext()).applyECardData(resultDataInfo.getSignParamData(), response.getSign(), getPublicKey(), new OnRidingCodeListener() {
                    @Override
                    public void onSuccess(final String responseCode, String responseMsg, final String ridingCodeMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("00000".equals(responseCode) && !TextUtils.isEmpty(ridingCodeMsg)) {
                                    PayPreferences.getInstance(PayModeActivity.this).setECardData(ridingCodeMsg);
                                    setPayMode(selectedMode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String responseCode, String responseMsg) {

                    }
                });
            }
        });
    }

    /**
     * Looked up through MetaDataUtil under the key shown and passed to applyECardData during
     * activation.
     */
    String getPublicKey() {
        return MetaDataUtil.getMetaData(this, "com.jalrodex.TQR.v2.SDK.PUBLICKEY");
    }

    /**
     * Labels are rebuilt on every resume, so changes made while away show on return.
     */
    @Override
    protected void onResume() {
        updatePayModeState();
        super.onResume();
    }

}
