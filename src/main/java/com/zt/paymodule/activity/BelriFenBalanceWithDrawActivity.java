/*
 * Withdrawal form for the account balance. On create and on every resume it queries the balance,
 * shows it with the 元 suffix, then chains into loading the refund channels. The waiting dialog
 * that loadBalance opens is closed by loadChannels' callbacks, or by the balance failure. Tapping
 * the channel row opens a bottom picker listing the Alipay ("1") and WeChat ("2") channels found
 * in the loaded list. Picking one stores channelId and enables submit, and submit sends
 * refundAccount with that id. A "00000" result opens the result screen and closes this form.
 */
package com.zt.paymodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.RefundChannelListBody;
import com.belrifen.lib.model.vo.RefundChannelListVo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.List;

public class BelriFenBalanceWithDrawActivity extends BasePayActivity {
    private TextView balanceView;
    private TextView modeView;
    private TextView accountView;
    private Button submitButton;
    /**
     * Set only by setChannel, to "1" or "2"; withdraw refuses to send a request while it is empty
     * or null.
     */
    private String channelId;
    private RelativeLayout channelLayout;
    private String balance;

    private PickerDialog pickerDialog = null;
    /**
     * Null until loadChannels succeeds; each success replaces the whole list.
     */
    private List<RefundChannelListBody> channels;

    AccountCode accountCode = AccountCode.getInstance(PublicApplication.getApplication());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        setContentView(R.layout.balance_withdraw_activity);
        setTitleText(true, "余额提现");
        initViews();
        loadBalance();
    }

    @Override
    protected void onResume() {
        loadBalance();
        super.onResume();
    }

    private void initViews() {
        channelLayout = (RelativeLayout) findViewById(R.id.rl_select_pay_channel);
        balanceView = (TextView) findViewById(R.id.withdraw_balance);
        modeView = (TextView) findViewById(R.id.choose_withdraw_mode);
        accountView = (TextView) findViewById(R.id.withdraw_channel_account_tv);
        submitButton = (Button) findViewById(R.id.submit);

        channelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Covers both channels not loaded yet (null) and a loaded but empty list.
                if (channels == null || channels.size() == 0) {
                    ToastUtils.showToast("暂无提现渠道");
                } else {
                    showChannelPicker(channels);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the channel stored by setChannel, not anything read from the views.
                withdraw(channelId);
            }
        });
        /*点中账户，不能编辑*/
        accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void enableSubmit() {
        submitButton.setBackgroundResource(R.drawable.bg_no_login);
        submitButton.setEnabled(true);
    }

    /**
     * 执行提现动作
     */
    void withdraw(String channelId) {
        waitingDialog.show();
        // The waiting dialog is shown and at once dismissed when no channel is chosen, so only a
        // chosen channel reaches the network.
        if (TextUtils.isEmpty(channelId)) {
            waitingDialog.dismiss();
            ToastUtils.showToast("请选择支付渠道");
        } else {
            accountCode.refundAccount(WbusPreferences.getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", channelId, new OnAccountCodeListener() {
                @Override
                public void onFail(String resultCode, final String msg) {
                    Log.e("提现", "refundAccount(): resultCode = " + resultCode + ",resultMsg = " + msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(msg);
                            waitingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onSuccess(final String resultCode, final String resultMsg, Object result) {
                    Log.e("提现", "refundAccount(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                            // Only "00000" counts as accepted; any other code in onSuccess toasts
                            // resultMsg and leaves the form open for another try.
                            if (TextUtils.equals("00000", resultCode)) {
                                Intent intent = new Intent(BelriFenBalanceWithDrawActivity.this,
                                        BelriFenWithDrawResultActivity.class);
                                // The result screen is told isApplied is false for a withdrawal
                                // started from this form.
                                intent.putExtra("isApplied", false);
                                startActivity(intent);
                                // Finishing the form means back from the result screen lands on
                                // the screen that opened the form, not on this form.
                                finish();
                            } else {
                                ToastUtils.showToast(resultMsg);
                            }
                        }
                    });
                }
            });
        }
    }

    /*查询该账户余额*/
    void loadBalance() {
        waitingDialog.show();
        accountCode.queryBalance(WbusPreferences
                .getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", new OnAccountCodeListener() {
            @Override
            public void onFail(String resultCode, String resultMsg) {
                Log.e("提现", "getAccountInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                // On failure loadChannels is never called, so channels keeps its previous value,
                // which is null on first open.
                waitingDialog.dimiss();
            }

            @Override
            public void onSuccess(String resultCode, final String resultMsg, Object result) {
                Log.d("提现", "getAccountInfo(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                // Stored in the field and read on the UI thread by the runnable below.
                balance = (String) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        balanceView.setText(balance + "元");
                        // loadChannels runs only after a successful balance query, and its
                        // callbacks close the dialog shown at the start of loadBalance.
                        loadChannels();
                    }
                });
            }
        });
    }

    /**
     * 获取渠道及渠道的信息
     */
    void loadChannels() {
        accountCode.getRefundChannelList(WbusPreferences.getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", new OnAccountCodeListener() {
            @Override
            public void onFail(String resultCode, String resultMsg) {
                waitingDialog.dimiss();
                Log.e("提现", "resultCode:" + resultCode + "  resultCode:" + resultMsg);
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, Object result) {
                waitingDialog.dimiss();
                RefundChannelListVo refundChannelListVo = (RefundChannelListVo) result;
                // The picker reads this list the next time the channel row is tapped.
                channels = refundChannelListVo.getBody();
            }
        });
    }

    // 选择支付宝
    void selectAlipay(RefundChannelListBody channel) {
        Drawable left = getResources().getDrawable(R.drawable.ali_pay_icon); //要显示在左边的图片
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight()); //这里一定要设置图片的大小，否则显示不出想要的效果

        Drawable right = getResources().getDrawable(R.drawable.arrow);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        modeView.setCompoundDrawables(left, null, right, null); //设置左右图标
        modeView.setText("支付宝");
        // The account number comes from the chosen channel record, which exists because the Alipay
        // entry is shown only when a channel with id "1" was found.
        accountView.setText(channel.getAcctNo());
        setChannel("1");
    }

    // 选择微信
    void selectWechat(RefundChannelListBody channel) {
        Drawable left = getResources().getDrawable(R.drawable.wx_pay_icon);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        Drawable right = getResources().getDrawable(R.drawable.arrow);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        modeView.setCompoundDrawables(left, null, right, null); //设置左右图标
        modeView.setText("微信");
        // WeChat shows a fixed text and never reads the channel passed in.
        accountView.setText("暂无微信信息");
        setChannel("2");
    }

    void setChannel(String channelId) {
        this.channelId = channelId;
        String name = accountView.getText().toString();
        // The submit button is enabled, with the bg_no_login background, once a channel has been
        // picked.
        enableSubmit();
    }

    void showChannelPicker(List<RefundChannelListBody> channels) {
        RefundChannelListBody alipay = null, wechat = null;
        pickerDialog = new PickerDialog(this, R.style.slideDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.balance_withdraw_choose_dialog, null);
        // A very large minimum width makes the content stretch to the full width the dialog window
        // allows.
        dialoglayout.setMinimumWidth(10000);

        TextView cacelTv = (TextView) dialoglayout.findViewById(R.id.cacel);
        TextView aliTv = (TextView) dialoglayout.findViewById(R.id.ali_pay);
        TextView wxTv = (TextView) dialoglayout.findViewById(R.id.wx_pay);
        View aliLine = (View) dialoglayout.findViewById(R.id.ali_line);

        // With duplicate ids the last matching entry wins; ids other than "1" and "2" are ignored.
        for (RefundChannelListBody channel : channels) {
            if (TextUtils.equals(channel.getChannelId(), "1")) {
                alipay = channel;
            } else if (TextUtils.equals(channel.getChannelId(), "2")) {
                wechat = channel;
            }
        }

        aliTv.setVisibility(alipay != null ? View.VISIBLE : View.GONE);
        wxTv.setVisibility(wechat != null ? View.VISIBLE : View.GONE);
        // The ali_line divider is visible only when the WeChat entry is.
        aliLine.setVisibility(wechat != null ? View.VISIBLE : View.GONE);

        final RefundChannelListBody finalAlipay = alipay;
        aliTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                selectAlipay(finalAlipay);
            }
        });

        final RefundChannelListBody finalWechat = wechat;
        wxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.dismiss();
                selectWechat(finalWechat);
            }
        });
        cacelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.cancel();
            }
        });
        Window win = pickerDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Bottom gravity with x 0 anchors the picker to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
        Rect rect = new Rect();
        View view = win.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        pickerDialog.onWindowAttributesChanged(lp);
        // Touching outside cancels the picker, just like the cancel text, and leaves any earlier
        // channel choice in place.
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setContentView(dialoglayout);
        pickerDialog.show();
    }
}
