/*
 * Shows whether bank withholding is opened for the current user and lets them open or close it.
 * Each onResume shows waitingDialog and calls queryChannelInfo, whose callback sets bankPayText to
 * "已开通" or "未开通" from the agent flag of the channel "6" entry. A tap on the row reads that label
 * back. When it reads "已开通", chooseDialog offers closeWithhold2; otherwise openWithhold fetches a
 * page address and request data and hands them to JalrodexWebActivity. View and dialog changes
 * inside the AccountCode callbacks are posted with runOnUiThread, and each failure goes through
 * showErrorToast.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.ChannelInfoBody;
import com.belrifen.lib.model.body.CmbRechargeBody;
import com.belrifen.lib.model.vo.ChannelInfoVo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ActionSheetDialog;

import java.util.List;

public class BelriFenPayAgentActivity extends BasePayActivity {

    private static final String logTag = BelriFenPayAgentActivity.class.getSimpleName();
    private LinearLayout bankPayLayout;
    /**
     * This label also holds state. The click handler chooses between closing and opening by
     * comparing its text with "已开通", so the label must match the last known result.
     */
    private TextView bankPayText;
    /**
     * Built once in initChooseDialog. Its confirm button closes withholding rather than opening
     * it.
     */
    private ActionSheetDialog chooseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_code_pay_agent);
        setTitleText(true, "扣款渠道");
        bankPayLayout = (LinearLayout) findViewById(R.id.ll_bank_pay);
        bankPayText = (TextView) findViewById(R.id.tv_bank_pay);

        // This must run before any tap, because the row's click handler calls chooseDialog.show()
        // directly.
        initChooseDialog();

        bankPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact text "已开通" leads to the close sheet. Any other text starts
                // opening, including whatever the label shows before the first query returns.
                if (bankPayText.getText().toString().equals("已开通")) {
                    chooseDialog.show();
                } else {
                    openWithhold();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including coming back from JalrodexWebActivity,
        // so the label picks up the outcome of the bank page. Both callbacks of queryChannelInfo
        // dismiss the dialog again.
        waitingDialog.show();
        queryChannelInfo();
    }

    private void initChooseDialog() {
        chooseDialog = new ActionSheetDialog(this, R.layout.pay_withhold_choose_dialog);
        chooseDialog.getContentView().findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDialog.dismiss();
                closeWithhold2();
            }
        });

        chooseDialog.getContentView().findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseDialog.dismiss();
            }
        });
    }

    private void queryChannelInfo() {
        // The user id is read again on each query rather than kept in a field.
        String currentUserId =  WbusPreferences.getInstance().getUserId();
        AccountCode.getInstance(getApplicationContext()).getChannelInfo(currentUserId, "orgCode", new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object domainBody) {
                Log.d(logTag, "getChannelInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                // The cast expects getChannelInfo to deliver a ChannelInfoVo. A body of any other
                // type throws ClassCastException here.
                ChannelInfoVo channelInfoVo = (ChannelInfoVo) domainBody;
                List<ChannelInfoBody> channelInfoBodies = channelInfoVo.getBody();
                // Only entries with channel id "6" post a label update. waitingDialog is
                // dismissed after the loop whether or not one is present.
                for (final ChannelInfoBody channelInfo : channelInfoBodies) {
                    if (channelInfo.getChannelId().equals("6")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                                // Only the exact flag "1" counts as opened and shows dark #333333
                                // text. Any other flag, for example "0", shows "未开通" in grey
                                // #999999.
                                if (channelInfo.getAgentFlg().equals("1")) {
                                    bankPayText.setText("已开通");
                                    bankPayText.setTextColor(Color.parseColor("#333333"));
                                } else {
                                    bankPayText.setText("未开通");
                                    bankPayText.setTextColor(Color.parseColor("#999999"));
                                }
                            }
                        });
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                // showErrorToast also dismisses waitingDialog and leaves the label as it was.
                Log.e(logTag, "getChannelInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                showErrorToast("网络异常");
            }
        });
    }

    /**
     * Requests a bank page URL and form data, then opens them in JalrodexWebActivity. The result is
     * seen only when onResume queries again.
     */
    private void openWithhold() {
        String currentUserId =  WbusPreferences.getInstance().getUserId();
        AccountCode.getInstance(getApplicationContext()).openWithholdCmb(currentUserId, "orgCode", "http://golden:8888/pay_agent", new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object domainBody) {
                Log.d(logTag, "openWithholdCmb(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                // getH5url supplies the page address and getPageInfo the request data handed to
                // the web page.
                CmbRechargeBody cmbRechargeBody = (CmbRechargeBody) domainBody;
                String h5url = cmbRechargeBody.getH5url();
                String pageInfo = cmbRechargeBody.getPageInfo();

                Intent intent = new Intent(BelriFenPayAgentActivity.this, JalrodexWebActivity.class);
                intent.putExtra("zhaohang_payurl", h5url);
                // The byte extra is the text jsonRequestData= followed by pageInfo unencoded,
                // converted with the platform default charset. For example, pageInfo {"a":1}
                // becomes jsonRequestData={"a":1}.
                intent.putExtra("zhaohang_postdata", ("jsonRequestData=" + pageInfo).getBytes());
                intent.putExtra("title", "招商银行");
                startActivity(intent);
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                Log.e(logTag, "openWithholdCmb(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                showErrorToast("开通免密失败：网络异常");
            }
        });
    }

    /**
     * On success the label is updated locally without a new query; the next onResume query
     * replaces it.
     */
    private void closeWithhold2() {
        String currentUserId =  WbusPreferences.getInstance().getUserId();
        AccountCode.getInstance(getApplicationContext()).closeWithhold(currentUserId, "orgCode", new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object domainBody) {
                Log.d(logTag, "closeWithhold(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BelriFenPayAgentActivity.this, "已关闭免密支付", Toast.LENGTH_SHORT).show();
                        // Resetting the label to "未开通" also switches the next row tap to
                        // openWithhold.
                        bankPayText.setText("未开通");
                        bankPayText.setTextColor(Color.parseColor("#999999"));
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                Log.e(logTag, "closeWithhold(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                showErrorToast("关闭免密失败：网络异常");
            }
        });
    }

    /**
     * Shared failure path for all three requests. It posts to the UI thread, dismisses
     * waitingDialog and shows the message, so it can be called from the callbacks.
     */
    private void showErrorToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.dismiss();
                ToastUtils.showToast(message);
            }
        });
    }
}
