/*
 * Shows the user's account balance and is the entry point to recharge, balance detail and
 * withdrawal. The balance is first taken from the "balance" intent extra, then replaced by an
 * AccountCode.queryBalance result on every resume. The right title text opens the detail list.
 * Recharge starts for a result and closes this screen when it returns RESULT_OK. Withdraw first
 * fetches account info and, depending on refund status and balance, shows a confirm dialog leading
 * to the withdraw form or opens the withdraw result screen. Every network callback hops to the UI
 * thread via runOnUiThread before it touches the waiting dialog, the views or toasts.
 */
package com.zt.paymodule.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.AccountInfoBody;
import com.zt.paymodule.R;
import com.zt.paymodule.util.CommonUtils;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

public class BelriFenBalanceActivity extends BasePayActivity {
    private static final String logTag = BelriFenBalanceActivity.class.getSimpleName();

    private TextView balanceView;
    private LinearLayout rechargeLayout;// 充值
    private LinearLayout withDrawLayout;// 提现

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golden_code_balance);
        setTitleText(true, "余额");
        setRightText("明细");
        setTitleClickListener(new BasePayActivity.TitleClickListener() {
            @Override
            public void rightTextClick() {
                Intent intent = new Intent(BelriFenBalanceActivity.this, BelriFenBalanceListActivity.class);
                startActivity(intent);
            }
        });
        balanceView = (TextView) findViewById(R.id.tv_balance);
        rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharge);
        withDrawLayout = (LinearLayout) findViewById(R.id.ll_with_draw);

        // The extra is only a first value; onResume calls loadBalance, which overwrites this text
        // once the query succeeds.
        String balance = getIntent().getStringExtra("balance");
        if (balance != null) {
            balanceView.setText(balance);
        } else {
            Log.e(logTag, "balance is null");
        }
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BelriFenBalanceActivity.this, BelriFenRechargeActivity.class);
                // Request code 0 is matched in onActivityResult, where RESULT_OK closes this
                // screen.
                startActivityForResult(intent, 0);
            }
        });
        withDrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRefundStatus();    // 跳转前先校验提现状态
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate and again on return from the recharge, detail or
        // withdraw screens, so the shown balance follows the server after each of them.
        loadBalance();
    }

    /**
     * 校验是否提现中
     */
    private void checkRefundStatus() {
        // Both callbacks dismiss this dialog; onFail toasts the message the call returned.
        waitingDialog.show();
        AccountCode.getInstance(this).
                getAccountInfo(WbusPreferences.getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", new OnAccountCodeListener() {
                    @Override
                    public void onFail(String resultCode, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dimiss();
                                ToastUtils.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String resultCode, String resultMsg, Object result) {
                        final AccountInfoBody accountInfo = (AccountInfoBody) result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dimiss();
                                // Only result code "00000" leads anywhere; any other code reported
                                // through onSuccess just closes the waiting dialog without a
                                // message.
                                if ("00000".equals(resultCode)) {
                                    // Refund status "0" goes on to the balance check, "1" opens
                                    // the result screen, and any other value does nothing.
                                    if (TextUtils.equals("0", accountInfo.getRefundStatus())) {
                                        // The balance string is turned into a float before
                                        // comparing; for example 0.5 gives the toast, while 1.0 or
                                        // more opens the confirm dialog.
                                        if (CommonUtils.toFloatOrZero(accountInfo.getBalance()) < 1f) {
                                            ToastUtils.showToast("余额小于1元，不能提现");
                                        } else {
                                            showWithdrawDialog();
                                        }
                                    } else if (TextUtils.equals("1", accountInfo.getRefundStatus())) {
                                        startActivity(new Intent(BelriFenBalanceActivity.this,
                                                BelriFenWithDrawResultActivity.class));
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 查询余额
     */
    void loadBalance() {
        waitingDialog.show();
        AccountCode.getInstance(this).queryBalance(WbusPreferences
                .getInstance().getUserId(), "YOUR_BELRIFEN_APP_ID", new OnAccountCodeListener() {
            @Override
            public void onFail(String resultCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                        ToastUtils.showToast(msg);
                    }
                });
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, Object result) {
                // The result is cast to String and shown unchanged, with no unit appended.
                final String balance = (String) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                        balanceView.setText(balance);
                    }
                });
            }
        });
    }


    private void showWithdrawDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before window.setContentView because showing an AlertDialog installs its
        // own layout, which would otherwise replace the custom one.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.withdraw_dialog_view);
        //窗口的内容部分
        TextView contentText = (TextView) window.findViewById(R.id.content);
        TextView titleText = (TextView) window.findViewById(R.id.title);
        Button updateBtn = (Button) window.findViewById(R.id.updateBtn);
        Button cancelBtn = (Button) window.findViewById(R.id.cancelBtn);
        contentText.setText(R.string.balance_withdraw_tip);
        titleText.setText(R.string.withdraw_apply);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the withdraw form starts, so it is not left over
                // this screen.
                startActivity(new Intent(BelriFenBalanceActivity.this, BelriFenBalanceWithDrawActivity.class));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //窗口宽度设为屏幕宽度的0.9
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Uses 90% of the display width; for example a 1080 px wide display gives 972 px.
        p.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        // Back presses cannot dismiss the dialog; only the confirm and cancel buttons close it.
        dialog.setCancelable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Any other result, such as a cancelled recharge, keeps this screen open, and
                // onResume then reloads the balance.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
