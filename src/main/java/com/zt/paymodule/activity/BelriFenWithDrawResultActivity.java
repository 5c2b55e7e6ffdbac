/*
 * Shows the pending withdrawal. On creation, it fetches the first ten balance records and displays
 * the amount of the first one whose refund flag is "2". The recall button sends a recall request;
 * only the result code "00000" counts as success, after which the screen closes half a second
 * later. The title action either just finishes or returns to BelriFenBalanceActivity, depending on
 * finishOnBack.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrifen.lib.AccountCode;
import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.model.body.BalanceDetailBody;
import com.belrifen.lib.model.info.BalanceDetailInfo;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;

import java.util.List;

public class BelriFenWithDrawResultActivity extends BasePayActivity {

    TextView withdrawValueView;
    Button recallButton;
    /**
     * Picks the branch taken in onSaveAction. As a plain boolean field, it starts as false.
     */
    boolean finishOnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        setContentView(R.layout.withdraw_result_activity);
        setTitleWithColoredAction(false, "提现审核", "完成", R.color.orange);
        withdrawValueView = (TextView) findViewById(R.id.withdraw_value);
        recallButton = (Button) findViewById(R.id.withdrawApp);
        recallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recallWithdraw();
            }
        });
        loadBalanceDetail();
    }

    @Override
    protected void onSaveAction() {
        if (finishOnBack) {
            finish();
        } else {
            Intent intent = new Intent(this, BelriFenBalanceActivity.class);
            // With CLEAR_TOP, if BelriFenBalanceActivity is already in the task, the activities
            // above it are removed and that instance is brought forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onSaveAction();
    }

    /**
     * 撤销提现
     */
    void recallWithdraw() {
        // Both callbacks dismiss this dialog. A failure shows the server's message text as the
        // toast.
        waitingDialog.show();
        AccountCode.getInstance(BelriFenWithDrawResultActivity.this).refundRecallAccount(WbusPreferences.getInstance().getUserId(), "09017230", new OnAccountCodeListener() {
            @Override
            public void onFail(String s, final String s1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        ToastUtils.showToast(s1);
                    }
                });
            }

            @Override
            public void onSuccess(String s, String s1, Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dismiss();
                        // Even the success callback checks the code: any code other than "00000"
                        // shows the recall-failed toast. The finish is posted 500 ms later on a
                        // Handler created on the UI thread, so the success toast appears while
                        // this screen is still up.
                        if ("00000".equals(s)) {
                            ToastUtils.showToast("撤销提现成功");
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


    /**
     * 获取余额变动记录,显示提现金额
     */
    private void loadBalanceDetail() {
        // Requests page 1 with ten records and empty filters, so only the ten records the server
        // returns first are searched.
        AccountCode.getInstance(getApplicationContext()).getBalanceDetailList(WbusPreferences.getInstance().getUserId(), "09017230", String.valueOf(1), String.valueOf(10), "", "", "", new OnAccountCodeListener() {
            @Override
            public void onFail(String resultCode, final String resultMsg) {
                Log.e("提现", "getBalanceDetailList(): resultCode = " + resultCode + ", resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                    }
                });
            }

            @Override
            public void onSuccess(String resultCode, String resultMsg, Object data) {
                Log.d("提现", "getBalanceDetailList(): resultCode = " + resultCode + ", resultMsg = " + resultMsg);
                final BalanceDetailBody balanceDetailBody = (BalanceDetailBody) data;
                // A null body or a null record list returns early, before any UI update is posted.
                if (balanceDetailBody == null) {
                    return;
                }
                List<BalanceDetailInfo> infos = balanceDetailBody.getRechargeInfos();
                if (infos == null) {
                    return;
                }
                String amount = "";
                // The first record with refund flag "2" wins. For example, flags "1", "2", "2"
                // take the amount from the second record.
                for (BalanceDetailInfo info : infos) {
                    if (TextUtils.equals("2", info.getRefundFlag())) {
                        amount = info.getTranAmtYuan();
                        break;
                    }
                }
                final String finalAmount = amount;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingDialog.dimiss();
                        // With no matching record, the amount view is made INVISIBLE rather than
                        // GONE, so it still takes up its space in the layout.
                        if (TextUtils.isEmpty(finalAmount)) {
                            withdrawValueView.setVisibility(View.INVISIBLE);
                        } else {
                            withdrawValueView.setVisibility(View.VISIBLE);
                            withdrawValueView.setText(finalAmount + "元");
                        }
                    }
                });
            }
        });

    }
}
