/*
 * Wraps a remote account-code payment service for an Android client. Each public method except
 * buildSignData builds a parameter map, posts it as JSON, and reports the outcome to an
 * OnAccountCodeListener as a result code, a message and, on success, a payload. Most calls
 * serialize their parameters, pass the JSON through SignUtils.encode and then CryptoUtils.encrypt,
 * and post only a field named data to a gateway path. The two bus-order queries instead post plain
 * JSON to HttpClient.busOrderUrl. Registration takes two steps: buildSignData prepares the
 * parameter JSON and the signature input, then register posts them and checks the signature on the
 * returned user id. Replies are mostly judged by resultCode "00000", and most transport or parse
 * failures become code "00002".
 */
package com.jalrodex.TQR.accountcodelib.gateway;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jalrodex.TQR.accountcodelib.OnAccountCodeListener;
import com.jalrodex.TQR.accountcodelib.security.crypto.CryptoUtils;
import com.jalrodex.TQR.accountcodelib.sign.SignatureChecker;
import com.jalrodex.TQR.accountcodelib.util.CommonUtils;
import com.jalrodex.TQR.accountcodelib.util.HttpClient;
import com.jalrodex.TQR.accountcodelib.util.ParamUtils;
import com.jalrodex.TQR.accountcodelib.util.PrefsUtils;
import com.jalrodex.TQR.accountcodelib.util.SignUtils;
import com.jalrodex.TQR.accountcodelib.model.body.AccountInfoBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetChannelIdInformationBody;
import com.jalrodex.TQR.accountcodelib.model.body.GetCustAlipayAcct;
import com.jalrodex.TQR.accountcodelib.model.body.RegisterCodeUserBody;
import com.jalrodex.TQR.accountcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.accountcodelib.model.vo.AccountInfoVo;
import com.jalrodex.TQR.accountcodelib.model.vo.BalanceDetailVo;
import com.jalrodex.TQR.accountcodelib.model.vo.ChannelInfoVo;
import com.jalrodex.TQR.accountcodelib.model.vo.CommonVo;
import com.jalrodex.TQR.accountcodelib.model.vo.PayWayVo;
import com.jalrodex.TQR.accountcodelib.model.vo.PaymentOrderVo;
import com.jalrodex.TQR.accountcodelib.model.vo.RechargeAndWithdrawListVo;
import com.jalrodex.TQR.accountcodelib.model.vo.RegisterCodeUserVo;
import com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo;
import com.jalrodex.TQR.accountcodelib.model.vo.WeiXinRechargeVo;
import com.jalrodex.TQR.accountcodelib.model.vo.WithdrawListVo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state. Each call builds its own map and anonymous Callback, and results
 * reach the caller only through the listener passed in. The exception is buildSignData, which
 * returns its result directly. The two fields are the Context and the checker that register uses
 * to verify the server's signature.
 */
public class AccountCodeGateway {

    /**
     * Only setPayConf reads this, to pass it to PrefsUtils, and alipayPageSign, to ask CommonUtils
     * whether Alipay is installed and to start an activity. No other method uses it.
     */
    private Context context;

    /**
     * Only register uses this, to verify the signature returned with a new code user against the
     * caller's signKey.
     */
    private SignatureChecker signatureChecker = new SignatureChecker();

    public AccountCodeGateway(Context context) {
        this.context = context;
    }

    /**
     * Runs locally with no network call and always reports "00000". The signature input is appId,
     * appKey and tranTime joined with no separator: appId "A", appKey "K" and tranTime "T" give
     * SignUtils.encode("AKT"). The same three values go into signParamData as JSON under userId,
     * appKey and tranTime. register consumes both outputs: it parses signParamData back into a map
     * and sends signBodyData as the signature field.
     */
    public ResultDataInfo buildSignData(String appId, String appKey) {
        // The time is read once, so the value stored in the JSON matches the value inside the
        // signed string. Reading the clock twice could make the two differ.
        String tranTime = CommonUtils.getCurrentTime();
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranTime", tranTime);

        // The appId supplied here is stored under the key userId. The same renaming is used by all
        // the gateway calls below.
        String signBodyData = SignUtils.encode(appId + appKey + tranTime);

        ResultDataInfo resultDataInfo = new ResultDataInfo();
        resultDataInfo.setResultCode("00000");
        resultDataInfo.setResultMsg("申请注册待签名数据成功！");
        resultDataInfo.setSignParamData(ParamUtils.toJson(signParamData));
        resultDataInfo.setSignBodyData(signBodyData);

        return resultDataInfo;
    }

    /**
     * Parses signParamData back into a map, adds signBodyData under signature, and posts the
     * result without the encrypted data envelope to gateway/cust/register. A reply is accepted
     * only when three things hold: resultCode is "00000", the body has at least one entry, and
     * signatureChecker.verify accepts the server's signature. The listener then receives the
     * codeUserId as payload. A failed verification gives code "00006". A non-OK server code is
     * passed through. A missing or unparseable reply gives "00002".
     */
    public void register(String signParamData, String signBodyData, String signKey, OnAccountCodeListener listener) {
        // signParamData has to be a JSON object with string values, such as the one buildSignData
        // produces. If fromJson returned null here, putAll on the next line would throw
        // NullPointerException before any request is made.
        HashMap<String, String> signParamDataMap = (HashMap<String, String>) ParamUtils.fromJson(signParamData, (Type) HashMap.class);
        Map<String, String> apiParams = new HashMap<>();
        apiParams.putAll(signParamDataMap);
        // The signature travels next to the plain parameters in the same JSON object. The other
        // gateway calls instead hide every parameter inside one encrypted data field.
        apiParams.put("signature", signBodyData);

        try {
            HttpClient.post("gateway/cust/register", ParamUtils.toJson(apiParams), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A connection or timeout failure reports "00002" and uses the exception's
                    // message as the text.
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only status 200 counts as a reply. Any other status, including other 2xx
                    // codes, falls through to the "00002" failure at the end.
                    if (response.code() == 200 && response.body() != null) {
                        // OkHttp's body can be read as a string only once, so it is parsed
                        // immediately and not kept.
                        RegisterCodeUserVo registerCodeUserVo = (RegisterCodeUserVo) ParamUtils.fromJson(response.body().string(), (Type) RegisterCodeUserVo.class);
                        if (registerCodeUserVo == null) {
                            listener.onFail("00002", "注册失败");
                            return;
                        }
                        // Only the first element of body is used. Extra elements are ignored.
                        if ("00000".equals(registerCodeUserVo.getResultCode()) &&
                            registerCodeUserVo.getBody() != null &&
                            registerCodeUserVo.getBody().size() > 0) {

                            RegisterCodeUserBody registerUser = registerCodeUserVo.getBody().get(0);
                            // The verified text is codeUserId followed directly by serverTime:
                            // "abc" and "123" give encode("abc123"). A null field is joined as the
                            // text "null", because Java string concatenation does that.
                            String originalData = SignUtils.encode(registerUser.getCodeUserId() + registerUser.getServerTime());
                            if (signatureChecker.verify(originalData, registerUser.getSignature(), signKey)) {
                                // On success the payload is the bare codeUserId string, not the
                                // whole RegisterCodeUserBody.
                                listener.onSuccess("00000", "注册成功", registerUser.getCodeUserId());
                            } else {
                                listener.onFail("00006", "注册返回数据验签失败");
                            }
                        } else {
                            // The server's resultCode is forwarded as is. A reply with "00000" but
                            // an empty or missing body also lands here, so onFail can receive
                            // "00000" as its code.
                            listener.onFail(registerCodeUserVo.getResultCode(), "注册失败");
                        }
                    } else {
                        listener.onFail("00002", "注册失败");
                    }
                }
            });
        } catch (IOException e) {
            // HttpClient.post declares IOException, otherwise this catch would not compile. A
            // failure while issuing the request is reported here with the same "00002" code as a
            // failed callback.
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Shows the envelope pattern that most methods below repeat. The map is serialized, passed
     * through SignUtils.encode, and encrypted with CryptoUtils. The map is then cleared and
     * refilled with only the data key, so the posted JSON has the form {"data": ...}. On success
     * the listener receives the first AccountInfoBody from the reply, and further entries are
     * dropped.
     */
    public void getAccountInfo(String userId, String appKey, OnAccountCodeListener listener) {
        Map<String, String> apiParams = new HashMap<>();
        apiParams.put("userId", userId);
        apiParams.put("appKey", appKey);

        // The order is JSON first, then SignUtils.encode, then CryptoUtils.encrypt. Swapping the
        // two calls would change what the gateway receives for the same inputs.
        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(apiParams)));
        // Because the same map is cleared, userId and appKey do not appear in the posted JSON in
        // readable form. Only the data field remains.
        apiParams.clear();
        apiParams.put("data", data);

        try {
            HttpClient.post("gateway/cust/getaccountinfo", ParamUtils.toJson(apiParams), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same 200-and-body gate as register. A non-200 status never reaches the
                    // parser.
                    if (response.code() == 200 && response.body() != null) {
                        AccountInfoVo accountInfoVo = (AccountInfoVo) ParamUtils.fromJson(response.body().string(), (Type) AccountInfoVo.class);
                        if (accountInfoVo == null) {
                            listener.onFail("00002", "获取账户信息失败");
                            return;
                        }
                        // Success needs three things: code "00000", a non-null body and at least
                        // one element. A "00000" reply with an empty body is reported through
                        // onFail with code "00000".
                        if ("00000".equals(accountInfoVo.getResultCode()) &&
                            accountInfoVo.getBody() != null &&
                            accountInfoVo.getBody().size() > 0) {

                            AccountInfoBody accountInfoBody = accountInfoVo.getBody().get(0);
                            listener.onSuccess("00000", "获取账户信息成功", accountInfoBody);
                        } else {
                            listener.onFail(accountInfoVo.getResultCode(), "获取账户信息失败");
                        }
                    } else {
                        listener.onFail("00002", "获取账户信息失败");
                    }
                }
            });
        } catch (IOException e) {
            // A request-time IOException keeps the exception's message here. Some later methods
            // replace it with their fixed failure text.
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Sends the appId as userId, plus appKey, returnUrl and channelId, to
     * gateway/agentsign/paybacksign. Unlike getAccountInfo, it prefers the server's resultMsg over
     * its own text whenever that message is non-empty, on both success and failure. The success
     * payload is the first body element exactly as the parser built it.
     */
    public void openPayBackSign(String appId, String appKey, String returnUrl, String channelId, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("returnUrl", returnUrl);
        signParamData.put("channelId", channelId);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/agentsign/paybacksign", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // UniversalVo.class carries no element type, so getBody().get(0) is
                        // whatever ParamUtils.fromJson creates for an untyped JSON value.
                        // getWithdrawChannelId shows the alternative, which passes a TypeToken to
                        // get typed elements.
                        UniversalVo<Object> universalVo = (UniversalVo<Object>) ParamUtils.fromJson(response.body().string(), (Type) UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "开通代扣失败");
                            return;
                        }
                        if ("00000".equals(universalVo.getResultCode()) &&
                            universalVo.getBody() != null &&
                            universalVo.getBody().size() > 0) {

                            // TextUtils.isEmpty treats both null and "" as empty. Either case
                            // swaps in the fixed success text "开通代扣成功".
                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "开通代扣成功" : universalVo.getResultMsg(),
                                    universalVo.getBody().get(0));
                        } else {
                            listener.onFail(universalVo.getResultCode(),
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "开通代扣失败" : universalVo.getResultMsg());
                        }
                    } else {
                        listener.onFail("00002", "开通代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            // Here a request-time IOException reports the fixed text "开通代扣失败" instead of the
            // exception message.
            listener.onFail("00002", "开通代扣失败");
        }
    }

    /**
     * Posts tranAmt, buyerLogonId and channelId with the usual userId and appKey. Its messages
     * describe starting a withdrawal. Success depends only on resultCode "00000". The body is not
     * inspected, and the listener receives null as payload.
     */
    public void refundAll(String appId, String appKey, String buyerLogonId, String channelId, String tranAmt, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("buyerLogonId", buyerLogonId);
        signParamData.put("channelId", channelId);
        // tranAmt is forwarded as the caller's string with no parsing or range check in this
        // method.
        signParamData.put("tranAmt", tranAmt);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/refund/refundall", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The raw UniversalVo is used only for its resultCode here, so the missing
                        // element type does not matter in this method.
                        UniversalVo universalVo = ParamUtils.fromJson(response.body().string(), UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "发起提现失败");
                            return;
                        }
                        if ("00000".equals(universalVo.getResultCode())) {
                            // The payload is null, not an empty string. Listeners must not
                            // dereference it.
                            listener.onSuccess("00000", "发起提现成功", null);
                        } else {
                            listener.onFail(universalVo.getResultCode(), "发起提现失败");
                        }
                    } else {
                        listener.onFail("00002", "发起提现失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "发起提现失败");
        }
    }

    /**
     * Paged, filtered query of payment orders. pageNo, pageSize, tranStat, startDate and endDate
     * are passed through as strings with no validation or defaults here. Only the first element of
     * PaymentOrderVo's body reaches the listener, not the body list itself.
     */
    public void getTranInfos(String appId, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("pageNo", pageNo);
        signParamData.put("pageSize", pageSize);
        signParamData.put("tranStat", tranStat);
        signParamData.put("startDate", startDate);
        signParamData.put("endDate", endDate);

        // All seven filter fields end up inside the single encrypted data value. The server
        // therefore sees them only after it reverses the encoding chain.
        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/tran/gettraninfos", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        PaymentOrderVo paymentOrderVo = (PaymentOrderVo) ParamUtils.fromJson(response.body().string(), (Type) PaymentOrderVo.class);
                        if (paymentOrderVo == null) {
                            listener.onFail("00002", "获取支付订单列表失败");
                            return;
                        }
                        if ("00000".equals(paymentOrderVo.getResultCode()) &&
                            paymentOrderVo.getBody() != null &&
                            paymentOrderVo.getBody().size() > 0) {

                            // The success payload is body[0], so whatever paging wrapper the
                            // server puts there reaches the caller unchanged.
                            listener.onSuccess("00000", "获取支付订单列表成功", paymentOrderVo.getBody().get(0));
                        } else {
                            listener.onFail(paymentOrderVo.getResultCode(), "获取支付订单列表失败");
                        }
                    } else {
                        listener.onFail("00002", "获取支付订单列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Queries channel and agent information with only userId and appKey. Unlike the list queries,
     * the success payload is the whole ChannelInfoVo, not its first body element. The body is only
     * checked to be non-empty.
     */
    public void getChannelAndAgentFlag(String appId, String appKey, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/channel/getchannelandagentflg", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        ChannelInfoVo channelInfoVo = (ChannelInfoVo) ParamUtils.fromJson(response.body().string(), (Type) ChannelInfoVo.class);
                        if (channelInfoVo == null) {
                            listener.onFail("00002", "获取渠道信息失败");
                            return;
                        }
                        if ("00000".equals(channelInfoVo.getResultCode()) &&
                            channelInfoVo.getBody() != null &&
                            channelInfoVo.getBody().size() > 0) {

                            // The listener gets the full ChannelInfoVo here, so a listener that
                            // expects a body element would receive a different type.
                            listener.onSuccess("00000", "获取渠道信息成功", channelInfoVo);
                        } else {
                            listener.onFail(channelInfoVo.getResultCode(), "获取渠道信息失败");
                        }
                    } else {
                        listener.onFail("00002", "获取渠道信息失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Sets the payment mode from payConf. Success requires only resultCode "00000". When the first
     * body element equals the string "0", local preferences are wiped with PrefsUtils.clear and
     * then APP_USER_ID is set to the appId. Any other value leaves preferences untouched. Either
     * way the listener receives an empty string.
     */
    public void setPayConf(String appId, String appKey, String payConf, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("payConf", payConf);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/payconf/setpayconf", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "设置支付模式失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode())) {
                            // "0".equals(...) is false for null and for anything other than
                            // exactly the string "0". Those cases skip the preference reset.
                            if ("0".equals(commonVo.getBody().get(0))) {
                                //清空缓存并保存当前用户id
                                PrefsUtils.clear(context);
                                // This write must follow the clear above. In the opposite order,
                                // the clear would erase the id that was just stored.
                                PrefsUtils.putString("APP_USER_ID", appId, context);
                            }
                            // The payload is an empty string, not null, whether or not preferences
                            // were reset.
                            listener.onSuccess("00000", "设置支付模式成功", "");
                        } else {
                            listener.onFail(commonVo.getResultCode(), "设置支付模式失败");
                        }
                    } else {
                        listener.onFail("00002", "设置支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Talks to a separate order service rather than the gateway. Plain JSON, with no encoding or
     * encryption, is posted to HttpClient.busOrderUrl + "orderForApi" through HttpClient.enqueue.
     * Here the caller's userId is sent as userId, and appId goes under jalrodexAppId. Every
     * failure path in this method uses code "99999" instead of "00002". On success the listener
     * receives the data field as a string.
     */
    public void getBusOrders(String appId, String userId, String queryMonth, String pageNum, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", userId);
        signParamData.put("queryMonth", queryMonth);
        signParamData.put("pageNum", pageNum);
        // Only this method and getBusOrderDetail use the jalrodexAppId key. The gateway calls put
        // the appId under userId instead.
        signParamData.put("jalrodexAppId", appId);

        // The path is appended directly to busOrderUrl with no separator added. For example, a
        // base ending in "/api/" gives ".../api/orderForApi".
        RequestBody requestBody = RequestBody.create(HttpClient.MEDIA_TYPE_JSON, ParamUtils.toJson(signParamData));
        Request request = new Request.Builder()
                .url(HttpClient.busOrderUrl + "orderForApi")
                .post(requestBody)
                .build();

        // No IOException catch surrounds this call. That compiles only because enqueue, unlike
        // HttpClient.post, does not declare that checked exception.
        HttpClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("99999", "获取乘车记录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful accepts any 2xx status, which is looser than the gateway calls that
                // require exactly 200.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // isNull is true for a missing key and for a JSON null, and both give
                        // null. Otherwise optString returns the value as text, so a nested object
                        // arrives as its JSON: {"data":{"a":1}} yields the string {"a":1}.
                        String data = jsonObject.isNull("data") ? null : jsonObject.optString("data");
                        if (data != null) {
                            listener.onSuccess("00000", "获取乘车记录成功", data);
                        } else {
                            // The error text comes from msg.message when msg is a JSON object. If
                            // msg is absent or not an object, the fixed ride-record failure text
                            // is used. A msg object without message gives an empty string.
                            listener.onFail("99999", jsonObject.optJSONObject("msg") == null ? "获取乘车记录失败" : jsonObject.optJSONObject("msg").optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFail("99999", e.getMessage());
                    }
                } else {
                    // For a non-2xx status, the raw response body text becomes the failure
                    // message.
                    listener.onFail("99999", response.body().string());
                }
            }
        });
    }

    /**
     * Same request and reply handling as getBusOrders, posted to busOrderUrl + "orderDetail" and
     * keyed by outTradeNo and jalrodexAppId. It reports the same ride-record texts and the "99999"
     * failure code.
     */
    public void getBusOrderDetail(String jalrodexAppId, String outTradeNo, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("outTradeNo", outTradeNo);
        signParamData.put("jalrodexAppId", jalrodexAppId);

        RequestBody requestBody = RequestBody.create(HttpClient.MEDIA_TYPE_JSON, ParamUtils.toJson(signParamData));
        Request request = new Request.Builder()
                .url(HttpClient.busOrderUrl + "orderDetail")
                .post(requestBody)
                .build();

        HttpClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("99999", "获取乘车记录失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // Same null-versus-text rule as getBusOrders: a nested detail object
                        // reaches the listener as its JSON string.
                        String data = jsonObject.isNull("data") ? null : jsonObject.optString("data");
                        if (data != null) {
                            listener.onSuccess("00000", "获取乘车记录成功", data);
                        } else {
                            listener.onFail("99999", jsonObject.optJSONObject("msg") == null ? "获取乘车记录失败" : jsonObject.optJSONObject("msg").optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFail("99999", e.getMessage());
                    }
                } else {
                    listener.onFail("99999", response.body().string());
                }
            }
        });
    }

    /**
     * 再次支付
     */
    public void payAgain(String appId, String appKey, String tranSno, String channelId, String returnUrl, OnAccountCodeListener listener) {
        // Sends tranSno, channelId and returnUrl for an existing order to gateway/tran/payagain.
        // Like openPayBackSign, it prefers a non-empty server resultMsg and returns the first
        // untyped body element. A request-time IOException yields the fixed text "订单再次支付失败" rather
        // than the exception message.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranSno", tranSno);
        signParamData.put("channelId", channelId);
        signParamData.put("returnUrl", returnUrl);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/tran/payagain", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // This uses the Class form of fromJson, which returns the target type
                        // without a cast. The raw UniversalVo still leaves body elements untyped.
                        UniversalVo<Object> universalVo = ParamUtils.fromJson(response.body().string(), UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "订单再次支付失败");
                            return;
                        }
                        if ("00000".equals(universalVo.getResultCode()) &&
                                universalVo.getBody() != null &&
                                universalVo.getBody().size() > 0) {

                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "订单再次支付成功" : universalVo.getResultMsg(),
                                    universalVo.getBody().get(0));
                        } else {
                            listener.onFail(universalVo.getResultCode(),
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "订单再次支付失败" : universalVo.getResultMsg());
                        }
                    } else {
                        listener.onFail("00002", "订单再次支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "订单再次支付失败");
        }
    }

    /**
     * Uses the same paged filter fields as getTranInfos, sent to gateway/recharge/getrechargeinfos
     * and parsed as BalanceDetailVo. Only body[0] reaches the listener.
     */
    public void getRechargeInfos(String appId, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("pageNo", pageNo);
        signParamData.put("pageSize", pageSize);
        signParamData.put("tranStat", tranStat);
        signParamData.put("startDate", startDate);
        signParamData.put("endDate", endDate);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/getrechargeinfos", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The (Type) form of fromJson needs an explicit cast to BalanceDetailVo,
                        // whereas the Class form used in other methods does not.
                        BalanceDetailVo balanceDetailVo = (BalanceDetailVo) ParamUtils.fromJson(response.body().string(), (Type) BalanceDetailVo.class);
                        if (balanceDetailVo == null) {
                            listener.onFail("00002", "获取余额明细列表失败");
                            return;
                        }
                        if ("00000".equals(balanceDetailVo.getResultCode()) &&
                                balanceDetailVo.getBody() != null &&
                                balanceDetailVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "获取余额明细列表成功", balanceDetailVo.getBody().get(0));
                        } else {
                            listener.onFail(balanceDetailVo.getResultCode(), "获取余额明细列表失败");
                        }
                    } else {
                        listener.onFail("00002", "获取余额明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 关闭支付宝代扣
     */
    public void unsignAlipayAgreement(String appId, String appKey, OnAccountCodeListener listener) {
        // Needs only userId and appKey. Success is decided by resultCode alone and the body is
        // ignored, so a "00000" reply with an empty body still succeeds with an empty-string
        // payload.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/agentsign/alipayagreeunsign", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "关闭代扣失败");
                            return;
                        }
                        // No body check at all: a null body does not affect the outcome here.
                        if ("00000".equals(commonVo.getResultCode())) {
                            listener.onSuccess("00000", "关闭代扣成功", "");
                        } else {
                            listener.onFail(commonVo.getResultCode(), "关闭代扣失败");
                        }
                    } else {
                        listener.onFail("00002", "关闭代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * channelOrder is posted as one opaque string, and its format is not checked in this method.
     * Result handling matches unsignAlipayAgreement: resultCode "00000" alone means success,
     * reported with an empty string.
     */
    public void setDeductionOrder(String appId, String appKey, String channelOrder, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("channelOrder", channelOrder);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/agentsign/agentorder", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "设置扣款顺序失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode())) {
                            listener.onSuccess("00000", "设置扣款顺序成功", "");
                        } else {
                            listener.onFail(commonVo.getResultCode(), "设置扣款顺序失败");
                        }
                    } else {
                        listener.onFail("00002", "设置扣款顺序失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 充值
     */
    public void recharge(String appId, String appKey, String tranAmt, String channelId, String returnUrl, OnAccountCodeListener listener) {
        // Top-up with an explicit channelId and returnUrl. Reply handling is the
        // resultMsg-preferring UniversalVo pattern of openPayBackSign, and the payload is the
        // first untyped body element. alipayPageRecharge and wechatPageRecharge instead fix the
        // channel by their endpoint.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranAmt", tranAmt);
        signParamData.put("channelId", channelId);
        signParamData.put("returnUrl", returnUrl);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/recharge", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo<Object> universalVo = ParamUtils.fromJson(response.body().string(), UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "充值失败");
                            return;
                        }
                        if ("00000".equals(universalVo.getResultCode()) &&
                                universalVo.getBody() != null &&
                                universalVo.getBody().size() > 0) {

                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "充值成功" : universalVo.getResultMsg(),
                                    universalVo.getBody().get(0));
                        } else {
                            listener.onFail(universalVo.getResultCode(),
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "充值失败" : universalVo.getResultMsg());
                        }
                    } else {
                        listener.onFail("00002", "充值失败");
                    }
                }
            });
        } catch (IOException e) {
            // A request-time IOException reports the fixed text "充值失败", not the exception message.
            listener.onFail("00002", "充值失败");
        }
    }

    /**
     * Same filter fields again, posted to gateway/recharge/getrefundinfos and parsed as
     * WithdrawListVo. The listener receives body[0].
     */
    public void getRefundInfos(String appId, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("pageNo", pageNo);
        signParamData.put("pageSize", pageSize);
        signParamData.put("tranStat", tranStat);
        signParamData.put("startDate", startDate);
        signParamData.put("endDate", endDate);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/getrefundinfos", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // Both fromJson call forms appear in this class. The Class form returns
                        // WithdrawListVo directly, while the (Type) form elsewhere is followed by
                        // a cast.
                        WithdrawListVo withdrawListVo = ParamUtils.fromJson(response.body().string(), WithdrawListVo.class);
                        if (withdrawListVo == null) {
                            listener.onFail("00002", "获取明细列表失败");
                            return;
                        }
                        if ("00000".equals(withdrawListVo.getResultCode()) &&
                                withdrawListVo.getBody() != null &&
                                withdrawListVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "获取明细列表成功", withdrawListVo.getBody().get(0));
                        } else {
                            listener.onFail(withdrawListVo.getResultCode(), "获取明细列表失败");
                        }
                    } else {
                        listener.onFail("00002", "获取明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取账户余额
     */
    public void getBalance(String appId, String appKey, OnAccountCodeListener listener) {
        // Balance lookup with only userId and appKey. The balance is passed on as the first
        // CommonVo body element without conversion, so its runtime type is whatever the parser
        // produced for that element.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/cust/getbalance", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "查询余额失败");
                            return;
                        }
                        // An OK reply without a body element counts as failure and carries "00000"
                        // as the code.
                        if ("00000".equals(commonVo.getResultCode()) && commonVo.getBody() != null && commonVo.getBody().size() > 0) {
                            listener.onSuccess("00000", "查询余额成功", commonVo.getBody().get(0));
                        } else {
                            listener.onFail(commonVo.getResultCode(), "查询余额失败");
                        }
                    } else {
                        listener.onFail("00002", "查询余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 支付宝代扣签约
     */
    public void alipayPageSign(String appId, String appKey, String returnUrl, OnAccountCodeListener listener) {
        // Asks the gateway for a signing link. If CommonUtils.isAlipayInstalled(context) is true,
        // body[0] is parsed as a URI and opened with an ACTION_VIEW intent, and then success is
        // reported with an empty payload. If Alipay is not installed, the call fails with code
        // "00008" even though the server accepted the request.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("returnUrl", returnUrl);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/agentsign/alipaypagesign", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "开通代扣失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode()) && commonVo.getBody() != null && commonVo.getBody().size() > 0) {
                            // The install check comes after the server call. A missing app is
                            // therefore only detected once the gateway has already answered.
                            if (CommonUtils.isAlipayInstalled(context)) {
                                // body[0] is used directly as the URI text, so it has to be a
                                // string for the cast to succeed.
                                Uri uri = Uri.parse((String) commonVo.getBody().get(0));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(intent);
                                // Success is reported right after startActivity returns. It
                                // reflects that the link was opened, not that signing was
                                // completed.
                                listener.onSuccess("00000", "开通代扣成功", "");
                            } else {
                                listener.onFail("00008", "开通代扣失败");
                            }
                        } else {
                            listener.onFail(commonVo.getResultCode(), "开通代扣失败");
                        }
                    } else {
                        listener.onFail("00002", "开通代扣失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Same paged filter fields, posted to gateway/recharge/getrechargerefundinfos and parsed as
     * RechargeAndWithdrawListVo. It reuses the balance-detail messages of getRechargeInfos and
     * passes body[0] on success.
     */
    public void getRechargeRefundInfos(String appId, String appKey, String pageNo, String pageSize,
                                       String tranStat, String startDate, String endDate, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("pageNo", pageNo);
        signParamData.put("pageSize", pageSize);
        signParamData.put("tranStat", tranStat);
        signParamData.put("startDate", startDate);
        signParamData.put("endDate", endDate);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/getrechargerefundinfos", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        RechargeAndWithdrawListVo rechargeAndWithdrawListVo = (RechargeAndWithdrawListVo) ParamUtils.fromJson(response.body().string(), (Type) RechargeAndWithdrawListVo.class);
                        if (rechargeAndWithdrawListVo == null) {
                            listener.onFail("00002", "获取余额明细列表失败");
                            return;
                        }
                        if ("00000".equals(rechargeAndWithdrawListVo.getResultCode()) &&
                                rechargeAndWithdrawListVo.getBody() != null &&
                                rechargeAndWithdrawListVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "获取余额明细列表成功", rechargeAndWithdrawListVo.getBody().get(0));
                        } else {
                            listener.onFail(rechargeAndWithdrawListVo.getResultCode(), "获取余额明细列表失败");
                        }
                    } else {
                        listener.onFail("00002", "获取余额明细列表失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取支付渠道
     */
    public void getChannels(String appId, String appKey, OnAccountCodeListener listener) {
        // Lists payment channels. On success the whole PayWayVo goes to the listener, not just
        // body[0], after a check that at least one entry is present.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/channel/getchannels", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        PayWayVo payWayVo = (PayWayVo) ParamUtils.fromJson(response.body().string(), (Type) PayWayVo.class);
                        if (payWayVo == null) {
                            listener.onFail("00002", "查询支付方式失败");
                            return;
                        }
                        if ("00000".equals(payWayVo.getResultCode()) &&
                                payWayVo.getBody() != null &&
                                payWayVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "查询支付方式成功", payWayVo);
                        } else {
                            listener.onFail(payWayVo.getResultCode(), "查询支付方式失败");
                        }
                    } else {
                        listener.onFail("00002", "查询支付方式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 支付宝充值
     */
    public void alipayPageRecharge(String appId, String appKey, String tranAmt, OnAccountCodeListener listener) {
        // returnUrl is always sent as an empty string here, and this method has no parameter to
        // change it. The first CommonVo body element is the success payload and is not opened as
        // an activity, unlike in alipayPageSign.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranAmt", tranAmt);
        signParamData.put("returnUrl", "");

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/alipaypagerecharge", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "充值余额失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode()) && commonVo.getBody() != null && commonVo.getBody().size() > 0) {
                            listener.onSuccess("00000", "充值余额成功", commonVo.getBody().get(0));
                        } else {
                            listener.onFail(commonVo.getResultCode(), "充值余额失败");
                        }
                    } else {
                        listener.onFail("00002", "充值余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取提现渠道号
     */
    public void getWithdrawChannelId(String appId, String appKey, OnAccountCodeListener listener) {
        // Fetches the withdrawal channel id with userId and appKey. Request-time IOExceptions
        // report the fixed text "获取提现渠道号失败" instead of the exception message.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/channel/withdraw", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // A TypeToken for UniversalVo<GetChannelIdInformationBody> lets the parser
                        // know the element type, so body[0] is built as a
                        // GetChannelIdInformationBody. The trailing {} creates an anonymous
                        // subclass, which is how TypeToken captures the generic argument at
                        // runtime.
                        UniversalVo<GetChannelIdInformationBody> channelIdInformationVo =
                                (UniversalVo<GetChannelIdInformationBody>) ParamUtils.fromJson(response.body().string(),
                                        new TypeToken<UniversalVo<GetChannelIdInformationBody>>(){}.getType());
                        if (channelIdInformationVo == null) {
                            listener.onFail("00002", "获取提现渠道号失败");
                            return;
                        }
                        if ("00000".equals(channelIdInformationVo.getResultCode()) &&
                                channelIdInformationVo.getBody() != null &&
                                channelIdInformationVo.getBody().size() > 0) {

                            // Because of the TypeToken, this payload is a typed
                            // GetChannelIdInformationBody, not the untyped value produced by raw
                            // UniversalVo parsing.
                            listener.onSuccess("00000", "获取提现渠道号成功", channelIdInformationVo.getBody().get(0));
                        } else {
                            listener.onFail(channelIdInformationVo.getResultCode(), "获取提现渠道号失败");
                        }
                    } else {
                        listener.onFail("00002", "获取提现渠道号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现渠道号失败");
        }
    }

    /**
     * 微信充值
     */
    public void wechatPageRecharge(String appId, String appKey, String tranAmt, OnAccountCodeListener listener) {
        // Like alipayPageRecharge, but it sends no returnUrl field and parses the reply as
        // WeiXinRechargeVo. body[0] is the payload, and nothing is launched in this method.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranAmt", tranAmt);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/recharge/wechatpagerecharge", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        WeiXinRechargeVo weiXinRechargeVo = (WeiXinRechargeVo) ParamUtils.fromJson(response.body().string(), (Type) WeiXinRechargeVo.class);
                        if (weiXinRechargeVo == null) {
                            listener.onFail("00002", "充值余额失败");
                            return;
                        }
                        // The payload check is the usual three-part one. An OK reply with no
                        // WeiXinRechargeVo body entry fails with code "00000".
                        if ("00000".equals(weiXinRechargeVo.getResultCode()) &&
                                weiXinRechargeVo.getBody() != null &&
                                weiXinRechargeVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "充值余额成功", weiXinRechargeVo.getBody().get(0));
                        } else {
                            listener.onFail(weiXinRechargeVo.getResultCode(), "充值余额失败");
                        }
                    } else {
                        listener.onFail("00002", "充值余额失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 支付宝余额提现
     */
    public void alipayRefund(String appId, String appKey, String tranAmt, OnAccountCodeListener listener) {
        // Withdraws tranAmt from the balance through gateway/refund/alipayrefund. Only resultCode
        // is checked, and success carries an empty string.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranAmt", tranAmt);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/refund/alipayrefund", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "余额提现失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode())) {
                            listener.onSuccess("00000", "余额提现成功", "");
                        } else {
                            listener.onFail(commonVo.getResultCode(), "余额提现失败");
                        }
                    } else {
                        listener.onFail("00002", "余额提现失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 撤销提现
     */
    public void cancelWithdraw(String appId, String appKey, OnAccountCodeListener listener) {
        // Posts only userId and appKey to gateway/refund/refundallbackout, which its messages
        // describe as cancelling a withdrawal. No withdrawal identifier is sent. Success depends
        // on resultCode alone, and the payload is null rather than the empty string used by the
        // CommonVo-based calls.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/refund/refundallbackout", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo universalVo = ParamUtils.fromJson(response.body().string(), UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "撤销提现失败");
                            return;
                        }
                        if ("00000".equals(universalVo.getResultCode())) {
                            listener.onSuccess("00000", "撤销提现成功", null);
                        } else {
                            listener.onFail(universalVo.getResultCode(), "撤销提现失败");
                        }
                    } else {
                        listener.onFail("00002", "撤销提现失败");
                    }
                }
            });
        } catch (IOException e) {
            // Like refundAll, a request-time IOException reports the fixed text "撤销提现失败" instead
            // of the exception message.
            listener.onFail("00002", "撤销提现失败");
        }
    }

    /**
     * Uses the same TypeToken technique as getWithdrawChannelId, so body[0] is a typed
     * GetCustAlipayAcct. channelId is included with userId and appKey inside the encrypted data
     * field.
     */
    public void getCustRefundAcct(String appId, String appKey, String channelId, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("channelId", channelId);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/refund/getcustrefundacct", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // The UniversalVo<GetCustAlipayAcct> TypeToken gives a GetCustAlipayAcct
                        // element, where the raw class would give an untyped value.
                        UniversalVo<GetCustAlipayAcct> custRefundAcctVo =
                                (UniversalVo<GetCustAlipayAcct>) ParamUtils.fromJson(response.body().string(),
                                        new TypeToken<UniversalVo<GetCustAlipayAcct>>(){}.getType());
                        if (custRefundAcctVo == null) {
                            listener.onFail("00002", "获取提现账号失败");
                            return;
                        }
                        if ("00000".equals(custRefundAcctVo.getResultCode()) &&
                                custRefundAcctVo.getBody() != null &&
                                custRefundAcctVo.getBody().size() > 0) {

                            listener.onSuccess("00000", "获取提现账号成功", custRefundAcctVo.getBody().get(0));
                        } else {
                            listener.onFail(custRefundAcctVo.getResultCode(), "获取提现账号失败");
                        }
                    } else {
                        listener.onFail("00002", "获取提现账号失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取提现账号失败");
        }
    }

    /**
     * 重新支付
     */
    public void alipayPagePay(String appId, String appKey, String tranSno, OnAccountCodeListener listener) {
        // Re-pays order tranSno through gateway/tran/alipaypagepay. body[0] of the CommonVo is
        // passed to the listener unchanged, and nothing is launched in this method.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranSno", tranSno);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/tran/alipaypagepay", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        CommonVo commonVo = (CommonVo) ParamUtils.fromJson(response.body().string(), (Type) CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "重新支付失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode()) && commonVo.getBody() != null && commonVo.getBody().size() > 0) {
                            listener.onSuccess("00000", "重新支付成功", commonVo.getBody().get(0));
                        } else {
                            listener.onFail(commonVo.getResultCode(), "重新支付失败");
                        }
                    } else {
                        listener.onFail("00002", "重新支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * 获取当前设置的支付模式
     */
    public void getPayConf(String appId, String appKey, OnAccountCodeListener listener) {
        // Reads the current payment mode and returns body[0], preferring the server's resultMsg
        // when it is non-empty. It never touches preferences. Within this class, APP_USER_ID is
        // written only by setPayConf.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/payconf/getpayconf", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        // This uses the Class form of fromJson, the only CommonVo call here
                        // without the (Type) cast.
                        CommonVo commonVo = ParamUtils.fromJson(response.body().string(), CommonVo.class);
                        if (commonVo == null) {
                            listener.onFail("00002", "获取当前设置的支付模式失败");
                            return;
                        }
                        if ("00000".equals(commonVo.getResultCode()) && commonVo.getBody() != null && commonVo.getBody().size() > 0) {
                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(commonVo.getResultMsg()) ? "获取当前设置的支付模式成功" : commonVo.getResultMsg(),
                                    commonVo.getBody().get(0));
                        } else {
                            listener.onFail(commonVo.getResultCode(),
                                    TextUtils.isEmpty(commonVo.getResultMsg()) ? "获取当前设置的支付模式失败" : commonVo.getResultMsg());
                        }
                    } else {
                        listener.onFail("00002", "获取当前设置的支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            // A request-time IOException reports the fixed failure text rather than the exception
            // message.
            listener.onFail("00002", "获取当前设置的支付模式失败");
        }
    }

    /**
     * 微信重新支付
     */
    public void wechatPagePay(String appId, String appKey, String tranSno, OnAccountCodeListener listener) {
        // WeChat counterpart of alipayPagePay. It posts tranSno to gateway/tran/wechatpagepay and
        // parses the reply as WeiXinRechargeVo, like wechatPageRecharge. body[0] is the payload.
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("tranSno", tranSno);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/tran/wechatpagepay", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        WeiXinRechargeVo weiXinRechargeVo = (WeiXinRechargeVo) ParamUtils.fromJson(response.body().string(), (Type) WeiXinRechargeVo.class);
                        if (weiXinRechargeVo == null) {
                            listener.onFail("00002", "重新支付失败");
                            return;
                        }
                        if ("00000".equals(weiXinRechargeVo.getResultCode()) && weiXinRechargeVo.getBody() != null && weiXinRechargeVo.getBody().size() > 0) {
                            listener.onSuccess("00000", "重新支付成功", weiXinRechargeVo.getBody().get(0));
                        } else {
                            listener.onFail(weiXinRechargeVo.getResultCode(), "重新支付失败");
                        }
                    } else {
                        listener.onFail("00002", "重新支付失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", e.getMessage());
        }
    }

    /**
     * Parses the reply with org.json instead of ParamUtils and hands the body array back as its
     * JSON text: a body of [{"x":1}] reaches the listener as the string [{"x":1}]. An empty array
     * still counts as success, because only a non-null array is required.
     */
    public void getChannelConfList(String appId, String appKey, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/payconf/getChannelConfList", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // optJSONArray returns null when body is missing or is not an array,
                            // and either case fails below.
                            JSONArray body = jsonObject.optJSONArray("body");
                            // optString returns "" for a missing resultCode. A reply without one
                            // fails and reports "" as the code.
                            if ("00000".equals(jsonObject.optString("resultCode")) && body != null) {
                                listener.onSuccess("00000",
                                        "获取可以设置的支付模式成功",
                                        body.toString());
                            } else {
                                listener.onFail(jsonObject.optString("resultCode"),
                                        TextUtils.isEmpty(jsonObject.optString("resultMsg")) ? "获取可以设置的支付模式失败" : jsonObject.optString("resultMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFail("00002", "获取可以设置的支付模式失败");
                        }
                    } else {
                        listener.onFail("00002", "获取可以设置的支付模式失败");
                    }
                }
            });
        } catch (IOException e) {
            listener.onFail("00002", "获取可以设置的支付模式失败");
        }
    }

    /**
     * Channel-specific version of unsignAlipayAgreement: channelId is added and sent to
     * gateway/agentsign/agreeunsign. Success depends only on resultCode, the payload is null, and
     * a non-empty server resultMsg is preferred over the fixed texts.
     */
    public void unsignAgreement(String appId, String appKey, String channelId, OnAccountCodeListener listener) {
        Map<String, String> signParamData = new HashMap<>();
        signParamData.put("userId", appId);
        signParamData.put("appKey", appKey);
        signParamData.put("channelId", channelId);

        String data = CryptoUtils.encrypt("11111111111111111111111111111111", SignUtils.encode(ParamUtils.toJson(signParamData)));
        signParamData.clear();
        signParamData.put("data", data);

        try {
            HttpClient.post("gateway/agentsign/agreeunsign", ParamUtils.toJson(signParamData), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200 && response.body() != null) {
                        UniversalVo<Object> universalVo = ParamUtils.fromJson(response.body().string(), UniversalVo.class);
                        if (universalVo == null) {
                            listener.onFail("00002", "代扣解约失败");
                            return;
                        }
                        // The body is not examined, so a "00000" reply with no body still reports
                        // success.
                        if ("00000".equals(universalVo.getResultCode())) {
                            listener.onSuccess("00000",
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "代扣解约成功" : universalVo.getResultMsg(),
                                    null);
                        } else {
                            listener.onFail(universalVo.getResultCode(),
                                    TextUtils.isEmpty(universalVo.getResultMsg()) ? "代扣解约失败" : universalVo.getResultMsg());
                        }
                    } else {
                        listener.onFail("00002", "代扣解约失败");
                    }
                }
            });
        } catch (IOException e) {
            // A request-time IOException reports the fixed text "代扣解约失败", matching the other
            // UniversalVo-based calls.
            listener.onFail("00002", "代扣解约失败");
        }
    }
}
