/*
 * Collects a recharge amount and a pay way, then starts the recharge through RechargePresenter,
 * with this activity acting as its RechargeContract.View. The amount comes from a preset grid or
 * the text field. The pay ways arrive later through showPayWayList after onCreate calls
 * presenter.queryPayWay. The start button checks the amount against a minimum of 20 and uses the
 * selected pay way's channel id to pick one of three presenter calls. The presenter answers
 * through the goto methods, which open JalrodexWebActivity or RechargeResultActivity, and an OK
 * result from the latter finishes this screen.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belrifen.lib.model.body.PayWayBody;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.CustomListAdapter;
import com.zt.paymodule.adapter.BelriFenPayWayAdapter;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.contract.RechargeContract;
import com.zt.paymodule.presenter.RechargePresenter;
import com.zt.paymodule.util.CommonUtils;
import com.zt.paymodule.util.MoneyTextWatcher;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.widget.LineGridView;

import java.util.List;

public class BelriFenRechargeActivity extends BasePayActivity implements RechargeContract.View {

    private static final String logTag = BelriFenRechargeActivity.class.getSimpleName();

    private CustomListAdapter amountAdapter;
    private BelriFenPayWayAdapter payWayAdapter;

    private RechargeContract.Presenter presenter;

    private EditText moneyInput;
    private LineGridView amountGrid;
    /**
     * Holds the amount as text without the "元" suffix. It is set by grid taps and by the start
     * button when the field is not empty, and passed on to the result page.
     */
    private String rechargeValue;
    private RecyclerView payWayList;
    private Button startButton;

    private List<PayWayBody> payWays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        setTitleText(true, "充值");

        presenter = new RechargePresenter(this);

        moneyInput = (EditText) findViewById(R.id.et_money);
        amountGrid = (LineGridView) findViewById(R.id.custombus_gridlist);
        // The grid is preselected at position 0, and that item's text minus "元" becomes the
        // starting amount. For example, an item "50元" gives "50". The cast expects String items.
        amountAdapter = new CustomListAdapter(this, 1001);
        amountAdapter.setSelectedPosition(0);
        rechargeValue = (String) amountAdapter.getItem(0);
        rechargeValue = rechargeValue.replace("元", "");
        amountGrid.setAdapter(amountAdapter);
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                amountAdapter.setSelectedPosition(i);
                amountAdapter.notifyDataSetInvalidated();
                rechargeValue = (String) amountAdapter.getItem(i);
                rechargeValue = rechargeValue.replace("元", "");
                // Writing the preset into the field keeps the two in step, because the start
                // button prefers the field's text. clearFocus lets the next tap into the field
                // fire the focus listener again.
                moneyInput.setText(rechargeValue);
                moneyInput.clearFocus();
            }
        });

        payWayList = (RecyclerView) findViewById(R.id.rv_pay_way);
        payWayList.setHasFixedSize(true);
        payWayList.setLayoutManager(new LinearLayoutManager(this));

        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = moneyInput.getText().toString();
                // An empty field falls back to the last grid value, so clearing the text does not
                // clear the amount.
                if (!TextUtils.isEmpty(input)) {
                    rechargeValue = input;
                }

                if (CommonUtils.toDoubleOrZero(rechargeValue) < 20.0) {
                    ToastUtils.showToast("充值金额不能低于20元");
                    return;
                }

                Log.d(logTag, "rechargeValue = " + rechargeValue);
                // payWays and payWayAdapter are set only by showPayWayList; without pay ways there
                // is nothing to choose.
                if (payWays == null || payWays.isEmpty()) {
                    ToastUtils.showToast("请选择充值方式");
                    return;
                }
                // getSelectedIndex is used as an index into payWays, so the adapter must be the
                // one built from this same list in showPayWayList.
                int index = payWayAdapter.getSelectedIndex();
                // Channel "6" recharges with a callback address, while "1" and "2" call the other
                // two presenter methods. Any other id shows "暂时不可用".
                if (payWays.get(index).getChannelId().equals("6")) {
                    presenter.rechargeAccountCmb(rechargeValue, "http://golden:8888/recharge");
                } else if (payWays.get(index).getChannelId().equals("1")) {
                    presenter.rechargeAccountAlipay(rechargeValue);
                } else if (payWays.get(index).getChannelId().equals("2")) {
                    presenter.rechargeAccountWechatH5(rechargeValue);
                } else {
                    waitingDialog.dismiss();
                    Toast.makeText(BelriFenRechargeActivity.this, "暂时不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        moneyInput.addTextChangedListener(new MoneyTextWatcher(moneyInput));
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Gaining focus clears the grid highlight with position -1, because the amount
                    // will now come from the typed text.
                    amountAdapter.setSelectedPosition(-1);
                    amountAdapter.notifyDataSetInvalidated();
                }
            }
        });

        // The watcher is already attached at this point, so the starting amount passes through
        // MoneyTextWatcher as well.
        moneyInput.setText(rechargeValue);

        presenter.queryPayWay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayConstant.themeColor is the request code used by openResultPage. An OK result is
        // passed up with that same value as this activity's result code before it finishes.
        if (requestCode == PayConstant.themeColor && resultCode == Activity.RESULT_OK) {
            setResult(PayConstant.themeColor);
            finish();
        }
    }

    @Override
    public void showPayWayList(List<PayWayBody> payWays) {
        this.payWays = payWays;
        // A new adapter is built on each call, which drops any earlier selection.
        payWayAdapter = new BelriFenPayWayAdapter(this.payWays);
        payWayList.setAdapter(payWayAdapter);
    }

    @Override
    public void gotoRechargePage(String payUrl, String pageInfo) {
        waitingDialog.dismiss();
        Intent intent = new Intent(this, JalrodexWebActivity.class);
        intent.putExtra("zhaohang_payurl", payUrl);
        // The intent has the same layout as on the withholding screen: the page address plus
        // jsonRequestData= and pageInfo as bytes.
        intent.putExtra("zhaohang_postdata", ("jsonRequestData=" + pageInfo).getBytes());
        intent.putExtra("title", "招商银行");
        startActivity(intent);
    }

    @Override
    public void gotoRechargeResultPage() {
        waitingDialog.dismiss();
        openResultPage();
    }

    @Override
    public void gotoRechargeWechatH5Page(String h5Url) {
        // Unlike the bank page, only an address extra is passed here, with no request data.
        Intent intent = new Intent(this, JalrodexWebActivity.class);
        intent.putExtra("wechat_pay_h5_url", h5Url);
        intent.putExtra("title", "微信支付");
        startActivity(intent);
    }

    @Override
    public void showWaiting() {
        waitingDialog.show();
    }

    @Override
    public void dismissWaiting() {
        waitingDialog.dimiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this activity also opens the result page with the current
        // rechargeValue.
        openResultPage();
    }

    private void openResultPage() {
        Intent intent = new Intent(BelriFenRechargeActivity.this, RechargeResultActivity.class);
        // The amount travels as the string extra rechargeValue.
        intent.putExtra("rechargeValue", rechargeValue);
        startActivityForResult(intent, PayConstant.themeColor);
    }
}
