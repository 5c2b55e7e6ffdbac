/*
 * Lazily created singleton wrapping one WeChat IWXAPI built from the application context and the
 * app id from CommonUtils. pay converts its argument to a JSONObject, registers the appid found
 * there, checks that WeChat is installed and supports the API, then builds a PayReq from the same
 * JSON and sends it. Problems are shown as toasts or printed stack traces; nothing is returned to
 * the caller.
 */
package com.zt.paymodule.manager;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.util.CommonUtils;
import com.zt.publicmodule.core.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPayManager {
    private static WeChatPayManager instance;

    /* 微信支付api */
    private IWXAPI wxApi;

    public static WeChatPayManager getInstance() {
        if (instance == null) {
            instance = new WeChatPayManager();
        }
        return instance;
    }

    private WeChatPayManager() {
        Context context = PublicApplication.getApplication().getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(context, CommonUtils.getWxAppId(context));
    }

    /**
     * 微信支付
     */
    public void pay(Object payData) {
        // If toJson throws JSONException this empty object is kept, so each optString below finds
        // no key.
        JSONObject data = new JSONObject();
        try {
            data = (JSONObject) JsonUtil.toJson(payData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The JSON keys must be exactly appid, partnerid, prepayid, noncestr, timestamp,
            // packageValue and sign; optString turns a missing key into an empty field rather than
            // an error.
            String appId = data.optString("appid");

            /* 将该app注册到微信 */
            wxApi.registerApp(appId);

            if (!wxApi.isWXAppInstalled()) {  /* 是否安装微信 */
                Toast.makeText(PublicApplication.getApplication().getApplicationContext(), "没有安装微信", Toast.LENGTH_SHORT).show();

            } else if (!wxApi.isWXAppSupportAPI()) { /* 判断当前版本是否支持微信支付功能 */
                Toast.makeText(PublicApplication.getApplication().getApplicationContext(), "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
            } else {

                PayReq req = new PayReq();

                /*
                 * 将服务器请求到的数据，传递给支付sdk
                 */
                req.appId = appId;
                req.partnerId = data.optString("partnerid");
                req.prepayId = data.optString("prepayid");
                req.nonceStr = data.optString("noncestr");
                req.timeStamp = data.optString("timestamp");
                req.packageValue = data.optString("packageValue");
                req.sign = data.optString("sign");
                wxApi.sendReq(req); //进行支付
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
