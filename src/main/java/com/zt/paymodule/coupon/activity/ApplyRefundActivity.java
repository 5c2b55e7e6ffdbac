/*
 * Shows the refund state of one coupon purchase and lets the user ask for a refund. loadRefundInfo
 * copies fields from the "PurchaseRecordBody" extra and picks a state code. showRefundState then
 * switches the page between the refund form ("1") and a status panel for done ("2"), in review
 * ("3") or failed ("4"). A request runs in three steps: the coupon library builds sign data,
 * PayServices.selfAuth gets a server signature, and groupCouponRefund submits both. On success a
 * dialog appears, the refunding flag is set, and back navigation returns to
 * PurchaseRecordActivity.
 */
package com.zt.paymodule.coupon.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.info.ResultDataInfo;
import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

public class ApplyRefundActivity extends BaseActivity {
    private Button refundButton;
    private PurchaseRecordBody purchaseRecord;
    private String payChannel;
    private String templateName;
    private String transMoney;
    private String payStatus;
    private String createTime;
    private String orderNo;
    private int couponCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        showTitle(getString(R.string.apply_refund));
        loadRefundInfo();
    }

    /**
     * Needs the "PurchaseRecordBody" extra to be present, because its getters are called straight
     * away.
     */
    private void loadRefundInfo() {
        purchaseRecord = (PurchaseRecordBody) getIntent().getSerializableExtra("PurchaseRecordBody");
        payChannel = purchaseRecord.getPayChannel();
        templateName = purchaseRecord.getTemplateName();
        // Turned into text once for the amount label.
        transMoney = String.valueOf(purchaseRecord.getTransMoney());
        payStatus = purchaseRecord.getPayStat();
        createTime = purchaseRecord.getCreateTime();
        orderNo = purchaseRecord.getOrderNo();
        couponCount = purchaseRecord.getCouponCount();
        // A used package (use flag "1") overrides the pay status and always shows state "4". For
        // example, use flag "1" with pay status "1" shows the failed panel and no refund button.
        if ("1".equals(purchaseRecord.getUseFlag())) {
            showRefundState("4");
        } else {
            showRefundState(payStatus);
        }

    }

    /**
     * Each call sets up the view for one state code, and codes other than "1" to "4" leave the
     * layout as inflated. The success dialog calls it again with "3" on a page that is already
     * showing the form.
     */
    public void showRefundState(final String payStatus) {
        // State "1" is the refund form with order number, package name and amount.
        if ("1".equals(payStatus)) {
            findViewById(R.id.refund_content).setVisibility(View.VISIBLE);
            findViewById(R.id.refund_status).setVisibility(View.GONE);
            refundButton = findViewById(R.id.btn_refund);
            TextView tvOrderNo = findViewById(R.id.tv_order_no);
            TextView tvName = findViewById(R.id.tv_name);
            TextView refundMoney = findViewById(R.id.tv_refund_money);

            tvOrderNo.setText(orderNo);
            tvName.setText(templateName);
            // The label reads "¥ " + amount + "元", so an amount of "12" shows "¥ 12元".
            refundMoney.setText("¥ " + transMoney + "元");

            findViewById(R.id.tv_refund_rule).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyRefundActivity.this, JalrodexWebActivity.class);
                    intent.putExtra("url", JalrodexPayConstant.REFUND_RULES_URL);
                    intent.putExtra("title", getString(R.string.refund_rule));
                    startActivity(intent);
                }
            });

            // Only refund flag "1" enables the button. Any other value disables it and replaces
            // its text with the record's refund description.
            if (purchaseRecord.getRefundFlag().equals("1")) {//可以申请退款
                refundButton.setEnabled(true);
                // Each tap starts a new sign-and-refund round, with fresh sign data from the
                // coupon library for this user and order.
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取退款签名数据
                        final ResultDataInfo signInfo = CouponSDK.getInstance().getCouponApi2()
                                .getgroupCouponRefundSignData(WbusPreferences.getInstance().getUserId(), orderNo);
                        //向服务端申请签名
                        PayServices.getInstance().selfAuth(signInfo.getSignBodyData(), new JalrodexResponseListener<SelfAuthResponse>() {
                            @Override
                            public void onSuccess(SelfAuthResponse response) {
                                // The server signature is paired with the sign parameters from the
                                // first step and the public key read from app metadata under
                                // PUBLIC_KEY_NAME. signInfo is final so these nested callbacks can
                                // reach it.
                                CouponSDK.getInstance().getCouponApi2().groupCouponRefund(signInfo.getSignParamData(), response.getSign(), MetaDataUtil.getMetaData(ApplyRefundActivity.this, JalrodexPayConstant.PUBLIC_KEY_NAME), new BodyCallBack() {
                                    @Override
                                    public void onSuccess(Object bodyData) {
                                        handleRefundResult((ResultData) bodyData);
                                    }

                                    @Override
                                    public void onFailed(String s) {
                                        // Library failure and error messages are only toasted, and
                                        // the form stays up so the user can tap again.
                                        Toast.makeText(ApplyRefundActivity.this, s, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(String s) {
                                        Toast.makeText(ApplyRefundActivity.this, s, Toast.LENGTH_SHORT).show();
                                    }

                                    // The content of resultData is not read: any success callback
                                    // counts as accepted. It shows the dialog, marks the screen as
                                    // refunding and calls RidingCodeUtils.postCouponBuySuccess.
                                    public void handleRefundResult(ResultData<String> resultData) {
                                        showRefundSuccessDialog();

                                        setRefunding(true);

                                        RidingCodeUtils.postCouponBuySuccess();

                                    }
                                });
                            }

                            // Signing failed, so groupCouponRefund is never called and only the
                            // message is shown.
                            @Override
                            public void onError(Throwable e, String errorMsg) {
                                Toast.makeText(ApplyRefundActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

            } else {//不能申请退款
                refundButton.setEnabled(false);
                refundButton.setText(purchaseRecord.getRefundDesc());
            }
        } else if ("2".equals(payStatus)) {//退款成功
            findViewById(R.id.refund_content).setVisibility(View.GONE);
            findViewById(R.id.refund_status).setVisibility(View.VISIBLE);

            ImageView refundIcon = findViewById(R.id.iv_refund_status);
            TextView refundStatus = findViewById(R.id.tv_refund_status);
            TextView refundDesc = findViewById(R.id.tv_refund_desc);
            refundIcon.setImageResource(R.drawable.withdraw_success);
            refundStatus.setText("退款已完成");
            refundDesc.setText("钱款已成功返还至原支付账户\n请您查收");

        } else if ("3".equals(payStatus)) {//退款中
            findViewById(R.id.refund_content).setVisibility(View.GONE);
            findViewById(R.id.refund_status).setVisibility(View.VISIBLE);
            ImageView refundIcon = findViewById(R.id.iv_refund_status);
            TextView refundStatus = findViewById(R.id.tv_refund_status);
            TextView refundDesc = findViewById(R.id.tv_refund_desc);
            refundIcon.setImageResource(R.drawable.withdraw_appraisal);
            refundStatus.setText("退款中");
            refundDesc.setText("您的退款申请正在审核中\n审核通过后钱款将返还至原支付账户\n预计7个工作日之内到账");
        } else if ("4".equals(payStatus)) {//退款失败
            findViewById(R.id.refund_content).setVisibility(View.GONE);
            findViewById(R.id.refund_status).setVisibility(View.VISIBLE);
            ImageView refundIcon = findViewById(R.id.iv_refund_status);
            TextView refundStatus = findViewById(R.id.tv_refund_status);
            TextView refundDesc = findViewById(R.id.tv_refund_desc);
            refundIcon.setImageResource(R.drawable.refund_fail);
            refundStatus.setText("退款失败");
            refundDesc.setText("套餐已被使用，无法退款");

        }
    }

    /**
     * Builds a dialog that cannot be cancelled. Both the close icon and the confirm button dismiss
     * it and switch the page to state "3", in review, without loading the record again.
     */
    private void showRefundSuccessDialog() {
        final Dialog refundSuccessDialog = new AlertDialog.Builder(this, R.style.NoBackGroundDialog).create();
        refundSuccessDialog.show();
        // The layout is set after show(), so AlertDialog installs its default content first and
        // this call then replaces it.
        Window dialogWindow = refundSuccessDialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_refund_success);
        TextView tvRefundSuccess = dialogWindow.findViewById(R.id.content);
        ImageView refundClose = dialogWindow.findViewById(R.id.refund_close);
        Button btnConfirm = dialogWindow.findViewById(R.id.btn_confirm);
        tvRefundSuccess.setText(R.string.refund_success);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundSuccessDialog.dismiss();
                showRefundState("3");
            }
        });

        refundClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundSuccessDialog.dismiss();
                showRefundState("3");
            }
        });

        Display d = getWindow().getWindowManager().getDefaultDisplay();

        // 弹窗宽度为屏幕宽度的 72%
        WindowManager.LayoutParams p = refundSuccessDialog.getWindow().
                getAttributes();
        // The width is 72% of the display width; for example, 1080 px gives 777.6, which the int
        // cast cuts to 777.
        p.width = (int) (d.getWidth() * 0.72);
        refundSuccessDialog.getWindow().setAttributes(p);
        // The back key cannot dismiss it, so only the two buttons above close it.
        refundSuccessDialog.setCancelable(false);
    }

    /**
     * Set only after a refund is accepted, and read by onBackPressed.
     */
    private boolean refunding;

    private void setRefunding(boolean b) {
        this.refunding = b;
    }

    private boolean isRefunding() {
        return refunding;
    }

    /**
     * super runs first. Once a refund has been accepted, PurchaseRecordActivity is then started
     * with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the stack is brought forward with
     * the screens above it cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isRefunding()) {
            Intent intent = new Intent(this, PurchaseRecordActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends this back action through onBackPressed too, so both back paths share the refunding
     * check.
     */
    @Override
    protected void dispatchBackAction(int id) {
        super.dispatchBackAction(id);
        onBackPressed();
    }
}
