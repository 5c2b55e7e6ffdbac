/*
 * Shows the order-payment screen for one coupon activity passed in the intent, lets the user pick
 * a pay channel and runs the purchase. onCreate reads the intent and binds the initial prices in
 * initViews, then loadSalePrice fetches per-channel prices and preselects the first one into
 * payChannelId, salePrice and payChannelName. Each pick in the channel adapter overwrites those
 * three fields, and refreshPriceText redraws the totals. The buy button chains a sign lookup, a
 * self-auth call and purchaseCoupons, then routes the first returned map by channel id to WeChat,
 * recharge or a web payment page. A recharge success opens the result screen and closes this one.
 */
package com.zt.paymodule.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.jalrodex.TQR.couponlib.api.BodyCallBack;
import com.jalrodex.TQR.couponlib.model.bo.ResultData;
import com.jalrodex.TQR.couponlib.model.info.ResultDataInfo;
import com.jalrodex.TQR.couponlib.model.vo.ActivityDetailBody;
import com.jalrodex.TQR.couponlib.model.vo.SalePriceBody;
import com.zt.paymodule.R;
import com.zt.paymodule.activity.JalrodexWebActivity;
import com.zt.paymodule.constant.PayConstant;
import com.zt.paymodule.coupon.CouponSDK;
import com.zt.paymodule.coupon.adpater.PayChannelAdapter;
import com.zt.paymodule.manager.PayManager;
import com.zt.paymodule.model.PayInterface;
import com.zt.paymodule.net.PayServices;
import com.zt.paymodule.net.JalrodexPayConstant;
import com.zt.paymodule.net.response.SelfAuthResponse;
import com.zt.paymodule.util.NumberUtil;
import com.zt.paymodule.util.RidingCodeUtils;
import com.zt.publicmodule.core.net.JalrodexResponseListener;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.CommonUtils;
import com.zt.publicmodule.core.util.JsonUtil;
import com.zt.publicmodule.core.util.MetaDataUtil;
import com.zt.publicmodule.core.util.ToastUtils;
import com.zt.publicmodule.core.util.WbusPreferences;
import com.zt.publicmodule.core.widget.DialogWaiting;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 购劵界面
 */
public class PurchaseCenterBuyActivity extends BaseActivity {
    private TextView nameText;
    private TextView originalPriceText;
    private TextView subtotalText;
    private TextView discountText;
    private TextView totalText;
    private DialogWaiting loadingDialog;
    private RecyclerView payChannelList;
    /**
     * Read from the intent in initViews; when null, the initial price texts stay as laid out and
     * loadSalePrice sends no request.
     */
    ActivityDetailBody activityDetail;
    /**
     * Created at the end of onCreate with the app id from CommonUtils; payByWechat then registers
     * the server-supplied app id on it before sending.
     */
    IWXAPI wxApi;
    /**
     * Selected channel: set to the first channel by showPayChannels, replaced on each adapter
     * pick, and used as the switch key when the purchase reply arrives.
     */
    private String payChannelId;
    private String payChannelName;
    /**
     * Selected channel's price as a decimal string that refreshPriceText parses with
     * Double.valueOf; while it is null, the activity's own sale price is shown instead.
     */
    private String salePrice;
    /**
     * Sent as the URL argument of purchaseCoupons in purchaseCoupon.
     */
    private String purchaseUrl = "http://coupon:8888/purchase";
    /**
     * Icon id and URL chosen on the detail screen. The id goes into the purchase sign data, and
     * the URL is copied to PayConstant.channel and forwarded to the result screen.
     */
    private String iconId;
    private String iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puchase_center_buy);
        loadingDialog = DialogWaiting.build(this);
        showTitle(getString(R.string.order_pay));
        // initViews must run before loadSalePrice, because it reads activityDetail from the intent
        // and finds payChannelList, which the sale-price callback fills.
        initViews();
        loadSalePrice();
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), CommonUtils.getWxAppId(this));
    }

    /**
     * Asks the coupon API for the sale price of each pay channel for this activity and template;
     * the waiting dialog stays up until one of the three callbacks dismisses it.
     */
    private void loadSalePrice() {
        if (activityDetail != null) {
            loadingDialog.show();
            CouponSDK.getInstance().getCouponApi().getSalePrice(activityDetail.getActivityId(), activityDetail.getTemplateId(), new BodyCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The callback hands back an untyped Object, so this cast is unchecked and
                    // relies on the API returning a ResultData of SalePriceBody.
                    ResultData<SalePriceBody> resultData = (ResultData<SalePriceBody>) data;
                    handleSalePriceResult(resultData);
                }


                public void handleSalePriceResult(ResultData<SalePriceBody> resultData) {
                    loadingDialog.dimiss();
                    // With no data or an empty list, no channels are shown and payChannelId,
                    // salePrice and payChannelName stay null.
                    if (resultData.getData() != null && resultData.getData().getList() != null
                            && !resultData.getData().getList().isEmpty()) {
                        List<SalePriceBody> payChannels = resultData.getData().getList();
                        showPayChannels(payChannels);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // A failed or erroring request keeps the prices bound in initViews and leaves
                    // no channel selected.
                    loadingDialog.dimiss();

                }

                @Override
                public void onError(String msg) {
                    loadingDialog.dimiss();
                }
            });
        }
    }

    /**
     * Binds the channel list to a vertical RecyclerView and preselects the first channel by
     * copying its id, price and name into the fields; the caller only calls this with a non-empty
     * list, so index 0 exists.
     */
    private void showPayChannels(List<SalePriceBody> payChannels) {
        PayChannelAdapter adapter = new PayChannelAdapter(this, payChannels);
        payChannelId = payChannels.get(0).getPayChannelId();
        salePrice = payChannels.get(0).getSalePrice();
        payChannelName = payChannels.get(0).getPayChannelName();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        payChannelList.setLayoutManager(manager);
        payChannelList.setAdapter(adapter);
        // A pick replaces all three selection fields together, so the price shown and the channel
        // later sent to purchaseCoupons come from the same entry.
        adapter.setChannelChangeListener(new PayChannelAdapter.ChannelIdChangeListener() {
            @Override
            public void onChange(String channelId, String salePriceStr, String payChannelName) {
                payChannelId = channelId;
                salePrice = salePriceStr;
                PurchaseCenterBuyActivity.this.payChannelName = payChannelName;
                refreshPriceText();
            }
        });
        // Draws the totals for the preselected first channel without waiting for a pick.
        refreshPriceText();
    }

    /**
     * Fills the discount, subtotal and total from the selected channel's price. For example, an
     * original price of 10.0 and a salePrice of "8.5" give a discount of 10.0 - 8.5 = 1.5, and the
     * subtotal and total are both formatted from "8.5". With salePrice null, the discount reads
     * zero and both totals fall back to the activity's float sale price.
     */
    private void refreshPriceText() {
        if (salePrice != null) {
            discountText.setText("- " + getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getOriginalPrice() - Double.valueOf(salePrice))));
            subtotalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(salePrice)));
            totalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(salePrice)));
        } else {
            discountText.setText(getString(R.string.symbol_yuan) + " 0.00");
            subtotalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
            totalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
        }
    }

    /**
     * Reads the three extras written by PurchaseCenterDetailActivity and finds the views. When
     * activityDetail is present, it shows the name, the original price and the activity's own sale
     * price, with the discount as original minus sale; refreshPriceText later replaces the last
     * three.
     */
    private void initViews() {
        activityDetail = (ActivityDetailBody) getIntent().getSerializableExtra("activityDetailBody");
        iconId = getIntent().getStringExtra("iconIdToPurchase");
        iconUrl = getIntent().getStringExtra("iconUrlToPurchase");
        nameText = (TextView) findViewById(R.id.tv_name);
        originalPriceText = (TextView) findViewById(R.id.tv_yuanjia);
        discountText = (TextView) findViewById(R.id.tv_jianmain);
        subtotalText = (TextView) findViewById(R.id.tv_xiaoji);
        totalText = (TextView) findViewById(R.id.fm_coupon_money_tv);
        payChannelList = (RecyclerView) findViewById(R.id.rlv_pay_mode);
        if (activityDetail != null) {
            nameText.setText(activityDetail.getActivityName());
            originalPriceText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getOriginalPrice())));
            discountText.setText("- " + getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getOriginalPrice() - activityDetail.getSalePriceFloat())));
            subtotalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
            totalText.setText(getString(R.string.symbol_yuan) + " " + NumberUtil.formatAmount(String.valueOf(activityDetail.getSalePriceFloat())));
        }
        // The buy button starts purchaseCoupon with the channel fields as they stand at that
        // moment.
        findViewById(R.id.fm_coupon_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseCoupon();
            }
        });
    }

    /**
     * Runs the purchase as a chain. It builds sign data for the logged-in account and chosen icon
     * and sends its body to selfAuth. It then passes the returned sign, the param data, the public
     * key read from the app meta-data, and the template, activity and channel ids to
     * purchaseCoupons. Every callback of both steps dismisses the dialog shown here.
     */
    private void purchaseCoupon() {
        loadingDialog.show();
        // Returned synchronously, and declared final so both nested callbacks can read its body
        // and param parts.
        final ResultDataInfo signInfo = CouponSDK.getInstance().getCouponApi().getPurchaseCouponsSignData(
                WbusPreferences.getInstance().getLoginUser().getLoginAccountId(), iconId);
        PayServices.getInstance().selfAuth(signInfo.getSignBodyData(),
                new JalrodexResponseListener<SelfAuthResponse>() {
                    @Override
                    public void onSuccess(SelfAuthResponse response) {
                        CouponSDK.getInstance().getCouponApi().purchaseCoupons(
                                signInfo.getSignParamData(),
                                response.getSign(),
                                MetaDataUtil.getMetaData(PurchaseCenterBuyActivity.this,
                                        JalrodexPayConstant.PUBLIC_KEY_NAME),
                                activityDetail.getTemplateId(), activityDetail.getActivityId(),
                                payChannelId, purchaseUrl, new BodyCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        // Unchecked cast as with the sale-price reply; the payment
                                        // parameters are the first map in the returned list.
                                        ResultData<Map<String, Object>> resultData = (ResultData<Map<String, Object>>) data;
                                        handlePurchaseResult(resultData);
                                    }

                                    public void handlePurchaseResult(ResultData<Map<String, Object>> resultData) {
                                        loadingDialog.dimiss();
                                        // Routes by the selected channel id: "2" goes to WeChat,
                                        // "1" to recharge and "4" to the web payment page, and any
                                        // other id only gets a toast. The WeChat and web branches
                                        // store iconUrl in PayConstant.channel before handing off.
                                        switch (payChannelId) {
                                            case "2":
                                                PayConstant.isTest = true;
                                                PayConstant.channel = iconUrl;
                                                payByWechat(resultData.getData().getList().get(0));
                                                break;
                                            case "1":
                                                payByRecharge(resultData.getData().getList().get(0));
                                                break;
                                            case "4":
                                                PayConstant.channel = iconUrl;
                                                payByCmbWeb(resultData.getData().getList().get(0));
                                                break;
                                            default:
                                                ToastUtils.showToast("其他支付方式，暂不支持");
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onFailed(String msg) {
                                        // Purchase failures and the self-auth error below show the
                                        // server message and leave the user on this screen to try
                                        // again.
                                        loadingDialog.dimiss();
                                        ToastUtils.showToast(msg);
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        loadingDialog.dimiss();
                                        ToastUtils.showToast(msg);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        loadingDialog.dimiss();
                        ToastUtils.showToast(msg);
                    }
                });

    }

    /**
     * Opens JalrodexWebActivity with the fixed payment URL and posts the payment map to it. The
     * map is turned into JSON, prefixed with the jsonRequestData form key and sent as bytes, and
     * the selected channel name becomes the page title. If the map cannot be turned into JSON,
     * only the stack trace is printed and no page opens.
     */
    private void payByCmbWeb(Map<String, Object> stringObjectMap) {

        try {
            String jsonString = "jsonRequestData=" + JsonUtil.mapToJson(stringObjectMap).toString();
            Intent intent = new Intent(this, JalrodexWebActivity.class);
            intent.putExtra("zhaohang_payurl", "https://netpay.cmbchina.com/NetPayment/BaseHttp.dll?MB_EUserPay");
            intent.putExtra("zhaohang_postdata", jsonString.getBytes());
            intent.putExtra("title", payChannelName);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a toast if WeChat is not installed or does not support the API. Otherwise it registers
     * the app id from the server map and sends a PayReq built from the map's appid, partnerid,
     * prepayid, noncestr, timestamp, packageValue and sign entries.
     */
    private void payByWechat(Map<String, Object> stringObjectMap) {
        String wechatAppId = stringObjectMap.get("appid").toString();
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信", Toast.LENGTH_SHORT).show();
        } else if (!wxApi.isWXAppSupportAPI()) {
            Toast.makeText(this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp(wechatAppId);
            PayReq request = new PayReq();
            request.appId = wechatAppId;
            request.partnerId = stringObjectMap.get("partnerid").toString();
            request.prepayId = stringObjectMap.get("prepayid").toString();
            request.nonceStr = stringObjectMap.get("noncestr").toString();
            request.timeStamp = stringObjectMap.get("timestamp").toString();
            request.packageValue = stringObjectMap.get("packageValue").toString();
            request.sign = stringObjectMap.get("sign").toString();
            wxApi.sendReq(request);
        }
    }

    /**
     * Hands the map's rechargePageParam to PayManager.pay2. On success it opens the result screen,
     * posts a coupon QR code refresh and shows the success toast; the failure callback does
     * nothing.
     */
    private void payByRecharge(Map<String, Object> stringObjectMap) {
        String rechargeParam = stringObjectMap.get("rechargePageParam").toString();
        PayManager payManager = new PayManager(this);
        payManager.pay2(rechargeParam, new PayInterface() {
            @Override
            public void onSuccess() {
                openPurchaseResult();
                RidingCodeUtils.postRefreshCouponQrCode();
                ToastUtils.showToast(getString(R.string.pay_success));
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Forwards the chosen icon URL so the result screen can show the coupon image, and finishes
     * this screen so back does not return to a paid order.
     */
    private void openPurchaseResult() {
        Intent intent = new Intent(this, PurchaseCouponResultActivity.class);
        intent.putExtra("iconUrlToPurchase", iconUrl);
        startActivity(intent);
        finish();
    }
}
