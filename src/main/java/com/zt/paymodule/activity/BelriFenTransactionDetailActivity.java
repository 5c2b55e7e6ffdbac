/*
 * Shows one ride transaction from the values passed in the launching Intent and, when its status
 * text is the failed-payment text, offers to pay it again. The repay button calls queryPayWays,
 * which fills payWays and opens showPayAgainDialog; confirming there sends the transaction number
 * to one of three channel-specific calls, and each hands off to an external payment step
 * (PayManager, the bank's app or H5 page, or a WeChat H5 page in JalrodexWebActivity). A later
 * onNewIntent opens RepayResultActivity for a result, and RESULT_OK for that request closes this
 * screen. payMode and tranNo are static, so each detail screen built overwrites the values the
 * class holds.
 */
package com.zt.paymodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.belrifen.lib.model.body.CmbRechargeBody;
import com.belrifen.lib.model.body.PayWayBody;
import com.belrifen.lib.model.vo.PayWayVo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.BelriFenPayAgainWayAdapter;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.model.PayInterface;
import com.zt.paymodule.util.NumberUtil;
import com.zt.paymodule.util.VerifyUtil;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 乘车详情
 */

public class BelriFenTransactionDetailActivity extends BasePayActivity {

    private static final String TAG = BelriFenTransactionDetailActivity.class.getSimpleName();
    /**
     * Set from the "pay_mode" extra in fillDetail. Being static, it keeps the value of the most
     * recently filled screen.
     */
    public static String payMode;
    /**
     * Set from the "tran_no" extra in fillDetail and passed to whichever repay call the dialog
     * picks. Like payMode, it is shared by the whole class.
     */
    public static String tranNo;
    /**
     * Request code used when openRepayResult starts RepayResultActivity, and matched again in
     * onActivityResult.
     */
    public static int repayRequestCode = 10;
    /**
     * Filled by queryPayWays on success and shown in the repay dialog. The adapter's selected
     * index is used to read from it, so the list must not change while the dialog is open.
     */
    private List<PayWayBody> payWays = new ArrayList<>();
    /**
     * Raw amount from the Intent, kept so openRepayResult can pass it on in formatted form.
     */
    private String tranAmount;
    private PickerDialog payDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentWithTitle(R.layout.check_detail_activity, false, true);
        setTitle("乘车详情");
        fillDetail();
    }

    /**
     * Expects the extras "tran_amount", "tran_status", "pay_mode", "tran_time" and "tran_no".
     * "tran_status" and "pay_mode" must be non-null because equals is called on them.
     */
    private void fillDetail() {
        Intent intent = getIntent();
        TextView tradeValue = (TextView) findViewById(R.id.value);
        TextView payModeTextView = (TextView) findViewById(R.id.pay_mode);
        TextView proprietorTextView = (TextView) findViewById(R.id.tv_proprietor_name);
        TextView payStatView = (TextView) findViewById(R.id.pay_stat_tx);
        TextView priceView = (TextView) findViewById(R.id.tv_price);
        TextView tranNoTextView = (TextView) findViewById(R.id.trans_no);
        TextView dateTextView = (TextView) findViewById(R.id.crate_date);
        final Button repayButton = (Button) findViewById(R.id.re_pay);
        RelativeLayout discountRelative = (RelativeLayout) findViewById(R.id.rl_discount);
        // The discount row is always hidden on this screen.
        discountRelative.setVisibility(View.GONE);
        proprietorTextView.setText(getString(R.string.company));
        tranAmount = intent.getStringExtra("tran_amount");
        // The same amount appears twice: with a leading minus in the header and without it in the
        // price row, each followed by "元".
        tradeValue.setText("-" + NumberUtil.formatAmount(tranAmount) + "元");
        payStatView.setText(intent.getStringExtra("tran_status"));
        priceView.setText(NumberUtil.formatAmount(intent.getStringExtra("tran_amount")) + "元");
        payMode = intent.getStringExtra("pay_mode");
        payModeTextView.setText(payModeName(payMode));
        dateTextView.setText(intent.getStringExtra("tran_time"));
        tranNo = intent.getStringExtra("tran_no");
        tranNoTextView.setText(tranNo);
        // Only an exact match with the failed-payment status text shows the repay button and turns
        // the status text red.
        if (intent.getStringExtra("tran_status").equals("支付失败")) {
            repayButton.setVisibility(View.VISIBLE);
            payStatView.setTextColor(Color.parseColor("#FF3B30"));
        }
        // Each click runs a fresh query, so the dialog always lists the pay ways returned by the
        // latest request.
        repayButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                queryPayWays();
            }
        });
    }

    /**
     * Builds a fresh dialog on every call, with a vertical list of payWays. The adapter keeps
     * track of which row is selected.
     */
    private void showPayAgainDialog() {
        payDialog = new PickerDialog(this, R.style.slideDialog);
        payDialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_pay_again, null);
        RecyclerView rvPayAgainWay = dialogView.findViewById(R.id.rv_pay_again_way);
        final BelriFenPayAgainWayAdapter adapter = new BelriFenPayAgainWayAdapter(payWays);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPayAgainWay.setLayoutManager(layoutManager);
        rvPayAgainWay.setAdapter(adapter);
        // The minimum width is far larger than any screen, so the content stretches to the full
        // width the dialog window allows.
        dialogView.setMinimumWidth(10000);
        TextView cacel = (TextView) dialogView.findViewById(R.id.cacel);
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                payDialog.cancel();
            }
        });
        TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Maps the selected channel id to a repay call: "1" goes to againPayment2, "6" to
                // againPaymentCmb2 and "2" to againPaymentWeiXin. Any other id does nothing, and
                // the dialog stays open in every case.
                int selectedIndex = adapter.getSelectedIndex();
                PayWayBody payWayBody = payWays.get(selectedIndex);
                if ("1".equals(payWayBody.getChannelId())) {
                    againPayment2(tranNo);
                } else if ("6".equals(payWayBody.getChannelId())) {
                    againPaymentCmb2(tranNo);
                } else if ("2".equals(payWayBody.getChannelId())) {
                    againPaymentWeiXin(tranNo);
                }
            }
        });
        // Anchors the dialog to the bottom of the screen through its window attributes before the
        // content is set and the dialog is shown.
        Window window = payDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Rect frame = new Rect();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        payDialog.onWindowAttributesChanged(params);
        // This later call takes effect, so touching outside the dialog does cancel it.
        payDialog.setCanceledOnTouchOutside(true);
        payDialog.setContentView(dialogView);
        payDialog.show();
    }

    /**
     * 查询可用的支付方式,成功后弹出再次支付对话框
     */
    private void queryPayWays() {
        // Every callback below dismisses this waiting dialog. UI work inside the callbacks is
        // posted through runOnUiThread.
        waitingDialog.show();
        // Requests the pay ways for the current user, sending the fixed code string the other
        // AccountCode calls in this module also use.
        AccountCode.getInstance(getApplicationContext()).queryPayWay(WbusPreferences.getInstance().getUserId(), "09017230", new OnAccountCodeListener() {
            @Override public void onFail(String resultCode, String resultMsg) {
                Log.e(TAG, "queryPayWay(): resultCode = " + resultCode + ", resultMsg" + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast("网络异常");
                        waitingDialog.dimiss();
                    }
                });
            }

            @Override public void onSuccess(String resultCode, String resultMsg, final Object data) {
                Log.d(TAG, "queryPayWay(): resultCode = " + resultCode + ", resultMsg" + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        waitingDialog.dimiss();
                        // If data is not a PayWayVo, the waiting dialog is still dismissed but no
                        // repay dialog opens.
                        if (data instanceof PayWayVo) {
                            List body = ((PayWayVo) data).getBody();
                            Log.d(TAG, "payWays' size = " + body.size());
                            // Clearing first means repeated taps on the repay button replace the
                            // list instead of adding duplicate entries.
                            payWays.clear();
                            payWays.addAll(body);
                            showPayAgainDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * 再次支付
     *
     * @param tranNo 交易号
     */
    private void againPaymentWeiXin(String tranNo) {
        // On success, data is treated as a String URL and opened in JalrodexWebActivity under
        // "wechat_pay_h5_url". On failure, a retry toast is shown.
        AccountCode.getInstance(getApplicationContext()).againPaymentWeiXinH5(WbusPreferences.getInstance().getUserId(), tranNo, new OnAccountCodeListener() {
            @Override public void onFail(String resultCode, String resultMsg) {
                Log.e(TAG, "againPaymentWechat(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast("支付失败，请重试");
                    }
                });
            }

            @Override public void onSuccess(String resultCode, String resultMsg, Object data) {
                Log.e(TAG, "againPaymentWechat(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Intent intent = new Intent(BelriFenTransactionDetailActivity.this, JalrodexWebActivity.class);
                        intent.putExtra("wechat_pay_h5_url", (String) data);
                        intent.putExtra("title", "微信支付");
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 招商再次支付
     *
     * @param tranNo 交易号
     */
    private void againPaymentCmb2(String tranNo) {
        // Sends a return address with the request. On success, if VerifyUtil reports the bank app
        // as installed, pageInfo is opened as a URI with ACTION_VIEW. Otherwise, h5url is loaded
        // in JalrodexWebActivity with pageInfo as POST data.
        AccountCode.getInstance(getApplicationContext()).againPaymentCmb(WbusPreferences.getInstance().getUserId(), tranNo, "http://golden:8888/repay", new OnAccountCodeListener() {
            @Override public void onFail(String resultCode, String resultMsg) {
                Log.e(TAG, "againPaymentCmb(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast("支付失败，请重试");
                    }
                });
            }

            @Override public void onSuccess(String resultCode, String resultMsg, Object data) {
                Log.d(TAG, "againPaymentCmb(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                CmbRechargeBody cmbRechargeBody = (CmbRechargeBody) data;
                boolean isPayInstalled = VerifyUtil.isCmbInstalled(PublicApplication.getApplication().getApplicationContext());
                if (isPayInstalled) {
                    String pageInfo = cmbRechargeBody.getPageInfo();
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(pageInfo));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BelriFenTransactionDetailActivity.this, JalrodexWebActivity.class);
                    intent.putExtra("zhaohang_payurl", cmbRechargeBody.getH5url());
                    // The POST body is a single form field: a pageInfo of {...} becomes the bytes
                    // of "jsonRequestData={...}", encoded with the platform default charset
                    // because getBytes takes no argument.
                    intent.putExtra("zhaohang_postdata", ("jsonRequestData=" + cmbRechargeBody.getPageInfo()).getBytes());
                    intent.putExtra("title", "招商银行");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 再次支付
     *
     * @param tranNo 交易号
     */
    private void againPayment2(String tranNo) {
        // On success, data is passed as a String to PayManager.pay2. Only a successful payment
        // shows a toast and closes the screen; its onFailed callback does nothing.
        AccountCode.getInstance(getApplicationContext()).againPayment(WbusPreferences.getInstance().getUserId(), tranNo, new OnAccountCodeListener() {
            @Override public void onFail(String resultCode, String resultMsg) {
                Log.e(TAG, "againPaymentCmb(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        ToastUtils.showToast("支付失败，请重试");
                    }
                });
            }

            @Override public void onSuccess(String resultCode, String resultMsg, Object data) {
                Log.d(TAG, "againPayment(): resultCode = " + resultCode + ",resultMsg = " + resultMsg);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        new PayManager(BelriFenTransactionDetailActivity.this).pay2((String) data, new PayInterface() {
                            @Override public void onFailed() {
                            }

                            @Override public void onSuccess() {
                                ToastUtils.showToast("支付成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only RESULT_OK for the repay request closes this screen; any other result leaves it open.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == repayRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Any new Intent delivered to this running instance opens the repay result screen. The new
     * Intent's contents are not read.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openRepayResult();
    }

    /**
     * 打开对应的支付结果
     */
    void openRepayResult() {
        // The result screen receives the formatted amount under "repayValue" and is started for a
        // result, so onActivityResult can close this screen afterwards.
        Intent intent = new Intent(this, RepayResultActivity.class);
        intent.putExtra("repayValue", NumberUtil.formatAmount(tranAmount));
        startActivityForResult(intent, repayRequestCode);
    }

    /**
     * 支付方式的名称
     */
    private String payModeName(String str) {
        // "0" maps to the stored-value card name; every other value, including an empty string,
        // maps to the password-free bank card name.
        return str.equals("0") ? "出行宝储值卡" : "银行卡免密支付卡";
    }
}
