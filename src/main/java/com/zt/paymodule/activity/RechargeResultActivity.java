/*
 * Shows the recharged amount, passed in as the "rechargeValue" extra, with "元" appended; the "完成"
 * action returns RESULT_OK, which RechargeActivity.onActivityResult uses to finish itself as well.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zt.paymodule.R;
import com.zt.publicmodule.core.Constant.Constant;

public class RechargeResultActivity extends BasePayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        setContentView(R.layout.recharge_result_activity);
        setTitleWithColoredAction(false, "", "完成", R.color.orange);
        TextView textView = (TextView) findViewById(R.id.recharge_value);
        textView.setText(getIntent().getStringExtra("rechargeValue") + "元");
    }

    @Override
    protected void onSaveAction() {
        // The result is set before finish so the caller receives RESULT_OK and not a cancellation.
        setResult(Activity.RESULT_OK);
        finish();
        super.onSaveAction();
    }
}
