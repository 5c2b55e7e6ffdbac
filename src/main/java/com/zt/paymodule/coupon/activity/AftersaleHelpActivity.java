/*
 * After-sale help screen, opened with a purchase record in its extras. One entry opens
 * ApplyRefundActivity and passes the same record on. The other opens the in-app web view on the
 * customer-service feedback chat.
 */
package com.zt.paymodule.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrodex.TQR.couponlib.model.vo.PurchaseRecordBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.publicmodule.core.ui.BaseActivity;

public class AftersaleHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_aftersale_service, false);
        showTitle(getString(R.string.aftersale_help));
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Read once, when the listeners are bound; the extra key must match the one
        // ApplyRefundActivity reads.
        final PurchaseRecordBody record = (PurchaseRecordBody) getIntent().getSerializableExtra("PurchaseRecordBody");
        findViewById(R.id.ll_apply_for_refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AftersaleHelpActivity.this, ApplyRefundActivity.class);
                intent.putExtra("PurchaseRecordBody", record);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
            }
        });
    }

    public void openFeedback() {
        Intent intent = new Intent(AftersaleHelpActivity.this, JalrodexWebActivity.class);
        // The page is passed as the "title" and "url" extras, the same keys ApplyRefundActivity
        // uses for its refund-rule page.
        intent.putExtra("title", "意见反馈");
        intent.putExtra("url", "https://cschat-ccs.aliyun.com/index.htm?tntInstId=_0VvA1F2&scene=SCE00003075");
        startActivity(intent);
    }
}
