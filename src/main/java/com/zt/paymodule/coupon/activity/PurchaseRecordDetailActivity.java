/*
 * Shows the details of one purchase record, passed in the intent as the Serializable extra
 * "PurchaseRecordBody". fillViews copies the record's fields, maps the channel and status codes to
 * Chinese labels, and fills the text views. The title bar's right text opens AftersaleHelpActivity
 * with the same record.
 */
package com.zt.paymodule.coupon.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.ui.BaseActivity;

public class PurchaseRecordDetailActivity extends BaseActivity {
    private TextView payStatText;
    private String payChannel;
    private int couponCount;
    private String orderNo;
    private String createTime;
    /**
     * Holds the status code read from the record; fillViews maps "1", "2" and "3" to labels.
     */
    private String payStat; //只有  ：1-支付成功， 2-已退款， 3-退款中
    private String templateName;
    private String transMoney;
    private PurchaseRecordBody record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        // The layout must be set before fillViews, because fillViews looks up views by id.
        setContentLayoutWithTitle(R.layout.activity_purchase_record_detail, false,true);
        showTitleWithRightText(getString(R.string.check_detail),getString(R.string.aftersale_help));
        fillViews();
    }

    private void fillViews() {
        //payChannel
        //1-支付宝支付， 2-微信支付
        record = (PurchaseRecordBody) getIntent().getSerializableExtra("PurchaseRecordBody");
        payChannel = record.getPayChannel();

        //模板名称
        templateName = record.getTemplateName();

        //交易金额
        transMoney = String.valueOf(record.getTransMoney());

        //订单支付状态:
        payStat = record.getPayStat();

        //订单创建时间
        createTime = record.getCreateTime();

        //订单号
        orderNo = record.getOrderNo();

        //购买券数量
        couponCount = record.getCouponCount();

        TextView transIntTextView = findViewById(R.id.value);
        // The amount is shown as a debit, prefixed with "-" and followed by 元.
        transIntTextView.setText("-"+transMoney+"元");

        // Channel "1" shows Alipay and "2" shows WeChat; any other code leaves the label empty.
        String payModeCname="";
        if("1".equals(payChannel)){
            payModeCname="支付宝";
        }else if("2".equals(payChannel)){
            payModeCname="微信";
        }
        TextView payModeTextView = findViewById(R.id.pay_mode);
        payModeTextView.setText(payModeCname);
        
        TextView createTimeTextView= findViewById(R.id.crate_date);
        createTimeTextView.setText(createTime);

        TextView orderNoTextView = findViewById(R.id.trans_no);
        orderNoTextView.setText(orderNo);

        TextView couponCountTextView = findViewById(R.id.coupon_num);
        // The count is followed by 张, so 3 shows as "3张".
        couponCountTextView.setText(couponCount+"张");

        //模板名称
        TextView templateNameTextView = findViewById(R.id.tv_proprietor_name);
        templateNameTextView.setText(templateName);

        payStatText = findViewById(R.id.pay_stat_tx);
        // Refund in progress is red (#FF3B30), the other two states are black, and any other code
        // leaves the layout's default text.
        if("1".equals(payStat)){
            payStatText.setText("支付成功");
            payStatText.setTextColor(Color.parseColor("#000000"));
        }else if("2".equals(payStat)){
            payStatText.setText("已退款");
            payStatText.setTextColor(Color.parseColor("#000000"));
        }else if("3".equals(payStat)){
            payStatText.setText("退款中");
            payStatText.setTextColor(Color.parseColor("#FF3B30"));
        }
        
    }

    @Override
    protected void onRightAction() {
        super.onRightAction();
        // record is set in fillViews during onCreate, so it is available by the time the title
        // action fires.
        Intent intent = new Intent(this,AftersaleHelpActivity.class);
        intent.putExtra("PurchaseRecordBody", record);
        startActivity(intent);
    }
}
