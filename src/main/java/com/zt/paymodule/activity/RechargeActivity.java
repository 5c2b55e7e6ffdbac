/*
 * Lets the user choose a recharge amount and a pay way, places the recharge through
 * AccountCode.rechargeAccount, and then starts the payment flow for the selected channel. Pay ways
 * are fetched once in onCreate, and account info is fetched again on every onResume, so the start
 * button can check balance plus amount against RECHARGE_LIMIT. A successful recharge response is
 * routed by the selected channelId to PayManager, WeChatPayManager, UPPayAssistEx, a web page
 * (payByZhaohangWeb), or a signature check followed by a second dialog that feeds the Ccb*Platform
 * builders. Completions come back through PayInterface, onNewIntent or onSuccess(Map), and every
 * success path ends in openResultPage, whose RESULT_OK result makes this activity finish with
 * RESULT_OK as well.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.unionpay.UPPayAssistEx;
import com.jalrodex.TQR.accountcodelib.AccountCode;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.PayWayBody;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.zt.paymodule.R;
import com.zt.paymodule.adapter.CustomListAdapter;
import com.zt.paymodule.adapter.PayWayAdapter;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.manager.WeChatPayManager;
import com.zt.paymodule.model.CcbWay;
import com.zt.paymodule.model.PayInterface;
import com.zt.publicmodule.core.util.JsonUtil;
import com.zt.publicmodule.core.util.MD5;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.LineGridView;
import com.zt.publicmodule.core.widget.recycleview.BaseRecycleViewHolder;
import com.zt.publicmodule.core.widget.wheelpicker.PickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a CcbPayResultListener, this activity receives the outcome of every Ccb*Platform payment
 * started from dispatchPay through onSuccess(Map) and onFailed.
 */
public class RechargeActivity extends BasePayActivity implements CcbPayResultListener {
    //充值列表
    private LineGridView gridList;
    //充值列表Adapter
    private CustomListAdapter amountAdapter;
    //充值金额
    private String rechargeAmount;
    //充值按钮
    private Button startButton;
    //余额
    private AccountInfoBody accountInfo;
    /**
     * The adapter and the helper methods share the same payWays instance, and the selection state
     * is kept on each PayWayBody through isSelected/setSelected.
     */
    private PayWayAdapter payWayAdapter;
    private RecyclerView payWayList;
    /**
     * Filled in place by loadPayWays and never reassigned, because payWayAdapter holds this exact
     * list instance.
     */
    private List<PayWayBody> payWays = new ArrayList<>();
    /**
     * A new dialog is created on each showPayDialog call; CcbWayAdapter dismisses it before it
     * dispatches the chosen way.
     */
    private PickerDialog payDialog;
    //为保证充值金额正确而设置的一个校验条件：充值金额上限。
    private static final float RECHARGE_LIMIT = 500.00f;
    /**
     * Written by handleCcbPayData only after the signature check passes, and read by dispatchPay
     * for whichever builder is chosen.
     */
    private String payData;
    /**
     * Set again on every dispatchPay call, so onSuccess(Map) parses the result shape that belongs
     * to the way last dispatched.
     */
    private boolean wechatPayFlag = false;

    /**
     * Sent as the return URL in rechargeAccount and compared exactly in onNewIntent, so both
     * places must use the same string.
     */
    private String cmbPayReturnUrl = "http://recharge:8888/cmbpay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        setTitleText(true, "充值");

        gridList = (LineGridView) findViewById(R.id.custombus_gridlist);
        //支付
        payWayList = (RecyclerView) findViewById(R.id.rv_pay_way);
        payWayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        payWayAdapter = new PayWayAdapter(this, payWays);
        payWayList.setAdapter(payWayAdapter);

        // Position 0 is preselected and its amount is read straight away, so a user who never taps
        // the grid still has a valid amount.
        amountAdapter = new CustomListAdapter(this, 1001);
        amountAdapter.setSelectedPosition(0);
        rechargeAmount = (String) amountAdapter.getItem(0);
        // Drops the label's last character and appends ".00", so a label of "100" plus one unit
        // character becomes "100.00".
        rechargeAmount = rechargeAmount.substring(0, rechargeAmount.length() - 1) + ".00";
        gridList.setAdapter(amountAdapter);
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                amountAdapter.setSelectedPosition(position);
                // The grid re-reads the selected position, so the highlight moves to the tapped
                // cell.
                amountAdapter.notifyDataSetInvalidated();
                rechargeAmount = (String) parent.getItemAtPosition(position);
                // Uses the same conversion as the initial value in onCreate, so rechargeAmount
                // always holds the "N.00" form.
                rechargeAmount = rechargeAmount.substring(0, rechargeAmount.length() - 1) + ".00";
            }
        });
        startButton = (Button) findViewById(R.id.start);
        startButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens before validation, and each early exit below closes it
                        // again, except the reload branch, where loadAccountInfo closes it.
                        waitingDialog.setCancelable(false);
                        waitingDialog.show();
                        //校验是否选择了金额或者充值方式
                        if (TextUtils.isEmpty(rechargeAmount)) {
                            ToastUtils.showToast("请选择充值金额");
                            waitingDialog.dismiss();
                            return;
                        }
                        if (!hasSelectedPayWay(payWays)) {
                            ToastUtils.showToast("请选择充值方式");
                            waitingDialog.dismiss();
                            return;
                        }
                        // With no account info the balance cannot be checked, so the tap triggers
                        // loadAccountInfo and no recharge is placed; the user has to tap again
                        // after it returns.
                        if (accountInfo == null) {
                            ToastUtils.showToast("正在获取账户信息，请稍后重试");
                            loadAccountInfo();
                            return;
                        }
                        // Amount plus current balance must not go over the limit; a balance of
                        // 450.00 plus 100.00 gives 550 and is refused, while 400.00 plus 100.00
                        // gives exactly 500 and passes.
                        float amount = Float.valueOf(rechargeAmount) + Float.valueOf(accountInfo.getBalance());
                        if (amount > RECHARGE_LIMIT) {
                            ToastUtils.showToast("充值金额超过上限");
                            waitingDialog.dismiss();
                            return;
                        }
                        //开始充值
                        startRecharge();
                    }
                }
        );
        // Pay ways load once here, while account info loads in onResume, which also runs right
        // after onCreate.
        loadPayWays();
    }

    private void loadPayWays() {
        AccountCode.getInstance(getApplicationContext()).queryPayWay(WbusPreferences.getInstance().getUserId(),
                new OnAccountCodeListener(){
                    @Override
                    public void onSuccess(String code, String msg,final Object obj) {
                        // The listener may be called off the main thread, so the list and adapter
                        // are changed only inside runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is replaced only when the code is "00000" and the body
                                // is a PayWayVo; any other response leaves the previous list
                                // untouched.
                                if ("00000".equals(code)&&obj != null && obj instanceof PayWayVo) {
                                    List<PayWayBody> body = ((PayWayVo) obj).getBody();
                                    payWays.clear();
                                    if (body != null && body.size() > 0) {
                                        // The first way is preselected so hasSelectedPayWay passes
                                        // without a tap; an empty body leaves nothing selected and
                                        // the start button reports a missing pay way.
                                        body.get(0).setSelected(true);
                                    }
                                    if (body != null) {
                                        payWays.addAll(body);
                                    }
                                    payWayAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }

    private void startRecharge(){
        AccountCode.getInstance(getApplicationContext()).rechargeAccount(WbusPreferences.getInstance().getUserId(),
                rechargeAmount,getSelectedChannelId(),cmbPayReturnUrl,new OnAccountCodeListener() {
                    @Override
                    public void onSuccess(final String code, String msg, final Object obj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dimiss();
                                // Nothing is paid unless the code is "00000" and obj is non-null;
                                // in that case the waiting dialog is already closed and no message
                                // is shown.
                                if ("00000".equals(code)&&obj != null) {
                                    //1：支付宝、2：微信、3：银联 、 4：招行 ，5  建行
                                    if ("1".equals(getSelectedChannelId())){//支付宝
                                        payByPayManager(obj);
                                    }else if ("2".equals(getSelectedChannelId())){//微信
                                        payByWeChat(obj);
                                    }else if ("3".equals(getSelectedChannelId())){// 银联
                                        String tn = String.valueOf(obj);
                                        // The string form of obj is passed to
                                        // UPPayAssistEx.startPay, and its return value is only
                                        // logged.
                                        Log.d("nick", "" + UPPayAssistEx.startPay(RechargeActivity.this, null, null, tn, "01"));
                                    }else if ("4".equals(getSelectedChannelId())){// 招行
                                        payByZhaohangWeb(obj);
                                    }else if ("5".equals(getSelectedChannelId())){// 建行
                                        handleCcbPayData(obj);
                                    }
                                }
                            }
                        });
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                waitingDialog.dismiss();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A payment page that returns to cmbPayReturnUrl reopens this activity with that URI as
        // its data.
        Uri data = intent.getData();
        if (data != null) {
            String uri = data.toString();
            // The whole string must match exactly; a URI with extra query parameters or a
            // different scheme does not open the result page.
            if (cmbPayReturnUrl.equals(uri)) {
                //招行充值支付成功
                openResultPage();
            }
        }
    }

    private void payByPayManager(Object body) {
        PayManager payManager = new PayManager(RechargeActivity.this);
        // body must be a String here, since it is cast directly; a failed payment does nothing in
        // onFailed and the user stays on this page.
        payManager.pay2((String) body, new PayInterface() {
            @Override
            public void onSuccess() {
                openResultPage();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void payByWeChat(Object object) {
        WeChatPayManager.getInstance().pay(object);
        // The dialog is closed right after handing obj to WeChatPayManager; the WeChat result is
        // not handled anywhere in this activity.
        waitingDialog.dimiss();
    }

    private void payByZhaohangWeb(Object object) {
        try {
            // The order object is serialized to JSON and sent as a single form field named
            // jsonRequestData.
            String strParam = "jsonRequestData=" + JsonUtil.toJson(object).toString();
            Intent intent = new Intent(this, JalrodexWebActivity.class);
            intent.putExtra("zhaohang_payurl", "https://netpay.cmbchina.com/NetPayment/BaseHttp.dll?MB_EUserPay");
            // The form body goes to JalrodexWebActivity as raw bytes, with the selected channel's
            // name as the page title.
            intent.putExtra("zhaohang_postdata", strParam.getBytes());
            intent.putExtra("title",getSelectedChannelName());
            startActivity(intent);
        } catch (JSONException e) {
            // If serialization fails, only the stack trace is printed and no page opens.
            e.printStackTrace();
        }
    }


    private void handleCcbPayData(Object body) {
        // An empty result means the signature check failed or the body could not be parsed, and in
        // either case no payment dialog is shown.
        payData = verifySignedData(body);
        if (!TextUtils.isEmpty(payData)) {
            // With supportFlags "10" and an empty unionFlag, showPayDialog lists the CCB long-pay
            // way plus the Alipay way only.
            showPayDialog("10","");
        }else {
            ToastUtils.showToast("错误，无法支付");
        }
    }

    /**
     * Linear scan; an empty list returns false.
     */
    private boolean hasSelectedPayWay(List<PayWayBody> bodies) {
        for (PayWayBody body : bodies) {
            if (body.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected item's id; with none selected it returns "", which matches no
     * branch in startRecharge.
     */
    private String getSelectedChannelId() {
        for (PayWayBody body : payWays) {
            if (body.isSelected()) {
                return body.getChannelId();
            }
        }
        return "";
    }

    private String getSelectedChannelName() {
        for (PayWayBody body : payWays) {
            if (body.isSelected()) {
                return body.getChannelName();
            }
        }
        return "";
    }

    void openResultPage() {
        Intent intent = new Intent(this, RechargeResultActivity.class);
        intent.putExtra("rechargeValue", rechargeAmount);
        // PayConstant.themeColor serves as the request code, and onActivityResult checks for the
        // same constant.
        startActivityForResult(intent, PayConstant.themeColor);
    }

    void loadAccountInfo() {
        // The dialog opens here too, so the reload branch in the click handler has a spinner until
        // one of the callbacks below closes it.
        waitingDialog.show();
        AccountCode.getInstance(this.getApplicationContext()).getAccountInfo(WbusPreferences.getInstance().getUserId(),
                new OnAccountCodeListener() {
                    @Override
                    public void onSuccess(final String code, String msg, final Object obj) {
                        RechargeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //关闭加载dialog
                                waitingDialog.dismiss();
                                if (obj != null&&"00000".equals(code)) {
                                            if(obj instanceof  AccountInfoBody) {
                                                // accountInfo is replaced only by a genuine
                                                // AccountInfoBody under code "00000"; a failure
                                                // keeps the previous value, which can still be null.
                                                accountInfo = (AccountInfoBody)obj;

                                                //余额
                                                if(accountInfo.getPaymentStat().equals("2")) {
                                                    ToastUtils.showToast(R.string.pay_exception_six);
                                                    startButton.setBackgroundResource(R.drawable.bg_no_login_gray);
                                                    startButton.setEnabled(false);
                                                    startButton.setTextColor(Color.parseColor("#ffffff"));
                                                }
                                                // Same 500 threshold as RECHARGE_LIMIT: at 500.00 or
                                                // more, any positive amount would fail the click
                                                // check, so the button is disabled in advance.
                                                if(Float.valueOf(accountInfo.getBalance()) >= 500.00f) {
                                                    ToastUtils.showToast(R.string.pay_exception_seven);
                                                    startButton.setBackgroundResource(R.drawable.bg_no_login_gray);
                                                    startButton.setEnabled(false);
                                                    startButton.setTextColor(Color.parseColor("#ffffff"));
                                                }
                                            }
                                }
                            }
                        });
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        RechargeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //关闭加载dialog
                                waitingDialog.dismiss();
                            }
                        });

                    }
                });
    }

    @Override
    protected void onResume() {
        // Running on every resume refreshes the balance after returning from an external payment
        // app or page.
        loadAccountInfo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result page's RESULT_OK under the matching request code closes this activity,
        // and that result is passed on to whichever activity opened it.
        if (resultCode == Activity.RESULT_OK && PayConstant.themeColor == requestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public void onSuccess(Map<String, String> map) {
        if (null != map) {
            if (wechatPayFlag) {
                // For the WeChat way, a STATUS of "Y" means success; failing that, a CCBPARAM
                // value that contains "SUCCESS=Y" also counts as success.
                if (map.containsKey("STATUS")) {
                    if (map.get("STATUS").toString().equals("Y")) {
                        ToastUtils.showToast("支付成功");
                        openResultPage();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else if (map.containsKey("CCBPARAM")) {
                    if (map.get("CCBPARAM").toString().contains("SUCCESS=Y")) {
                        ToastUtils.showToast("支付成功");
                        openResultPage();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else {
                    ToastUtils.showToast("支付失败");
                }
            } else {
                // For the other ways, only a SUCCESS value of exactly "Y" counts as success.
                if (map.containsKey("SUCCESS")) {
                    if (map.get("SUCCESS").toString().equals("Y")) {
                        ToastUtils.showToast("支付成功");
                        openResultPage();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        } else {
            ToastUtils.showToast("支付成功");
            openResultPage();
        }
    }

    @Override
    public void onFailed(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * A non-static inner class, so item clicks can reach the outer payDialog and dispatchPay
     * directly.
     */
    public class CcbWayAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<CcbWay> ways;

        public CcbWayAdapter(Context context, List<CcbWay> ways) {
            this.context = context;
            this.ways = ways;
        }

        @NonNull
        public BaseRecycleViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row's root layout parameters from XML are not
            // applied.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ccb_pay_way, null);
            return new BaseRecycleViewHolder(layoutView);
        }

        public void bindItemHolder(@NonNull BaseRecycleViewHolder holder, final int position) {
            TextView tvPayWay = (TextView) holder.getView(R.id.tv_pay_way);
            CcbWay ccbWay = ways.get(position);

            tvPayWay.setText(ccbWay.getName());
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the platform call starts, then the row's CcbWay id
                    // is handed to dispatchPay.
                    payDialog.dismiss();
                    dispatchPay(ccbWay.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return ways.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onBindViewHolder and onCreateViewHolder only delegate to the bindItemHolder and
            // createItemHolder helpers.
            bindItemHolder((BaseRecycleViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

    }

    private void showPayDialog(String supportFlags, String unionFlag) {
        payDialog = new PickerDialog(this, R.style.slideDialog);
        View mView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_pay_again, null);
        RecyclerView rvPayAgainWay = (RecyclerView) mView.findViewById(R.id.rv_pay_again_way);


        List<CcbWay> ways = new ArrayList<>();
        // The CCB long-pay way (id 3) is always listed first, whatever the flags say.
        ways.add(new CcbWay(3, "建行龙支付"));
        // supportFlags is read by position: a '1' at index 0 adds the Alipay way and a '1' at
        // index 1 adds the WeChat way; "10" yields only Alipay.
        if (!TextUtils.isEmpty(supportFlags)) {
            //支付宝支付：'1'优先显示建行龙支付，其次支付宝支付，'0'仅显示建行龙支付
            //微信支付：优先显示建行龙支付，其次为微信支付，'0'仅显示建行龙支付
            if ('1' == supportFlags.charAt(0)) {
                ways.add(new CcbWay(1, "支付宝支付"));
            }
            // The length check protects charAt(1) when the flags hold a single character.
            if (1 < supportFlags.length()) {
                if ('1' == supportFlags.charAt(1)) {
                    ways.add(new CcbWay(2, "微信支付"));
                }
            }
        }
        // unionFlag must be exactly "1" to add the UnionPay way; the empty string passed from
        // handleCcbPayData never adds it.
        if ("1".equals(unionFlag)) {
            ways.add(new CcbWay(4, "银联支付"));
        }

        CcbWayAdapter ccbWayAdapter = new CcbWayAdapter(this, ways);
        rvPayAgainWay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPayAgainWay.setAdapter(ccbWayAdapter);

        // A minimum width far above normal screen sizes makes the content take the widest width
        // its window allows.
        mView.setMinimumWidth(10000);

        TextView tvCacel = (TextView) mView.findViewById(R.id.cacel);
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.cancel();
            }
        });

        Window mWindow = payDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = -1000;// 新位置Y坐标
        // The window attributes are set to bottom gravity and applied through
        // onWindowAttributesChanged before the content is set and the dialog is shown.
        lp.gravity = Gravity.BOTTOM;
        Rect mRect = new Rect();
        // 获取当前Win窗口的位置
        mWindow.getDecorView().getWindowVisibleDisplayFrame(mRect);
        payDialog.onWindowAttributesChanged(lp);
        payDialog.setCanceledOnTouchOutside(true);// 点击外边可取消
        payDialog.setContentView(mView);
        payDialog.show();

    }

    /**
     * @param id 1:支付宝,2微信,3建行龙支付,4 银联
     */
    public void dispatchPay(int id) {
        // Every dispatch first resets the flag, so only case 2 leaves it true for onSuccess(Map).
        wechatPayFlag = false;//微信回调的结果与其他（银联、支付宝）不同，需单独标记
        switch (id) {
            case 1:
                payByAliPlatform(payData);
                break;
            case 2:
                wechatPayFlag = true;
                payByWechatPlatform(payData);
                break;
            case 3:
                payByCcbPlatform(payData);
                break;
            case 4:
                payByUnionPlatform(payData);
                break;
            // Ids outside 1–4 start no payment, and after the dialog closes nothing else happens.
            default:
                break;
        }
    }

    /**
     * Returns "data&MAC=sign" only when the MD5 of the "data" field equals the lowercased "sign"
     * field; a mismatch or a JSON error returns "".
     */
    private String verifySignedData(Object body) {
        String dataResult = "";
        try {
            JSONObject object = (JSONObject) JsonUtil.toJson(body);
            String data = "";
            if (object.has("data")) {
                data = object.getString("data");
            }
            String signed = "";
            if (object.has("sign")) {
                // The lowercased sign is both compared and appended, so the MAC suffix is always
                // in lowercase.
                signed = object.getString("sign").toLowerCase();
            }
            String md5 = MD5.digestString(data);
            if (md5.equals(signed)) {
                // For example, data "A=1" with a matching sign s produces "A=1&MAC=s", which is
                // the payData that the builders below receive.
                dataResult = data + "&MAC=" + signed;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataResult;
    }

    /**
     * 调用建行支付宝支付平台
     *
     * @param data 建行支付参数，用于支付跳转
     */
    private void payByAliPlatform(String data) {
        // This activity is passed into the builder chain as both the Activity and the result
        // listener, along with the verified payData.
        new CcbPayAliPlatform.Builder()
                .a((Activity) this)
                .a((CcbPayResultListener) this)
                .a(data)
                .a()
                .a();
    }

    /**
     * 调用建行微信支付平台
     *
     * @param data 建行支付参数，用于支付跳转
     */
    private void payByWechatPlatform(String data) {
        // Results for this builder come back through onSuccess(Map) with wechatPayFlag true, so
        // the STATUS/CCBPARAM branch reads them.
        new CcbPayWechatPlatform.Builder()
                .a((Activity) this)
                .a((CcbPayResultListener) this)
                .a(data)
                .a()
                .a();
    }

    /**
     * 调用建行龙支付平台
     *
     * @param data 建行支付参数，用于支付跳转
     */
    private void payByCcbPlatform(String data) {
        // Unlike the other builders, this chain also passes Platform.PayStyle.APP_OR_H5_PAY.
        new CcbPayPlatform.Builder()
                .a((Activity) this)
                .a((CcbPayResultListener) this)
                .a(data)
                .a(Platform.PayStyle.APP_OR_H5_PAY)
                .a()
                .a();
    }

    /**
     * 调用银联支付平台
     *
     * @param data 建行支付参数，用于支付跳转
     */
    private void payByUnionPlatform(String data) {
        // Results from this chain are read in the SUCCESS-key branch of onSuccess(Map), because
        // dispatchPay has cleared wechatPayFlag.
        new CcbPayUnionPlatform.Builder()
                .a((Activity) this)
                .a((CcbPayResultListener) this)
                .a(data)
                .a()
                .a();
    }
}
