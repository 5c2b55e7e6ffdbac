/*
 * Lets the user switch the deduction channel in use between channel "0" on the trip row and
 * channel "6" on the bank row. onResume shows waitingDialog, and queryPayMode records the selected
 * channel in currentChannelId and each channel's agent flag, then relabels both rows. A row tap
 * opens payModeDialog only for the channel not in use, or noAgentDialog when the bank channel is
 * not opened. Confirming the sheet calls setPayMode with the other channel, and its callback flips
 * the labels, currentChannelId and the stored preference. currentChannelId is shared by the click
 * handlers, the sheet and both callbacks.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.ChannelInfoBody;
import com.belrifen.lib.model.vo.ChannelInfoVo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.NetStateCheck;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.ActionSheetDialog;
import com.zt.publicmodule.core.widget.RoundCornerDialog;

import java.util.List;

public class BelriFenPayModeActivity extends BasePayActivity {

    private static final String logTag = BelriFenPayModeActivity.class.getSimpleName();

    private ActionSheetDialog payModeDialog;
    private RoundCornerDialog noAgentDialog;
    /**
     * Starts at "0", so before the first query the screen acts as if channel "0" is in use. Only
     * queryPayMode and setPayMode change it.
     */
    private String currentChannelId = "0";

    /**
     * Agent flags for channels "0" and "6" stay null until a query supplies them. Every check is
     * written as "1".equals(...), so a null flag counts as not opened.
     */
    private String tripAgentFlg;
    private String bankAgentFlg;

    private TextView tripPayText;
    private TextView bankPayText;

    /**
     * Both fields are set once when the activity is constructed, so queryPayMode uses the user id
     * read at that time. setPayMode reads the id again instead.
     */
    private AccountCode accountCode = AccountCode.getInstance(PublicApplication.getApplication());
    private String userId = WbusPreferences.getInstance().getUserId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_code_pay_mode);
        setTitleText(true, "扣款模式");

        tripPayText = (TextView) findViewById(R.id.tv_trip_pay);
        bankPayText = (TextView) findViewById(R.id.tv_bank_pay);

        findViewById(R.id.ll_trip_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the tap stops here, before any dialog opens.
                if (!NetStateCheck.isNetworkAvailable(BelriFenPayModeActivity.this)) {
                    ToastUtils.showToast("网络未连接，无法设置");
                    return;
                }

                // The trip row only acts while channel "6" is in use; tapping the row already in
                // use does nothing.
                if (currentChannelId.equals("6")) {
                    payModeDialog.show();
                }
            }
        });

        findViewById(R.id.ll_bank_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetStateCheck.isNetworkAvailable(BelriFenPayModeActivity.this)) {
                    ToastUtils.showToast("网络未连接，无法设置");
                    return;
                }

                // Switching to the bank channel requires its agent flag to be "1". Otherwise
                // noAgentDialog offers to open withholding first.
                if (currentChannelId.equals("0")) {
                    if ("1".equals(bankAgentFlg)) {
                        payModeDialog.show();
                    } else {
                        noAgentDialog.show();
                    }
                }
            }
        });

        initPayModeDialog();
        initNoAgentDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        waitingDialog.show();
        queryPayMode();
    }

    private void initPayModeDialog() {
        payModeDialog = new ActionSheetDialog(this, R.layout.pay_mode_choose_dialog);
        payModeDialog.getContentView().findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payModeDialog.dismiss();

                // The sheet always requests the channel not in use. With currentChannelId "6" it
                // sends "0", and any other value sends "6".
                if (currentChannelId.equals("6")) {
                    setPayMode("0");
                } else {
                    setPayMode("6");
                }
            }
        });

        payModeDialog.getContentView().findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payModeDialog.dismiss();
            }
        });
    }

    /**
     * The tips dialog's OK button leads to BelriFenPayAgentActivity. On return, onResume queries
     * the mode again.
     */
    private void initNoAgentDialog() {
        noAgentDialog = new RoundCornerDialog(this, R.layout.dialog_no_pay_agent_tips);
        noAgentDialog.getContentView().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noAgentDialog.dismiss();
            }
        });

        noAgentDialog.getContentView().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noAgentDialog.dismiss();
                Intent intent = new Intent(BelriFenPayModeActivity.this, BelriFenPayAgentActivity.class);
                startActivity(intent);
            }
        });
    }

    private void queryPayMode() {
        accountCode.getChannelInfo(userId, "orgCode", new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object domainBody) {
                Log.d(logTag, "getChannelInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                ChannelInfoVo channelInfoVo = (ChannelInfoVo) domainBody;
                List<ChannelInfoBody> channelInfoBodies = channelInfoVo.getBody();
                for (final ChannelInfoBody channelInfo : channelInfoBodies) {
                    // If several entries are marked selected, the last one in the list wins. If
                    // none is, currentChannelId keeps its previous value.
                    if (channelInfo.getIsSelected().equals("1")) {
                        currentChannelId = channelInfo.getChannelId();
                    }

                    // Channels other than "0" and "6" are ignored here. A flag keeps its last
                    // value when its channel is missing from the list.
                    if (channelInfo.getChannelId().equals("0")) {
                        tripAgentFlg = channelInfo.getAgentFlg();
                    } else if (channelInfo.getChannelId().equals("6")) {
                        bankAgentFlg = channelInfo.getAgentFlg();
                    }

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        // Only "0" and "6" are rendered. Any other selected id leaves both labels
                        // unchanged, but the dialog is still dismissed.
                        if (currentChannelId.equals("0")) {
                            tripPayText.setText("使用中");
                            tripPayText.setTextColor(Color.parseColor("#fe6d12"));
                            bankPayText.setTextColor(Color.parseColor("#999999"));
                            if ("1".equals(bankAgentFlg)) {
                                bankPayText.setText("已开通");
                            } else {
                                bankPayText.setText("未开通");
                            }
                        } else if (currentChannelId.equals("6")) {
                            bankPayText.setText("使用中");
                            bankPayText.setTextColor(Color.parseColor("#fe6d12"));
                            tripPayText.setTextColor(Color.parseColor("#999999"));
                            if ("1".equals(tripAgentFlg)) {
                                tripPayText.setText("已开通");
                            } else {
                                tripPayText.setText("未开通");
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                Log.e(logTag, "getChannelInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                // showNetworkError also dismisses waitingDialog, so the screen is not left blocked
                // after a failed query.
                showNetworkError("获取支付模式失败");
            }
        });
    }

    /**
     * The user id is read fresh here, unlike the userId field used by queryPayMode.
     */
    private void setPayMode(String channelId) {
        String currentUserId =  WbusPreferences.getInstance().getUserId();
        AccountCode.getInstance(getApplicationContext()).setPaymentMode(currentUserId, "orgCode", channelId, new OnAccountCodeListener() {
            @Override
            public void onSuccess(String resultCode, String resultMsg, Object domainBody) {
                Log.d(logTag, "setPaymentMode(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The branch reads currentChannelId as it stands when the callback runs,
                        // not the channelId argument, and flips to the other channel. For example,
                        // "0" becomes "6": the new id is stored through setBelriFenPayConf, the
                        // bank row shows "使用中" in #fe6d12, and the trip row shows "已开通" in grey.
                        if (currentChannelId.equals("0")) {
                            WbusPreferences.getInstance().setBelriFenPayConf("6");
                            bankPayText.setText("使用中");
                            bankPayText.setTextColor(Color.parseColor("#fe6d12"));
                            tripPayText.setText("已开通");
                            tripPayText.setTextColor(Color.parseColor("#999999"));
                            currentChannelId = "6";
                        } else {
                            WbusPreferences.getInstance().setBelriFenPayConf("0");
                            tripPayText.setText("使用中");
                            tripPayText.setTextColor(Color.parseColor("#fe6d12"));
                            bankPayText.setText("已开通");
                            bankPayText.setTextColor(Color.parseColor("#999999"));
                            currentChannelId = "0";
                        }
                    }
                });
            }

            @Override
            public void onFail(String resultCode, String resultMsg) {
                Log.e(logTag, "setPaymentMode(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                showNetworkError("设置失败");
            }
        });
    }

    /**
     * The text ":网络异常" is appended to the message, so "设置失败" is shown as "设置失败:网络异常".
     */
    private void showNetworkError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitingDialog.dismiss();
                ToastUtils.showToast(message + ":网络异常");
            }
        });
    }
}
