package com.belrifen.lib.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belrifen.lib.OnAccountCodeListener;
import com.belrifen.lib.security.crypto.RequestSigner;
import com.belrifen.lib.util.CardHttpClient;
import com.belrifen.lib.util.HexUtil;
import com.belrifen.lib.util.HttpPoster;
import com.belrifen.lib.util.JsonMapper;
import com.belrifen.lib.util.KeyUtil;
import com.belrifen.lib.util.PrefStore;
import com.belrifen.lib.util.RedirectParser;
import com.belrifen.lib.model.body.AccountInfoBody;
import com.belrifen.lib.model.vo.AccountInfoVo;
import com.belrifen.lib.model.vo.BalanceDetailVo;
import com.belrifen.lib.model.vo.BankDetailVo;
import com.belrifen.lib.model.vo.ChannelInfoVo;
import com.belrifen.lib.model.vo.CmbRechargeVo;
import com.belrifen.lib.model.vo.CommonVo;
import com.belrifen.lib.model.vo.PayWayVo;
import com.belrifen.lib.model.vo.PaymentOrderDetailVo;
import com.belrifen.lib.model.vo.PaymentOrderVo;
import com.belrifen.lib.model.vo.RefundChannelListVo;
import com.belrifen.lib.model.vo.TcardListVo;
import com.belrifen.lib.model.vo.WeiXinRechargeH5Vo;
import com.belrifen.lib.model.vo.WeiXinRechargeVo;
import com.belrifen.lib.softencryption.BelriFenEncryptor;
import com.belrifen.lib.softencryption.PasswordEncryptor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 账户相关API
 */
public class GatewayApi {


    /**
     * Read by the request builders and by the anonymous callbacks, which reach it through the
     * enclosing instance. KeyUtil.isZsEnv, PrefStore.put, the package manager query and
     * startActivity all need it, so callbacks that clear the cache or launch an app depend on this
     * reference.
     */
    private final Context context;

    /**
     * Only stores the Context. The encryptor field is set by its own initializer, which Java runs
     * before this constructor body even though it is declared further down, so both fields are
     * ready once construction returns.
     */
    public GatewayApi(Context context) {
        this.context = context;
    }

    /**
     * One encryptor per GatewayApi instance. The methods use it only to turn the fixed literal
     * into the signing key through decryptDate, and they repeat that call on every request instead
     * of keeping the result.
     */
    private BelriFenEncryptor encryptor = new BelriFenEncryptor();

    /**
     * 获取账户信息接口
     *
     * @param userId      APP用户id
     * @param orgCode     机构号
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void getAccountInfo(String userId, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // HashMap does not keep insertion order, so the order of these put calls does not decide
        // the field order of the JSON. RequestSigner signs whatever text JsonMapper produces from
        // this map.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        // The JSON is hex-encoded before signing, so RequestSigner receives the hex form rather
        // than raw JSON. The following lines then empty this same map and reuse it as the outer
        // envelope.
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        // Every method decrypts the same literal, so all endpoints in this class are signed with
        // one key. Changing the key means changing it in each method.
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        // Clearing is needed because the envelope must carry only the data field. plainData
        // already holds the user fields as a string, so removing them from the map does not change
        // what was signed.
        params.clear();
        params.put("data", data);
        // listener is final so the anonymous Callback can capture it. Results reach the caller
        // only through that listener, never through a return value, and every path in the callback
        // ends in exactly one onSuccess or onFail.
        HttpPoster.post("gateway/cust/getaccountinfo", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport IOException, such as a timeout or a refused connection, gets the
                // same 00002 code and message as a bad HTTP status. Callers cannot tell the two
                // apart from the code alone.
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than exactly 200, other 2xx codes included, counts as failure
                // before the body is read. The null check also covers a response that has no body
                // object.
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // string() reads the whole body into memory and closes it. OkHttp allows only one
                // read per response, so the text is kept in result for parsing.
                String result = response.body().string();
                // JsonMapper returns null for an unparseable body, which is reported as 00002.
                AccountInfoVo vo = (AccountInfoVo) JsonMapper.fromJson(result, AccountInfoVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A 00000 code with a null or empty body list still goes to onFail, carrying the
                // server's resultCode. In that case the listener sees onFail with code 00000, so
                // callers should not read 00000 as success by itself.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    // Only the first entry is used. Any further AccountInfoBody entries in the
                    // list are ignored.
                    AccountInfoBody body = vo.getBody().get(0);

                    // With &&, the balance is parsed only when payConf is "0". Example: payConf
                    // "0" and balance "12.50" gives 12.5 > 0, so the card-issuing entry is
                    // blanked. Balance "0.00", or payConf "1" with any balance, leaves it
                    // unchanged.
                    if ("0".equals(body.getPayConf()) && Float.parseFloat(body.getBalance()) > 0) {
                        // The preference write comes before onSuccess, so a listener that reads
                        // CARD_ISSUING_INFO in its success handler already sees the blank value.
                        PrefStore.put("CARD_ISSUING_INFO", "", context);
                    }

                    // The payload is the AccountInfoBody itself, not the wrapping AccountInfoVo.
                    // The fixed success message replaces any message the server sent.
                    listener.onSuccess("00000", "获取账户信息成功", body);
                } else {
                    // The server's resultCode is passed through, but the message is always this
                    // fixed text, so any server-side message is dropped.
                    listener.onFail(vo.getResultCode(), "获取账户信息失败");
                }
            }
        });
    }

    /**
     * 设置支付模式
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param payConf     支付模式
     * @param listener    返回回调
     */
    public void setPayConf(String userId, String appKey, String orgCode, String payConf, final OnAccountCodeListener listener) {
        // Same map, hex and sign sequence as getAccountInfo, with payConf added. The parameter
        // order here is userId, appKey, orgCode, unlike getAccountInfo's userId, orgCode, appKey.
        // All are Strings, so the compiler will not catch a swap.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("payConf"    ,payConf);	                     					//支付模式
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/payconf/setpayconf", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // A CommonVo is enough here because only the result code and the first body entry
                // are read.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success needs only resultCode 00000. A reply with no body still reaches
                // onSuccess, and only the cache step below looks at the body.
                if ("00000".equals(vo.getResultCode())) {

                    // The first body entry is read as the new mode. Only "0" clears the
                    // card-issuing cache, matching the rule in getAccountInfo. A missing or empty
                    // body leaves the cache untouched.
                    if (vo.getBody() != null && vo.getBody().size() > 0 && "0".equals(vo.getBody().get(0))) {
                        PrefStore.put("CARD_ISSUING_INFO", "", context);
                    }

                    // The success payload is an empty string and carries no mode. The applied mode
                    // is visible only through a later getAccountInfo, whose body exposes
                    // getPayConf.
                    listener.onSuccess("00000", "设置支付模式成功", "");
                } else {
                    // Failure keeps the server's resultCode, so a caller can still branch on
                    // specific codes even though the message is fixed.
                    listener.onFail(vo.getResultCode(), "设置支付模式失败");
                }
            }
        });
    }
    /**
     * 招商网关页面充值接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param returnUrl   同步回调地址
     * @param listener    返回回调
     */
    public void zsPageRecharge(String userId, String orgCode, String appKey, String tranAmt,  String returnUrl, final OnAccountCodeListener listener) {
        // Posts to the same zspagerecharge path as zsPageRechargeOrder. This variant sends no
        // orderNo or notifyUrl, so inside the signed data those keys are missing rather than
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        // zsEnvFlg is always present: "1" when KeyUtil.isZsEnv(context) is true at call time,
        // otherwise "0". It is computed again on every call and never cached.
        if(KeyUtil.isZsEnv(context)){
            params.put("zsEnvFlg"	    ,"1");
        }else{
            params.put("zsEnvFlg"	    ,"0");
        }
        // returnUrl is copied into the payload unchanged. Whatever JsonMapper does with a null
        // value decides how a missing URL is sent.
        params.put("returnUrl"	    ,returnUrl);   //同步回调地址
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);

        // The envelope goes to the recharge path, and the shape of the reply is fixed by
        // CmbRechargeVo below.
        HttpPoster.post("gateway/recharge/zspagerecharge", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The reply is typed as CmbRechargeVo, and its first body element is handed to
                // onSuccess unconverted. The listener's payload type therefore follows that
                // class's element type.
                CmbRechargeVo vo = (CmbRechargeVo) JsonMapper.fromJson(result, CmbRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Unlike setPayConf, an empty body list is a failure here even when the code is
                // 00000, because there would be no element to return.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });

    }


    /**
     * 支付宝页面充值接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param orderNo	业务订单号
     * @param notifyUrl	异步回调地址
     * @param listener    返回回调
     */
    public void alipayPageRecharge(String userId, String orgCode, String appKey, String tranAmt, String orderNo, String notifyUrl, final OnAccountCodeListener listener) {
        // Sends orderNo and notifyUrl but no returnUrl or zsEnvFlg. alipayRecharge posts to the
        // same alipaypagerecharge path with an empty returnUrl and without these two fields, so
        // the signed data is the only difference between the two calls.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("orderNo"	    ,orderNo);
        params.put("notifyUrl"	    ,notifyUrl);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Same recharge path as alipayRecharge. The response handling below is also identical,
        // including the success message.
        HttpPoster.post("gateway/recharge/alipaypagerecharge", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Parsed as a generic CommonVo rather than a channel-specific class. Its first
                // body entry is passed on as is, so the listener gets whatever type CommonVo
                // holds.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Both a 00000 code and at least one body entry are needed. An empty list is
                // reported with the server's code and the failure message.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });
    }

    /**
     * 招商网关页面充值接口（带业务订单号）
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param returnUrl   同步回调地址
     * @param orderNo	业务订单号
     * @param notifyUrl	异步回调地址
     * @param listener    返回回调
     */
    public void zsPageRechargeOrder(String userId, String orgCode, String appKey, String tranAmt,  String returnUrl,String orderNo,String notifyUrl, final OnAccountCodeListener listener) {
        // Same fields as zsPageRecharge plus orderNo and notifyUrl, sent to the same path. The
        // only difference on the wire is these two extra keys inside the signed data.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        // The zs flag is read again here and not shared with zsPageRecharge, so each call reflects
        // KeyUtil.isZsEnv at that moment.
        if(KeyUtil.isZsEnv(context)){
            params.put("zsEnvFlg"	    ,"1");
        }else{
            params.put("zsEnvFlg"	    ,"0");
        }
        params.put("returnUrl"	    ,returnUrl);   //同步回调地址
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("orderNo"	    ,orderNo);
        params.put("notifyUrl"	    ,notifyUrl);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);

        // Same endpoint string as zsPageRecharge. Renaming one path without the other would split
        // the two variants.
        HttpPoster.post("gateway/recharge/zspagerecharge", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Handled like zsPageRecharge: the first CmbRechargeVo entry on a 00000 code with
                // a non-empty list, otherwise onFail with the server's code.
                CmbRechargeVo vo = (CmbRechargeVo) JsonMapper.fromJson(result, CmbRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });

    }

    /**
     * 获取所有支付订单
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param pageNo      页码
     * @param pageSize    每页数量
     * @param tranStat    支付状态
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param listener    返回回调
     */
    public void getTranInfos(String userId, String orgCode, String appKey, String pageNo, String pageSize, String tranStat, String startDate, String endDate, final OnAccountCodeListener listener) {
        // pageNo, pageSize and the date bounds are passed as strings without validation or
        // formatting, so the caller decides their format. For example, pageNo "1" and pageSize
        // "20" are sent as the text "1" and "20", not as numbers.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("pageNo"     ,pageNo);	                     					//页码
        params.put("pageSize"	,pageSize);	                     					//每页数量
        params.put("tranStat"	,tranStat);	                       			  //支付状态
        params.put("startDate"	,startDate);	                   						//开始日期
        params.put("endDate"	    ,endDate);	                     					//结束日期
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Same paging fields as getRechargeRefundInfos but on the transaction path. The reply is
        // parsed as PaymentOrderVo.
        HttpPoster.post("gateway/tran/gettraninfos", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Only the first PaymentOrderVo body entry reaches onSuccess. If the server
                // answers 00000 with an empty list, the caller gets onFail carrying 00000, so "no
                // orders" comes through the failure path.
                PaymentOrderVo vo = (PaymentOrderVo) JsonMapper.fromJson(result, PaymentOrderVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "获取支付订单列表成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "获取支付订单列表失败");
                }
            }
        });
    }

    /**
     * 银行卡绑卡接口
     *
     * @param appKey          聚合码申请的APPKEY
     * @param userId	      APP用户id	AB
     * @param orgCode	      机构号
     * @param realName	      持卡人姓名
     * @param mobile	      持卡人手机号
     * @param idCardNo	      持卡人身份证号
     * @param bankNo  		  银行卡号
     * @param bankBranchName  开户支行
     * @param bankPlace  	     开户地点
     * @param listener        返回回调
     */
    public void bindBankInfo(String userId, String orgCode, String appKey, String realName, String mobile, String idCardNo, String bankNo,String bankBranchName,String bankPlace, final OnAccountCodeListener listener) {
        // The holder's name, mobile, ID number, card number, branch and place go into the payload
        // unchanged. This method validates none of them before sending.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("bankNo"     ,bankNo);	                     					//银行卡号
        params.put("bankBranchName"      ,bankBranchName);	                     					//开户支行
        params.put("idCardNo"	,idCardNo);	                     					//持卡人身份证号
        params.put("mobile"	,mobile);	                       			  //持卡人手机号
        params.put("realName"	,realName);	                   						// 持卡人姓名
        params.put("bankPlace"	,bankPlace);	                     					//开户地点
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        // Unlike most methods, the JSON is converted to UTF-8 bytes and the byte-array overload of
        // HexUtil.encode is used, so the hex follows the UTF-8 bytes. Example: a two-character
        // Chinese name is six UTF-8 bytes, so it adds twelve hex digits.
        String json = JsonMapper.toJson(params);
        String plainData = null;
        // getBytes(String) declares the checked UnsupportedEncodingException. If it were thrown,
        // plainData would stay null and the stack trace would be printed.
        try {
            plainData = HexUtil.encode(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(plainData == null) {
            listener.onFail("99999", "添加银行卡失败");
        }
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Goes to the custbank path. The callback does not read the response body beyond the
        // result code.
        HttpPoster.post("gateway/custbank/bindbankinfo", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Parsed only to read the result code. No body field is used on success.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A 00000 code is enough. The body is not read, and onSuccess receives an empty
                // string instead of any card record.
                if ("00000".equals(vo.getResultCode())) {
                    listener.onSuccess("00000", "添加银行卡成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "添加银行卡失败");
                }
            }
        });
    }

    /**
     * 获取支付渠道
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void getChannelAndAgentFlag(String userId, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // Sends only the three identity fields. The reply type ChannelInfoVo is what the caller
        // gets back whole.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The path spells the flag segment as getchannelandagentflg, so a rename must use that
        // exact string, not the method name.
        HttpPoster.post("gateway/channel/getchannelandagentflg", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                ChannelInfoVo vo = (ChannelInfoVo) JsonMapper.fromJson(result, ChannelInfoVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A non-empty body is still required, even though the caller receives the whole
                // object. An empty channel list arrives through onFail with code 00000.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    // The whole ChannelInfoVo goes to onSuccess instead of its first body entry,
                    // so the caller can walk every channel and the flag it carries.
                    listener.onSuccess("00000", "获取渠道信息成功", vo);
                } else {
                    listener.onFail(vo.getResultCode(), "获取渠道信息失败");
                }
            }
        });
    }

    /**
     * 支付宝充值接口(账户余额充值)
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param listener    返回回调
     */
    public void alipayRecharge(String userId, String orgCode, String appKey, String tranAmt,  final OnAccountCodeListener listener) {
        // returnUrl is always an empty string here, so the key is present with no value. The other
        // inputs match alipayPageRecharge without orderNo and notifyUrl.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        params.put("returnUrl"	    ,"");	                   			  //同步返回地址
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Same path as alipayPageRecharge. The server gets the two payload shapes on one endpoint.
        HttpPoster.post("gateway/recharge/alipaypagerecharge", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The first CommonVo body entry is the success payload, as in alipayPageRecharge.
                // The success and failure messages are also identical.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });
    }

    /**
     * 设置支付密码
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param salt	      盐值
     * @param token   	 设置密码token
     * @param password	  支付密码
     * @param listener    返回回调
     */
    public void setPayPassword(String userId, String appKey, String salt,   String token, String password,  final OnAccountCodeListener listener) {
        // The password is transformed first with the salt and userId, and only passwordEncode goes
        // into the map, so the plain password never appears in the JSON that is hex-encoded and
        // signed. The salt itself is not sent.
        String passwordEncode = PasswordEncryptor.getInstance().encrypt(password, salt, userId);
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("password"	    ,passwordEncode);
        // No orgCode is sent by this method. The token taken from the caller is the only thing
        // tying this request to an earlier step.
        params.put("token"	    ,token); //密码token
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Posts to the cust setpassword path. Success here means the request was accepted, as the
        // success message says.
        HttpPoster.post("gateway/cust/setpassword", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A 00000 code is enough. The body is ignored, and the payload is an empty string.
                if ("00000".equals(vo.getResultCode())) {
                    listener.onSuccess("00000", "设置支付密码请求成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "设置支付密码请求失败");
                }
            }
        });
    }


    /**
     * 微信页面充值接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param listener    返回回调
     */
    public void wechatPageRecharge(String userId, String orgCode, String appKey, String tranAmt,  final OnAccountCodeListener listener) {
        // Four plain fields, with no tradeType or appType, unlike the H5 recharge calls that
        // follow.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The non-H5 WeChat page recharge path. Its reply type is WeiXinRechargeVo, not the H5
        // class.
        HttpPoster.post("gateway/recharge/wechatpagerecharge", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Parsed as WeiXinRechargeVo. The first body entry goes to onSuccess whole, unlike
                // the H5 variants, which pass only getMwebUrl().
                WeiXinRechargeVo vo = (WeiXinRechargeVo) JsonMapper.fromJson(result, WeiXinRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });
    }


    /**
     * 微信H5充值接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param orderNo	业务订单号
     * @param notifyUrl	异步回调地址
     * @param listener    返回回调
     */
    public void wechatPageRechargeH5(String userId, String orgCode, String appKey, String tranAmt,String orderNo, String notifyUrl,  final OnAccountCodeListener listener) {
        // Adds the fixed values tradeType "MWEB" and appType "android" to the caller's inputs. The
        // shorter overload further down sends the same fixed pair to the same path without orderNo
        // and notifyUrl.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("tranAmt"	    ,tranAmt);	                       			  //充值金额
        params.put("orderNo"	    ,orderNo);
        params.put("notifyUrl"	    ,notifyUrl);
        params.put("tradeType"	    ,"MWEB");
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Same path as the five-argument overload. Only the signed fields differ between them.
        HttpPoster.post("gateway/recharge/wechatpagerechargeh5", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Uses the H5 reply class, whose first entry carries the URL that is extracted
                // below.
                WeiXinRechargeH5Vo vo = (WeiXinRechargeH5Vo) JsonMapper.fromJson(result, WeiXinRechargeH5Vo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    // Only the mweb URL string from the first WeiXinRechargeH5Vo entry reaches the
                    // listener. If that entry holds no URL, onSuccess still fires, with whatever
                    // getMwebUrl returns.
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0).getMwebUrl());
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });
    }

    /**
     * 获取余额明细列表
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param pageNo      页码
     * @param pageSize    每页条数
     * @param tranStat    交易状态
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param listener    返回回调
     */
    public void getRechargeRefundInfos(String userId, String orgCode, String appKey , String pageNo, String pageSize, String tranStat, String startDate, String endDate,  final OnAccountCodeListener listener) {
        // Same paging and date fields as getTranInfos, but posted to getrechargerefundinfos and
        // parsed as BalanceDetailVo. Parameter order also matches getTranInfos, so callers can
        // move arguments between the two directly.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("pageNo"	    ,pageNo);
        params.put("pageSize"	    ,pageSize);
        params.put("tranStat"	    ,tranStat);
        params.put("startDate"	    ,startDate);
        params.put("endDate"	    ,endDate);
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/recharge/getrechargerefundinfos", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The typed class fixes what the first body entry is when handed to the listener.
                BalanceDetailVo vo = (BalanceDetailVo) JsonMapper.fromJson(result, BalanceDetailVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // As with getTranInfos, an empty list with 00000 is reported as failure, so a
                // period with no balance entries comes back through onFail.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "获取余额明细列表成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "获取余额明细列表失败");
                }
            }
        });
    }
    /**
     * 获取客户余额
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void getBalance(String userId, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // Sends the same three identity fields as getAccountInfo but to the getbalance path.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/cust/getbalance", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The balance is the first CommonVo body entry and is passed on without
                // conversion. Unlike getAccountInfo, which also reads a balance, this call never
                // touches the card-issuing cache.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Both a 00000 code and at least one entry are required before the balance is
                // reported.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "查询余额成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "查询余额失败");
                }
            }
        });
    }


    /**
     * 购买营销券接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param orderNo     业务订单号
     * @param tranAmt     支付金额
     * @param listener    返回回调
     */
    public void alipayPageCoupon(String userId, String orgCode, String appKey, String orderNo, String tranAmt,final OnAccountCodeListener listener) {
        // Coupon purchase uses the alipayPageRecharge field set without notifyUrl, on the coupon
        // path. Parameter order puts orderNo before tranAmt, the reverse of alipayPageRecharge.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       	  //支付金额
        params.put("orderNo"	    ,orderNo);	                       			   //业务订单号
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The alipay coupon path. The reply is read as a generic CommonVo.
        HttpPoster.post("gateway/coupon/alipaypagecoupon", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // The first body entry is returned on a 00000 code with a non-empty list.
                // Otherwise the server's code comes back with the coupon failure text.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "购买营销券订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "购买营销券订单申请失败");
                }
            }
        });
    }

    /**
     * 申请退款
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param channelId   退款钱包大类
     * @param orderNo     业务订单号
     * @param notifyUrl   异步回调地址
     * @param listener    返回回调
     */
    public void applyRefund(String userId, String appKey, String orgCode, String channelId,  String orderNo, String notifyUrl,final OnAccountCodeListener listener) {
        // channelId selects the refund wallet. This variant also sends orderNo and notifyUrl,
        // while applyRefundByChannel posts to the same refund path without them.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("channelId"	    ,channelId);
        params.put("orderNo"	    ,orderNo);
        params.put("notifyUrl"	    ,notifyUrl);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Shared with applyRefundByChannel. The two differ only in the signed fields.
        HttpPoster.post("gateway/refund/v2/refund", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success depends only on the code. The body is not needed, and the payload is an
                // empty string.
                if ("00000".equals(vo.getResultCode())) {

                    // The card-issuing entry is blanked on any 00000 result, before onSuccess. A
                    // failed refund leaves it unchanged.
                    PrefStore.put("CARD_ISSUING_INFO", "", context);

                    listener.onSuccess("00000", "申请退款成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "申请退款失败");
                }
            }
        });
    }
    /**
     * 查询支付方式
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param listener    返回回调
     */
    public void getChannels(String userId, String orgCode, String appKey,   final OnAccountCodeListener listener) {
        // Three identity fields only. The channel list returned is the account's available payment
        // methods.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // A separate path from getchannelandagentflg, and it returns PayWayVo rather than
        // ChannelInfoVo.
        HttpPoster.post("gateway/channel/getchannels", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                PayWayVo vo = (PayWayVo) JsonMapper.fromJson(result, PayWayVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A non-empty body is required, but the whole PayWayVo is handed over. An empty
                // method list reaches onFail with the server's code.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "查询支付方式成功", vo);
                } else {
                    listener.onFail(vo.getResultCode(), "查询支付方式失败");
                }
            }
        });
    }

    /**
     * 微信H5充值接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param tranAmt     支付金额
     * @param listener    返回回调
     */
    public void wechatPageRechargeH5(String userId, String orgCode, String appKey, String tranAmt, final OnAccountCodeListener listener) {
        // An overload of the earlier wechatPageRechargeH5 without orderNo and notifyUrl. Java
        // picks between them by argument count, five here against seven.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("tranAmt"	    ,tranAmt);	                       			    //充值金额
        // The same fixed tradeType and appType values as the longer overload. Changing one without
        // the other makes the two variants send different trade types.
        params.put("tradeType"	    ,"MWEB");
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);

        HttpPoster.post("gateway/recharge/wechatpagerechargeh5", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                WeiXinRechargeH5Vo vo = (WeiXinRechargeH5Vo) JsonMapper.fromJson(result, WeiXinRechargeH5Vo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Returns only the mweb URL of the first entry, so both overloads give the caller
                // the same kind of payload.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "充值余额订单申请成功", vo.getBody().get(0).getMwebUrl());
                } else {
                    listener.onFail(vo.getResultCode(), "充值余额订单申请失败");
                }
            }
        });
    }

    /**
     * 微信购买营销券接口（H5）
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param orderNo     业务订单号
     * @param tranAmt     支付金额
     * @param listener    返回回调
     */
    public void wechatPageCouponH5(String userId, String orgCode, String appKey, String orderNo, String tranAmt, final OnAccountCodeListener listener) {
        // Uses the H5 recharge shape (fixed MWEB and android) with orderNo added, on the coupon
        // path. Parameter order places orderNo before tranAmt, as in alipayPageCoupon.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("tranAmt"	    ,tranAmt);	                       			    //支付金额
        params.put("orderNo"	    ,orderNo);	                       	  //业务订单号
        params.put("tradeType"	    ,"MWEB");
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/coupon/wechatpagecouponh5", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Reuses the recharge H5 reply class for the coupon response, so the same
                // getMwebUrl accessor applies.
                WeiXinRechargeH5Vo vo = (WeiXinRechargeH5Vo) JsonMapper.fromJson(result, WeiXinRechargeH5Vo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Only the mweb URL of the first entry is passed on. Other fields of the H5 reply
                // never reach the caller.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "购买营销券订单申请成功", vo.getBody().get(0).getMwebUrl());
                } else {
                    listener.onFail(vo.getResultCode(), "购买营销券订单申请失败");
                }
            }
        });
    }

    /**
     * 招商网关页面购买营销券接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param orderNo     业务订单号
     * @param tranAmt     支付金额
     * @param returnUrl   同步地址
     * @param listener    返回回调
     */
    public void zsPageCoupon(String userId, String orgCode, String appKey, String orderNo,  String tranAmt, String returnUrl, final OnAccountCodeListener listener) {
        // Combines the zs recharge shape (zsEnvFlg, returnUrl) with orderNo on the zspagecoupon
        // path. Parameter order puts orderNo before tranAmt, the reverse of zsPageRechargeOrder,
        // and all are Strings, so a swap compiles silently.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranAmt"	    ,tranAmt);	                       			    //支付金额
        // Same flag rule as the zs recharge calls: "1" or "0" from KeyUtil.isZsEnv, always present
        // in the payload.
        if (KeyUtil.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl"	    ,returnUrl);	                       			    //同步回调地址
        params.put("orderNo"	    ,orderNo);	                       			   //业务订单号
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);

        HttpPoster.post("gateway/coupon/zspagecoupon", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Coupon replies reuse CmbRechargeVo, so the first element has the same type as a
                // zs recharge reply.
                CmbRechargeVo vo = (CmbRechargeVo) JsonMapper.fromJson(result, CmbRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A non-empty list is required. Its first element is handed over unchanged.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "购买营销券订单申请成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "购买营销券订单申请失败");
                }
            }
        });
    }

    /**
     * 根据订单号查询支付订单详细
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param tranSno     业务订单号
     * @param listener    返回回调
     */
    public void getTranInfoByNo(String userId, String appKey, String tranSno,final OnAccountCodeListener listener) {
        // Looks up one order by tranSno alone. No orgCode is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranSno"	    ,tranSno);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The single-order lookup path, answered with PaymentOrderDetailVo rather than the list
        // class.
        HttpPoster.post("gateway/tran/gettraninfobyno", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                PaymentOrderDetailVo vo = (PaymentOrderDetailVo) JsonMapper.fromJson(result, PaymentOrderDetailVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // The first PaymentOrderDetailVo entry is the order. An unknown number that yields
                // 00000 with an empty list still ends in onFail.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "获取支付订单详细成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "获取支付订单详细失败");
                }
            }
        });
    }

    /**
     * 招商网关页面支付重新支付接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param tranSno     业务订单号
     * @param returnUrl   同步地址跳转
     * @param listener    返回回调
     */
    public void zsPagePay(String userId, String appKey, String tranSno, String returnUrl, final OnAccountCodeListener listener) {
        // Pays an existing order again by tranSno, with the zs flag and returnUrl. Neither amount
        // nor orgCode is part of the payload.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranSno"	    ,tranSno);
        // The zs flag is evaluated per call, as in the other zs methods, and sent as "1" or "0".
        if (KeyUtil.isZsEnv(context)) {
            params.put("zsEnvFlg", "1");
        } else {
            params.put("zsEnvFlg", "0");
        }
        params.put("returnUrl"	    ,returnUrl);	                       			    //同步地址跳转
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/tran/zspagepay", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Same reply class as the zs recharge and signing calls. The first entry is passed
                // on as is.
                CmbRechargeVo vo = (CmbRechargeVo) JsonMapper.fromJson(result, CmbRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "银行卡重新支付成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "银行卡重新支付失败");
                }
            }
        });
    }

    /**
     * 支付宝重新支付接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param tranSno     业务订单号
     * @param listener    返回回调
     */
    public void alipayPagePay(String userId, String appKey, String tranSno,final OnAccountCodeListener listener) {
        // Pays again on the alipay path with only the identity fields and tranSno. No return or
        // notify URL is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranSno"	    ,tranSno);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/tran/alipaypagepay", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // A generic CommonVo reply. The first entry is the payload.
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A non-empty body is needed. The success and failure messages are shared with
                // wechatPagePay.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "重新支付成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "重新支付失败");
                }
            }
        });
    }

    /**
     * 支付宝代扣签约接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param returnUrl   同步回调地址
     * @param listener    返回回调
     */
    public void alipayPageSign(String userId, String orgCode, String appKey,  String returnUrl,   final OnAccountCodeListener listener) {
        // Requests an alipay agent signing URL. returnUrl is sent as given, with no zs flag.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("returnUrl"	    ,returnUrl); //同步回调地址
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The alipay signing path under agentsign. The first entry of the reply is used as a URI
        // below.
        HttpPoster.post("gateway/agentsign/alipaypagesign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Only after a 00000 code and a non-empty body does the device check run.
                // Otherwise the server's code is returned without touching the package manager.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {

                    // The installed-app check runs before resolving the URL, so a missing alipay
                    // app yields the separate code 00008 rather than 00024.
                    if (KeyUtil.isAlipayInstalled(context)) {
                        PackageManager packageManager = context.getPackageManager();
                        // The first body entry is treated as a URI. Uri.parse does not validate
                        // it, so an unusable value shows up only as an empty resolver result
                        // below.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vo.getBody().get(0)));
                        // queryIntentActivities with flags 0 lists the activities that can handle
                        // this VIEW intent. An empty list means nothing on the device accepts the
                        // URI, reported as 00024.
                        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                        boolean isValid = !activities.isEmpty();
                        if (isValid) {
                            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                            // non-Activity Context such as the application context. Without it,
                            // Android rejects the start for such callers.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            // onSuccess means only that the external app was launched, not that
                            // signing finished. The payload is empty.
                            listener.onSuccess("00000", "开通代扣成功", "");
                        } else {
                            listener.onFail("00024", "SchemeUrl找不到");
                        }
                    } else {
                        listener.onFail("00008", "用户手机无支付宝应用");
                    }
                } else {
                    listener.onFail(vo.getResultCode(), "开通代扣失败");
                }
            }
        });
    }

    /**
     * 微信支付重新支付接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param tranSno     业务订单号
     * @param listener    返回回调
     */
    public void wechatPagePay(String userId, String appKey, String tranSno,final OnAccountCodeListener listener) {
        // Pays again on the WeChat page path with identity fields and tranSno only. No fixed trade
        // or app type is added, unlike wechatPagePayH5.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranSno"	    ,tranSno);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/tran/wechatpagepay", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The non-H5 reply class. Its whole first entry is returned, as in
                // wechatPageRecharge.
                WeiXinRechargeVo vo = (WeiXinRechargeVo) JsonMapper.fromJson(result, WeiXinRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Needs a 00000 code and a non-empty body. The entry is passed through
                // unconverted.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "重新支付成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "重新支付失败");
                }
            }
        });
    }

    /**
     * 申请免密签约（招商系）
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param returnUrl   同步地址返回
     * @param listener    返回回调
     */
    public void zsPageSign(String userId, String orgCode, String appKey,  String returnUrl,  final OnAccountCodeListener listener) {
        // Sends returnUrl but no zs flag, unlike the zs page recharge and coupon calls.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("returnUrl"	    ,returnUrl);
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The zs signing path under agentsign. The reply is read as CmbRechargeVo.
        HttpPoster.post("gateway/agentsign/zspagesign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CmbRechargeVo vo = (CmbRechargeVo) JsonMapper.fromJson(result, CmbRechargeVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // The first CmbRechargeVo entry is returned. Unlike alipayPageSign, nothing is
                // launched here, and the caller handles the result itself.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "申请免密签约成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "申请免密签约失败");
                }
            }
        });
    }

    /**
     * 微信重新支付H5接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param tranSno     业务订单号
     * @param listener    返回回调
     */
    public void wechatPagePayH5(String userId, String appKey, String tranSno, final OnAccountCodeListener listener) {
        // Pays again via H5 with the fixed MWEB and android values and tranSno. No orgCode is
        // sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("tranSno"	    ,tranSno);
        params.put("tradeType"	    ,"MWEB");
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        HttpPoster.post("gateway/tran/wechatpagepayh5", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // The H5 reply class, so the URL accessor below is available.
                WeiXinRechargeH5Vo vo = (WeiXinRechargeH5Vo) JsonMapper.fromJson(result, WeiXinRechargeH5Vo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Only the mweb URL of the first entry reaches onSuccess, matching the H5 recharge
                // and coupon calls.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "重新支付成功", vo.getBody().get(0).getMwebUrl());
                } else {
                    listener.onFail(vo.getResultCode(), "重新支付失败");
                }
            }
        });
    }

    /**
     * 微信代扣签约接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param appKey      聚合码申请的APPKEY
     * @param returnUrl   同步返回地址（未使用）
     * @param listener    返回回调
     */
    public void wxPageSign(String userId, String orgCode, String appKey,  String returnUrl,  final OnAccountCodeListener listener) {
        // returnUrl is accepted but never put into the map. The payload is the three identity
        // fields plus appType "android".
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // This path segment uses mixed case (wxPageSign), unlike most other paths in this class.
        // It must be kept exactly as written.
        HttpPoster.post("gateway/agentsign/wxPageSign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // The first CommonVo entry is returned directly. wxPageSignH5, by contrast,
                // fetches its URL and parses the page.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    listener.onSuccess("00000", "申请免密签约成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "申请免密签约失败");
                }
            }
        });
    }

    /**
     * 微信代扣签约H5接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void wxPageSignH5(String userId, String orgCode, String appKey,  final OnAccountCodeListener listener) {
        // Same payload as wxPageSign, posted to the h5 variant of the signing path. The response
        // starts a second request instead of being returned directly.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);	                     					//机构号
        params.put("appType"	    ,"android");
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The gateway call comes first. Its first body entry is the URL that the nested request
        // fetches.
        HttpPoster.post("gateway/agentsign/wxPageSignh5", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // If the gateway fails or returns no entry, control falls to the outer else, and
                // the nested GET is never started.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    // url is final so the nested anonymous classes can capture it.
                    final String url = vo.getBody().get(0);
                    // 请求签约地址，从返回页面中取出 redirect_url
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh OkHttpClient with default settings is built for this one
                            // GET. No configuration from the client behind HttpPoster applies to
                            // it.
                            OkHttpClient client = new OkHttpClient();
                            // A plain GET of the returned URL with no headers or body, so the page
                            // must be reachable without the signed envelope.
                            Request request = new Request.Builder().url(url).get().build();
                            // enqueue returns at once and runs the callback on OkHttp's dispatcher
                            // thread, so the Thread started here ends almost immediately. The
                            // listener is called later from that dispatcher thread.
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A failure of the page fetch gets the same 00002 code as a
                                    // gateway failure, so the caller cannot tell which of the two
                                    // requests failed.
                                    listener.onFail("00002", "网络连接异常/请求服务失败");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // Starts empty and is replaced by the page text only after the
                                    // status and body checks pass.
                                    String result = "";
                                    // The status and body are checked before reading, as in the
                                    // gateway callbacks in this class.
                                    if (response.code() != 200 || response.body() == null) {
                                        listener.onFail("00002", "网络连接异常/请求服务失败");
                                        return;
                                    }
                                    result = response.body().string();
                                    try {
                                        // If parsing throws, or the page has no redirect_url
                                        // entry, the listener gets onFail.
                                        Map<String, String> params = RedirectParser.parse(result);
                                        // This params is a new local of the callback, holding the
                                        // values parsed from the page, unrelated to the request
                                        // map of the outer method. A missing key gives null and is
                                        // reported as 99999, while an empty redirect_url string
                                        // still counts as success.
                                        String redirect_url = params.get("redirect_url");
                                        if (redirect_url == null) {
                                            listener.onFail("99999", "申请免密签约失败");
                                            return;
                                        }
                                        // The payload is the redirect_url string alone. Other
                                        // values parsed from the page are dropped.
                                        listener.onSuccess("00000", "申请免密签约成功", redirect_url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any exception from RedirectParser.parse or the lookup
                                        // ends here and gets the same 99999 code as a missing key.
                                        listener.onFail("99999", "申请免密签约失败");
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    listener.onFail(vo.getResultCode(), "申请免密签约失败");
                }
            }
        });
    }

    /**
     * 绑定第三方支付宝接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param thirdPayNo  支付宝账号
     * @param listener    返回回调
     */
    public void bindAlipayNo(String userId, String orgCode, String appKey, String thirdPayNo, final OnAccountCodeListener listener) {
        // Sends thirdPayNo with the two identity fields. orgCode is taken but not put into the
        // map.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("thirdPayNo"  ,thirdPayNo);	                     					//thirdPayNo
        // Hex-encodes the UTF-8 bytes of the JSON through the byte-array overload, as bindBankInfo
        // does. The other methods pass the JSON string itself.
        String json = JsonMapper.toJson(params);
        String plainData = null;
        try {
            // getBytes(String) declares UnsupportedEncodingException. If it were thrown, plainData
            // would stay null after the stack trace is printed.
            plainData = HexUtil.encode(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(plainData == null) {
            listener.onFail("99999", "绑定支付宝失败");
        }
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The thirdpay binding path. The reply is read only for its result code.
        HttpPoster.post("gateway/thirdpay/bindalipayno", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success needs only 00000. The bound account is not echoed back, and findAlipayNo
                // is the call that reads it.
                if ("00000".equals(vo.getResultCode())) {

                    listener.onSuccess("00000", "绑定支付宝成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "绑定支付宝失败");
                }
            }
        });
    }

    /**
     * 支付宝免密解约接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void alipayAgreeUnsign(String userId, String orgCode, String appKey,final OnAccountCodeListener listener) {
        // Only userId and appKey are sent. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The alipay unsign path under agentsign. Its reply body is not read on success.
        HttpPoster.post("gateway/agentsign/alipayagreeunsign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success is decided by the code alone. An empty or missing body does not matter.
                if ("00000".equals(vo.getResultCode())) {

                    // The card-issuing entry is blanked on 00000 before onSuccess, as in
                    // zsAgreeUnsign and wxUnsign.
                    PrefStore.put("CARD_ISSUING_INFO", "", context);
                    listener.onSuccess("00000", "免密解约成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "免密解约失败");
                }
            }
        });
    }

    /**
     * 检测原支付密码接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param salt	      盐值
     * @param password	      支付密码
     * @param listener    返回回调
     */
    public void checkPassword(String userId, String appKey, String salt,  String password, final OnAccountCodeListener listener) {
        // Uses the same PasswordEncryptor call and argument order as setPayPassword: password,
        // salt, userId. Only the encoded form enters the payload.
        String passwordEncode = PasswordEncryptor.getInstance().encrypt(password, salt, userId);
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("password"	    ,passwordEncode);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The cust checkpassword path. No token is sent, unlike setPayPassword.
        HttpPoster.post("gateway/cust/checkpassword", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Unlike setPayPassword, a non-empty body is required here, and its first entry is
                // the payload the caller inspects.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {

                    listener.onSuccess("00000", "检测原支付密码成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "检测原支付密码失败");
                }
            }
        });
    }
    /**
     * 招商网关免密解约接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void zsAgreeUnsign(String userId, String orgCode, String appKey,final OnAccountCodeListener listener) {
        // Only userId and appKey are sent. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The zs unsign path under agentsign.
        HttpPoster.post("gateway/agentsign/zsagreeunsign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode())) {

                    // Blanked on 00000 before the listener runs, so callers see the cleared state
                    // in onSuccess.
                    PrefStore.put("CARD_ISSUING_INFO", "", context);
                    listener.onSuccess("00000", "免密解约成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "免密解约失败");
                }
            }
        });
    }

    /**
     * 申请退款-通过页面传入退款渠道
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param channelId   退款钱包大类
     * @param listener    返回回调
     */
    public void applyRefundByChannel(String userId, String appKey, String orgCode, String channelId, final OnAccountCodeListener listener) {
        // Posts to the same refund path as applyRefund but without orderNo or notifyUrl. The
        // refund is identified by the identity fields and channelId alone.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);
        params.put("channelId"	    ,channelId);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Same endpoint string as applyRefund. Changing one path alone would split the two refund
        // entry points.
        HttpPoster.post("gateway/refund/v2/refund", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode())) {

                    // As in applyRefund, any 00000 blanks the card-issuing entry before onSuccess.
                    // A failure leaves it unchanged.
                    PrefStore.put("CARD_ISSUING_INFO", "", context);

                    listener.onSuccess("00000", "申请退款成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "申请退款失败");
                }
            }
        });
    }
    /**
     * 微信免密解约接口
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void wxUnsign(String userId, String orgCode, String appKey,final OnAccountCodeListener listener) {
        // Only userId and appKey are sent. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The WeChat unsign path under agentsign. The body is not read on success.
        HttpPoster.post("gateway/agentsign/wxunsign", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                if ("00000".equals(vo.getResultCode())) {

                    // Blanked on 00000 before the listener runs, like the other unsign calls.
                    PrefStore.put("CARD_ISSUING_INFO", "", context);
                    listener.onSuccess("00000", "免密解约成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "免密解约失败");
                }
            }
        });
    }

    /**
     * 查询绑定的支付宝账号
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void findAlipayNo(String userId, String orgCode, String appKey,  final OnAccountCodeListener listener) {
        // Reads the bound account with the two identity fields. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The thirdpay lookup path, the read side of bindalipayno and unbindalipayno.
        HttpPoster.post("gateway/thirdpay/findalipayno", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // If no account is bound and the server returns 00000 with an empty list, the
                // caller gets onFail with that code.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {
                    // The first CommonVo entry is the account value, passed through unconverted.
                    listener.onSuccess("00000", "获取支付宝账号成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "获取支付宝账号失败");
                }
            }
        });
    }

    /**
     * 解绑支付宝账号
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void unbindAlipayNo(String userId, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // Sends the two identity fields. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The thirdpay unbind path. Only the result code of its reply matters.
        HttpPoster.post("gateway/thirdpay/unbindalipayno", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success needs only 00000. Unlike the unsign calls, this one never touches
                // CARD_ISSUING_INFO.
                if ("00000".equals(vo.getResultCode())) {

                    listener.onSuccess("00000", "解绑支付宝成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "解绑支付宝失败");
                }
            }
        });
    }

    /**
     * 查询银行卡信息
     *
     * @param userId      APP用户id	AB
     * @param orgCode     机构号（未使用）
     * @param appKey      聚合码申请的APPKEY
     * @param listener    返回回调
     */
    public void findBankInfos(String userId, String orgCode, String appKey, final OnAccountCodeListener listener) {
        // Lists bound cards with the two identity fields. orgCode is taken but not used.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The custbank listing path, the read side of bindBankInfo.
        HttpPoster.post("gateway/custbank/findbankinfos", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                BankDetailVo vo = (BankDetailVo) JsonMapper.fromJson(result, BankDetailVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // A non-empty list is required, so an account with no bound card that gets 00000
                // with an empty list reaches onFail.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {

                    // The whole BankDetailVo is handed over so the caller can read every card, not
                    // just the first.
                    listener.onSuccess("00000", "获取银行卡列表成功", vo);
                } else {
                    listener.onFail(vo.getResultCode(), "获取银行卡列表失败");
                }
            }
        });
    }

    /**
     * 身份证号校验接口
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param idCardNo    身份证号
     * @param listener    返回回调
     */
    public void checkIdCardNo(String userId, String appKey, String idCardNo,  final OnAccountCodeListener listener) {
        // Checks an ID number with the two identity fields. The number is sent as given, with no
        // local format check.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("idCardNo"	    ,idCardNo);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The cust check path for the ID number. The reply's first entry carries the result.
        HttpPoster.post("gateway/cust/checkidcardno", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // The check's outcome is the first CommonVo entry. A 00000 code with no entry is
                // still reported as failure.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null && vo.getBody().size() > 0) {

                    listener.onSuccess("00000", "身份证号验证请求成功", vo.getBody().get(0));
                } else {
                    listener.onFail(vo.getResultCode(), "身份证号验证失败");
                }
            }
        });
    }

    /***
     * 获取交通卡卡片列表
     * @param userId  用户id
     * @param appKey  APPKEY
     * @param openFlg  开卡标识
     * @param listener 返回回调
     */
    public void getCardList(String userId, String appKey, String openFlg , final OnAccountCodeListener listener) {

        // openFlg is passed through as the caller gives it. No orgCode is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("openFlg"	    ,openFlg);	                       			    //开卡标识
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // Posted through CardHttpClient rather than HttpPoster, under a card/ path. The envelope,
        // hex encoding and signing key are the same as for the gateway calls.
        CardHttpClient.post("card/cardList", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Parsed as TcardListVo, which is returned whole on success.
                TcardListVo vo = (TcardListVo) JsonMapper.fromJson(result, TcardListVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Only a non-null body is required. An empty card list with 00000 still reaches
                // onSuccess, with the whole TcardListVo.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null) {
                    listener.onSuccess("00000", "获取交通卡片列表成功", vo);
                } else {
                    listener.onFail(vo.getResultCode(), "获取交通卡片列表失败");
                }
            }
        });
    }

    /**
     * 获取退款渠道列表
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param listener    返回回调
     */
    public void getCustRefundAcct(String userId, String appKey, String orgCode,  final OnAccountCodeListener listener) {
        // Lists the account's refund channels. Parameter order is userId, appKey, orgCode, as in
        // applyRefund.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The v2 refund listing path, next to the refund and backout calls.
        HttpPoster.post("gateway/refund/v2/getcustrefundacct", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                // Parsed as RefundChannelListVo and returned whole.
                RefundChannelListVo vo = (RefundChannelListVo) JsonMapper.fromJson(result, RefundChannelListVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // As with getCardList, only a non-null body is required, so an empty channel list
                // with 00000 is a success. The caller must handle an empty list itself.
                if ("00000".equals(vo.getResultCode()) && vo.getBody() != null) {

                    listener.onSuccess("00000", "获取退款渠道列表成功", vo);
                } else {
                    listener.onFail(vo.getResultCode(), "获取退款渠道列表失败");
                }
            }
        });
    }

    /**
     * 撤销退款
     *
     * @param appKey      聚合码申请的APPKEY
     * @param userId      APP用户id	AB
     * @param orgCode     机构号
     * @param listener    返回回调
     */
    public void cancelRefund(String userId, String appKey, String orgCode, final OnAccountCodeListener listener) {
        // Withdraws refunds using only the identity fields. No order or channel is named in the
        // payload.
        Map<String, String> params = new HashMap<>();
        params.put("userId"	    ,userId);	                       			    //用户id	AB
        params.put("appKey"	    ,appKey);	                       			    //app密钥Key	ABC
        params.put("orgCode"	    ,orgCode);
        String plainData = JsonMapper.toJson(params);
        plainData = HexUtil.encode(plainData);
        String key = encryptor.decryptDate("C2240020FE76FA8D83AB73D3C988DDE3");
        String data = RequestSigner.sign(key, plainData);
        params.clear();
        params.put("data", data);
        // The backout path under v2 refund, sibling of the refund path used by applyRefund and
        // applyRefundByChannel.
        HttpPoster.post("gateway/refund/v2/refundallbackout", JsonMapper.toJson(params), new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail("00002", "网络连接异常/请求服务失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200 || response.body() == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                String result = response.body().string();
                CommonVo vo = (CommonVo) JsonMapper.fromJson(result, CommonVo.class);
                if (vo == null) {
                    listener.onFail("00002", "网络连接异常/请求服务失败");
                    return;
                }
                // Success needs only 00000. Unlike applyRefund, a successful backout does not
                // touch CARD_ISSUING_INFO.
                if ("00000".equals(vo.getResultCode())) {

                    listener.onSuccess("00000", "撤销退款成功", "");
                } else {
                    listener.onFail(vo.getResultCode(), "撤销退款失败");
                }
            }
        });
    }

}
