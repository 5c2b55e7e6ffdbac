/*
 * Withdrawal review screen that shows the current account balance and, when the caller sets
 * isApplied, a button that cancels the pending withdrawal. onCreate reads the two boolean extras
 * and starts loadBalance, which fetches account info and writes the balance with a yuan suffix.
 * The cancel button calls AccountCode's refund back-out and closes the screen shortly after
 * success. The title action leaves either by finishing, when the screen was opened from riding, or
 * by bringing BalanceActivity back to the top.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 提现结果界面
 */
public class WithDrawResultActivity extends BasePayActivity {

    TextView balanceView;
    Button withdrawButton;

    /**
     * Set from the "isFromRide" extra, false by default; it decides where the title action goes.
     */
    boolean isFromRide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        setContentView(R.layout.withdraw_result_activity);
        setTitleWithColoredAction(false, "提现审核", "完成",
                R.color.orange);

        balanceView = (TextView) findViewById(R.id.withdraw_value);
        withdrawButton = (Button) findViewById(R.id.withdrawApp);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWithdraw();
            }
        });

        isFromRide = getIntent().getBooleanExtra("isFromRide", false);

        // The cancel button is shown only when the caller reports a withdrawal as applied; it is
        // hidden by default.
        if (getIntent().getBooleanExtra("isApplied", false)) {
            withdrawButton.setVisibility(View.VISIBLE);
        } else {
            withdrawButton.setVisibility(View.GONE);
        }


        loadBalance();

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing BalanceActivity in this task to the front and
     * finishes the activities above it, this one included, so that path needs no explicit finish.
     */
    @Override
    protected void onSaveAction() {
        if(isFromRide){
            finish();
        }else{
            Intent intent = new Intent(this, BalanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onSaveAction();
    }

    /**
     * Only the success code "00000" counts as cancelled; any other code, and onFail, show a toast
     * and keep the screen open.
     */
    void cancelWithdraw() {
        //退款回退
        AccountCode.getInstance(getApplicationContext()).getRefundAllBackOut(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
            @Override
            public void onFail(String code, final String message) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        ToastUtils.showToast(message);
                    }
                });
            }

            @Override
            public void onSuccess(final String code, String message, Object body) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        if ("00000".equals(code)) {
                            ToastUtils.showToast("撤销提现成功");
                            // Finishes 500 ms after the success toast rather than at once. The
                            // Handler is created inside runOnUiThread, so it posts to the main
                            // looper.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);
                        } else {
                            ToastUtils.showToast("撤销提现失败");
                        }
                    }
                });
            }
        });

    }

    void loadBalance() {
        waitingDialog.show();
        AccountCode.getInstance(getApplicationContext())
                .getAccountInfo(WbusPreferences.getInstance().getUserId(), new OnAccountCodeListener() {
                    @Override
                    public void onFail(String code, String message) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dimiss();
                            }
                        });

                    }

                    @Override
                    public void onSuccess(String code, String message, final Object bodyUnit) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dimiss();
                                if (bodyUnit != null && bodyUnit instanceof AccountInfoBody) {
                                    AccountInfoBody accountInfo = (AccountInfoBody) bodyUnit;
                                    // The balance is shown as returned with the 元 suffix, so
                                    // "12.50" becomes "12.50元". A reply whose body is not an
                                    // AccountInfoBody leaves the text unchanged.
                                    WithDrawResultActivity.this.balanceView.setText(accountInfo.getBalance() + "元");
                                }
                            }
                        });

                    }
                });
    }
}
