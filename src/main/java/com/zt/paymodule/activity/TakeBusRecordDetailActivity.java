/*
 * Shows the details of one bus-ride payment record passed in the intent and lets the user pay
 * again when that payment has failed. showRecordDetail fills every view from the TakeBusRecord
 * extra and calls updateStatus, which shows the re-pay button only for the failed status. Pressing
 * that button queries the available pay ways, shows them in a bottom dialog, and againPay fetches
 * pay data for the chosen code and hands it to a matching handler. For code 5, the returned data
 * must pass an MD5 signature check; a second dialog then offers CcbPay channels, whose result
 * arrives in onSuccess or onFailed. On a confirmed payment the activity posts a ClientEvent,
 * writes status 100 back into its own intent and refreshes the status views.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.PayAgainWayAdapter;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.manager.WeChatPayManager;
import com.zt.paymodule.model.CcbWay;
import com.zt.paymodule.model.PayInterface;
import com.zt.paymodule.model.TakeBusRecord;
import com.zt.paymodule.util.NumberUtil;
import com.zt.publicmodule.core.Constant.Constant;
import com.zt.publicmodule.core.model.ClientEvent;
import com.zt.publicmodule.core.util.JsonUtil;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the CcbPayResultListener for every CcbPay platform call, so all of their
 * results come back through onSuccess(Map) and onFailed(String) below.
 */
public class TakeBusRecordDetailActivity extends BasePayActivity implements CcbPayResultListener {
    /**
     * Passed unchanged as the URL argument of AccountCode.againPayWay.
     */
    private String againPayUrl = "http://againpay:8888/againpay";
    /**
     * Filled by loadPayWays and shared as the same list instance with the PayAgainWayAdapter built
     * in showPayAgainDialog, which is why it is cleared and refilled instead of replaced.
     */
    private List<PayWayBody> payWayBodies = new ArrayList<>();
    //已校验签名的支付参数，末尾带MAC
    private String macPayData;
    /**
     * Holds whichever picker dialog was created most recently; both dialog builders overwrite it,
     * and CcbWayAdapter and the cancel buttons dismiss through it.
     */
    private PickerDialog pickerDialog;
    /**
     * Set by selectPayWay before a platform call and read in onSuccess to decide which result keys
     * to inspect.
     */
    private boolean wechatPaying =false;
    private TextView statusTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setTranslucentStatus(this);
        inflateContentWithTitle(R.layout.check_detail_activity, false, true);
        setTitle("乘车详情");
        showRecordDetail();
    }

    /**
     * Reads the serialized TakeBusRecord extra and copies its fields into the layout.
     * statusTextView must be assigned here first, because updateStatus, which runs at the end and
     * again after a successful payment, writes to it.
     */
    private void showRecordDetail() {
        statusTextView = (TextView) findViewById(R.id.pay_stat_tx);
        TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
        TextView textView = (TextView) findViewById(R.id.value);
        // Prices are kept in hundredths and divided by 100.0 before being formatted with the
        // pattern #0.00. For example, a payPrice of 150 becomes 1.5 before formatting.
        textView.setText("- " + NumberUtil.formatNumber(String.valueOf(busRecord.getPayPrice() / 100.0), "#0.00") + "元");

        // Any pay type not matched below leaves the pay mode text empty.
        int payType = busRecord.getPayType();
        String payTypeStr = "";
        if (payType == 1) {//虚拟卡延时
            payTypeStr = getString(R.string.card_name) + "-"  + getString(R.string.inside_card_delay_pay);
        } else if (payType == 70) {//实体卡延时
            payTypeStr = getString(R.string.take_bus_card_name, getString(R.string.app_city_name)) + " - " + getString(R.string.self_card_delay_pay);
        } else if (payType == 7) {//实体卡存储
            payTypeStr = getString(R.string.take_bus_card_name, getString(R.string.app_city_name)) + " - " + getString(R.string.self_card_storage);
        } else if (payType == 8) {//金卡存储
            payTypeStr = getString(R.string.take_bus_card_name, getString(R.string.app_city_name)) + " - " + getString(R.string.golden_card_storage);
        }
        ((TextView) findViewById(R.id.pay_mode)).setText(payTypeStr);

        ((TextView) findViewById(R.id.crate_date)).setText(busRecord.getActualOrderTime());
        ((TextView) findViewById(R.id.trans_no)).setText(busRecord.getOutTradeNo());
        ((TextView) findViewById(R.id.tv_proprietor_name)).setText(TextUtils.isEmpty(busRecord.getProprietorName()) ? getString(R.string.company) : busRecord.getProprietorName());
        ((TextView) findViewById(R.id.tv_price)).setText(NumberUtil.formatNumber(String.valueOf(busRecord.getOrderPrice() / 100.0), "#0.00") + "元");
        ((TextView) findViewById(R.id.takebus_date)).setText(busRecord.getActualOrderTime());
        ((TextView) findViewById(R.id.line_num)).setText(busRecord.getLineShort());
        ((TextView) findViewById(R.id.car_num)).setText(busRecord.getCarryNo());

        // The discount row is shown only when the record has at least one coupon; otherwise it is
        // removed from the layout with GONE.
        RelativeLayout rlDiscount = (RelativeLayout) findViewById(R.id.rl_discount);
        if (busRecord.getCoupList() != null && busRecord.getCoupList().size() > 0) {
            rlDiscount.setVisibility(View.VISIBLE);
            TextView discountTextView = (TextView) findViewById(R.id.tv_discount);
            // Each coupon becomes a line such as name -1.00元, followed by a newline.
            StringBuffer stringBuffer = new StringBuffer();
            for (TakeBusRecord.CoupListEntity couponEntity : busRecord.getCoupList()) {
                stringBuffer.append(couponEntity.getMarketingName()).append(" -")
                        .append(NumberUtil.formatNumber(String.valueOf(couponEntity.getVerificationAmt() / 100.0), "#0.00"))
                        .append("元");
                stringBuffer.append("\n");
            }
            // Drops the trailing newline added after the last coupon. This is safe only because
            // the branch guarantees at least one entry, so the buffer is never empty here.
            discountTextView.setText(stringBuffer.subSequence(0, stringBuffer.length() - 1));
        } else {
            rlDiscount.setVisibility(View.GONE);
        }

        // The re-pay button first loads pay ways; the actual payment starts only after the user
        // picks one in the dialog.
        findViewById(R.id.re_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayWays();
            }
        });

        // Applies the status stored in the record; statuses other than 100 and 13 keep the
        // layout's default look.
        updateStatus(busRecord.getStatus());
    }


    /**
     * Asks AccountCode for the current user's pay ways. Both callbacks switch to the UI thread
     * with runOnUiThread before touching views or the shared list.
     */
    private void loadPayWays() {
        AccountCode.getInstance(this.getApplicationContext()).queryPayWay(WbusPreferences.getInstance().getUserId(),
                new OnAccountCodeListener() {
                    @Override
                    public void onFail(final String statusCode, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String statusCode, final String msg, final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is refreshed and the dialog shown only for status code
                                // 00000 with a PayWayVo body; any other successful reply does
                                // nothing.
                                if ("00000".equals(statusCode) && o != null && o instanceof PayWayVo) {
                                    final List<PayWayBody> payWays = ((PayWayVo) o).getBody();
                                    payWayBodies.clear();
                                    payWayBodies.addAll(payWays);
                                    showPayAgainDialog();
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Switches the re-pay button, status text and colours between the paid and failed looks. It is
     * called both on first display and after each confirmed re-payment.
     */
    private void updateStatus(int status) {
        if (100 == status) {//支付成功
            findViewById(R.id.re_pay).setVisibility(View.GONE);
            statusTextView.setText("支付成功");
            statusTextView.setTextColor(Color.parseColor("#000000"));
            ((TextView) findViewById(R.id.value)).setTextColor(Color.parseColor("#000000"));
        } else if (13 == status) {//支付失败
            findViewById(R.id.re_pay).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.value)).setTextColor(Color.parseColor("#FF3B30"));
            ((TextView) findViewById(R.id.pay_stat_tx)).setTextColor(Color.parseColor("#FF3B30"));
            statusTextView.setText("支付失败");
        }
    }

    //再缴费
    public void againPay(final String pCode) {
        // Re-reads the record from the intent to get the order number, then requests pay data for
        // that order with the chosen pay code. A failure always shows the fixed text 支付失败,
        // whatever message the callback carries.
        TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
        AccountCode.getInstance(this.getApplicationContext()).againPayWay(WbusPreferences.getInstance().getUserId(), busRecord.getOutTradeNo(), pCode, againPayUrl,
                new OnAccountCodeListener() {
                    @Override
                    public void onFail(final String statusCode, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("支付失败");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String statusCode, final String msg, final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dispatches the returned object by pay code: 1 goes to
                                // PayManager, 2 to WeChatPayManager, 3 to handleCcbPayData and 5
                                // to signature checking. Other codes, or a non-00000 status, are
                                // ignored.
                                if ("00000".equals(statusCode) && o != null) {
                                    if ("1".equals(pCode)) {
                                        payWithPayManager(o);
                                    } else if ("2".equals(pCode)) {
                                        payWithWeChat(o);
                                    } else if ("3".equals(pCode)) {
                                        handleCcbPayData(o);
                                    } else if ("5".equals(pCode)) {
                                        handleSignedPayData(o);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Stores the verified data in macPayData for selectPayWay. An empty result means the signature
     * check failed, so no dialog is shown.
     */
    private void handleSignedPayData(Object object) {
        macPayData = extractSignedData(object);
        if (!TextUtils.isEmpty(macPayData)) {
            // With ways 10 and an empty union flag, character 0 is 1 and character 1 is 0. The
            // dialog therefore lists the default CCB entry (id 3) and the Alipay entry (id 1),
            // with no WeChat or UnionPay entry.
            showPayWayDialog("10", "");//只开启支付宝
        } else {
            ToastUtils.showToast("错误，无法支付");
        }
    }

    private void handleCcbPayData(Object object) {
    }

    /**
     * Expects the againPayWay result to be a String and passes it to PayManager.pay2.
     */
    private void payWithPayManager(Object object) {
        PayManager manager = new PayManager(TakeBusRecordDetailActivity.this);
        manager.pay2((String) object, new PayInterface() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast("支付成功");
                TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
                // Tells other screens that this order was re-paid, keyed by its order number.
                EventBus.getDefault().post(new ClientEvent("repay_take_bus_order_suc", busRecord.getOutTradeNo()));
                // Records the new status in this activity's own intent, so later reads of the
                // extra see 100.
                getIntent().putExtra("status", 100);
                updateStatus(100);
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast("支付失败");
            }
        });
    }

    /**
     * Hands the raw againPayWay result to the WeChatPayManager singleton. No status change happens
     * here.
     */
    private void payWithWeChat(Object object) {
        WeChatPayManager.getInstance().pay(object);
    }

    /**
     * A non-static inner adapter, so item clicks can reach the activity's pickerDialog and
     * selectPayWay directly.
     */
    public class CcbWayAdapter extends RecyclerView.Adapter {
        private List<CcbWay> ways;
        private Context context;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseRecycleViewHolder) holder, position);
        }

        /**
         * Keeps the given list without copying; getItemCount and bindItem read it directly.
         */
        public CcbWayAdapter(Context context, List<CcbWay> ways) {
            this.context = context;
            this.ways = ways;
        }

        @NonNull
        public BaseRecycleViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the item layout's own layout parameters relative to
            // the RecyclerView are not applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ccb_pay_way, null);
            return new BaseRecycleViewHolder(itemView);
        }

        /**
         * Shows the way's name and wires the row so a tap starts payment with that way's id.
         */
        public void bindItem(@NonNull BaseRecycleViewHolder holder, int position) {
            TextView tv_pay_way = (TextView) holder.getView(R.id.tv_pay_way);
            final CcbWay way = ways.get(position);
            tv_pay_way.setText(way.getName());
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before starting payment, so the platform call does not
                    // open behind it.
                    pickerDialog.dismiss();
                    selectPayWay(way.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return ways.size();
        }
    }

    /**
     * Builds a new bottom-anchored dialog listing payWayBodies. The dialog is passed to
     * PayAgainWayAdapter, and the cancel view and outside touches close it.
     */
    void showPayAgainDialog() {
        pickerDialog = new PickerDialog(TakeBusRecordDetailActivity.this, R.style.slideDialog);
        LayoutInflater flater = (LayoutInflater) TakeBusRecordDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = flater.inflate(R.layout.dialog_pay_again, null);
        RecyclerView mRvPayAgainWay = (RecyclerView) layout.findViewById(R.id.rv_pay_again_way);
        PayAgainWayAdapter adapter = new PayAgainWayAdapter(TakeBusRecordDetailActivity.this, payWayBodies, pickerDialog);
        mRvPayAgainWay.setLayoutManager(new LinearLayoutManager(TakeBusRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        mRvPayAgainWay.setAdapter(adapter);
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickerDialog.cancel();
            }
        });
        // The window attributes are edited and applied before setContentView and show, so the
        // dialog appears at the bottom.
        Window dialogWindow = pickerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        ((View) (dialogWindow.getDecorView())).getWindowVisibleDisplayFrame(new Rect());
        pickerDialog.onWindowAttributesChanged(lp);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setContentView(layout);
        pickerDialog.show();
    }

    //显示支付方式弹窗
    private void showPayWayDialog(String ways, String unionPay) {
        // Builds the channel list from flag strings. Character 0 of ways set to 1 adds Alipay,
        // character 1 set to 1 adds WeChat, and unionPay equal to 1 adds UnionPay; the CCB entry
        // is always first. The window is set up the same way as in showPayAgainDialog.
        pickerDialog = new PickerDialog(TakeBusRecordDetailActivity.this, R.style.slideDialog);
        LayoutInflater flater = (LayoutInflater) TakeBusRecordDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = flater.inflate(R.layout.dialog_pay_again, null);
        RecyclerView mRvPayAgainWay = (RecyclerView) layout.findViewById(R.id.rv_pay_again_way);
        List<CcbWay> ccbWays = new ArrayList<>();
        //默认有建行龙支付
        ccbWays.add(new CcbWay(3, "建行龙支付"));

        if (!TextUtils.isEmpty(ways)) {
            if ('1' == ways.charAt(0)) {//支付宝
                ccbWays.add(new CcbWay(1, "支付宝支付"));
            }
            // The length check lets a one-character ways string skip the WeChat flag instead of
            // throwing.
            if (1 < ways.length() && '1' == ways.charAt(1)) {//微信
                ccbWays.add(new CcbWay(2, "微信支付"));
            }
        }
        if ("1".equals(unionPay)) {//银联支付
            ccbWays.add(new CcbWay(4, "银联支付"));
        }
        CcbWayAdapter adapter = new CcbWayAdapter(TakeBusRecordDetailActivity.this, ccbWays);
        mRvPayAgainWay.setLayoutManager(new LinearLayoutManager(TakeBusRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        mRvPayAgainWay.setAdapter(adapter);
        layout.setMinimumWidth(10000);
        layout.findViewById(R.id.cacel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickerDialog.cancel();
            }
        });
        Window dialogWindow = pickerDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        ((View) (dialogWindow.getDecorView())).getWindowVisibleDisplayFrame(new Rect());
        pickerDialog.onWindowAttributesChanged(lp);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.setContentView(layout);
        pickerDialog.show();
    }

    //选择支付方式 1 支付宝、2 微信、3 建行
    public void selectPayWay(int way) {
        // Resets the WeChat flag on every selection so that a result from an earlier WeChat
        // attempt does not steer the next non-WeChat result. Every branch sends the same verified
        // macPayData.
        wechatPaying = false;
        switch (way) {
            case 1:
                payWithAliPlatform(macPayData);
                break;
            case 2:
                wechatPaying= true;
                payWithWechatPlatform(macPayData);
                break;
            case 3:
                payWithCcbPlatform(macPayData);
                break;
        }
    }

    /**
     * Returns the data value with &MAC= and the sign appended, but only when the MD5 digest of the
     * data equals the lowercased sign; otherwise it returns an empty string. A JSONException is
     * logged and also yields an empty string.
     */
    private String extractSignedData(Object data) {
        String mack0;
        String mack0value = "";
        try {
            JSONObject jsonData = (JSONObject) JsonUtil.toJsonObject(data);
            String value = "";
            if (jsonData.has("data")) {
                value = jsonData.getString("data");
            }
            if (jsonData.has("sign")) {
                // The sign is lowercased before comparison, and equals is case-sensitive, so a
                // match needs the digest string in lowercase form.
                mack0 = jsonData.getString("sign").toLowerCase();
            } else {
                mack0 = "";
            }

            String digest = MD5.digestString(value);
            // For example, a data value of a=1 whose digest matches the sign produces a=1&MAC=
            // followed by that sign.
            if (digest.equals(mack0)) {
                mack0value = value + "&MAC=" + mack0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mack0value;
    }

    /**
     * Starts the Alipay channel of the CcbPay library with this activity as both host and result
     * listener, passing the signed data.
     */
    private void payWithAliPlatform(String payData) {
        new CcbPayAliPlatform.Builder()
                .a((Activity) TakeBusRecordDetailActivity.this)
                .a((CcbPayResultListener) TakeBusRecordDetailActivity.this)
                .a(payData)
                .a()
                .a();
    }

    /**
     * 微信支付
     */
    private void payWithWechatPlatform(String payData) {
        // Same call shape as the Alipay path. wechatPaying is already true here, so onSuccess
        // reads the WeChat-style result keys.
        new CcbPayWechatPlatform.Builder()
                .a((Activity) TakeBusRecordDetailActivity.this)
                .a((CcbPayResultListener) TakeBusRecordDetailActivity.this)
                .a(payData)
                .a()
                .a();
    }

    /**
     * 建行统一接口
     */
    private void payWithCcbPlatform(String payData) {
        // Unlike the Alipay and WeChat builders, this one also sets the APP_OR_H5_PAY pay style.
        new CcbPayPlatform.Builder()
                .a((Activity) TakeBusRecordDetailActivity.this)
                .a((CcbPayResultListener) TakeBusRecordDetailActivity.this)
                .a(payData)
                .a(Platform.PayStyle.APP_OR_H5_PAY)
                .a()
                .a();
    }

    /**
     * Decides the outcome from the result map. Success posts the re-pay event, stores status 100
     * in the intent and refreshes the views; any other result shows 支付失败.
     */
    @Override
    public void onSuccess(Map<String, String> map) {
        if (map != null) {
            // WeChat results are read from STATUS first and then from CCBPARAM; the other channels
            // report through the SUCCESS key.
            if (wechatPaying) {
                //微信
                if (map.containsKey("STATUS")) {
                    if (map.get("STATUS").toString().equals("Y")) {
                        TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
                        EventBus.getDefault().post(new ClientEvent("repay_take_bus_order_suc", busRecord.getOutTradeNo()));
                        getIntent().putExtra("status", 100);
                        updateStatus(100);
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else if (map.containsKey("CCBPARAM")) {
                    // Only the CCBPARAM text is searched for the substring SUCCESS=Y, rather than
                    // being compared as a whole.
                    if (map.get("CCBPARAM").toString().contains("SUCCESS=Y")) {
                        ToastUtils.showToast("支付成功");
                        TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
                        EventBus.getDefault().post(new ClientEvent("repay_take_bus_order_suc", busRecord.getOutTradeNo()));
                        getIntent().putExtra("status", 100);
                        updateStatus(100);
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else {
                    ToastUtils.showToast("支付失败");
                }
            } else {
                //支付宝、建行
                if (map.containsKey("SUCCESS")) {
                    if (map.get("SUCCESS").toString().equals("Y")) {
                        TakeBusRecord busRecord = (TakeBusRecord) getIntent().getSerializableExtra("TakeBusRecord");
                        EventBus.getDefault().post(new ClientEvent("repay_take_bus_order_suc", busRecord.getOutTradeNo()));
                        getIntent().putExtra("status", 100);
                        updateStatus(100);
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        } else {
            ToastUtils.showToast("支付成功");
        }
    }


    /**
     * Shows the message supplied by the CcbPay library as is.
     */
    @Override
    public void onFailed(String msg) {
        ToastUtils.showToast(msg);
    }
}
