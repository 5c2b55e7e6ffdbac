/*
 * Prepares data for the caller to sign, posts signed requests for a riding-code client, checks the
 * server's signed replies and keeps key and card-issuer material in Preferences; it also builds
 * the offline riding code on the device. Each build*SignData method returns a JSON parameter
 * string and hex sign data. The caller signs the hex data and passes the JSON back as signBody,
 * with the signature, to the matching network method, which merges the two and posts them. Network
 * results come back only through OnRidingCodeListener. Key data flows from the build*SignData
 * cache, through updateKey and updateCardIssuer, into generateRidingCode, so those calls must
 * succeed first.
 */
package com.jalrodex.TQR.ridingcodelib.b;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.OnRidingCodeListener;
import com.jalrodex.TQR.ridingcodelib.service.Sm4Cipher;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;
import com.jalrodex.TQR.ridingcodelib.util.HexUtils;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtils;
import com.jalrodex.TQR.ridingcodelib.util.JsonUtils;
import com.jalrodex.TQR.ridingcodelib.util.LogUtils;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyCodeUserBody;
import com.jalrodex.TQR.ridingcodelib.model.body.ApplyECardBody;
import com.jalrodex.TQR.ridingcodelib.model.body.RegisterCodeUserBody;
import com.jalrodex.TQR.ridingcodelib.model.body.UpdateCardIssuerBody;
import com.jalrodex.TQR.ridingcodelib.model.body.UpdateKeyBody;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;
import com.jalrodex.TQR.ridingcodelib.model.vo.ApplyCodeUserVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.ApplyECardVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.RegisterCodeUserVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.UpdateCardIssuerVo;
import com.jalrodex.TQR.ridingcodelib.model.vo.UpdateKeyVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 核心业务逻辑封装类
 */
public class RidingCodeService {

    /**
     * Used only as the handle for Preferences reads and writes; no other part of the class touches
     * it.
     */
    private Context context;
    /**
     * One cipher instance serves every method: it decrypts caller-supplied key data, signs the
     * offline code payload and verifies each signed server reply.
     */
    private Sm4Cipher smCipher = new Sm4Cipher();

    /**
     * Keeps the context for the later Preferences calls; the constructor does no key loading or
     * network work.
     */
    public RidingCodeService(Context context){
        this.context = context;
    }

    /**
     * 获取注册待签名数据
     * @param userId    应用用户id
     * @param appKey    appKey
     * @return  查询结果(包含待签名数据)
     */
    public ResultDataInfo buildRegisterSignData(String userId, String appKey){
        // 构建上送json体数据
        String now = AppUtils.currentTimeString();
        // Both the JSON and the sign data use the same `now`, so the server can rebuild the signed
        // string from the posted fields. The string is userId, appKey and tranTime joined in that
        // order and then hex-encoded. A null argument joins in as the text "null".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("appKey", appKey);
        paramMap.put("tranTime", now);
        // 构建签名数据
        String signData = HexUtils.stringToHex(userId+appKey+now);
        // 返回结果添加
        ResultDataInfo result = new ResultDataInfo();
        // Always returns success, because nothing here can fail and no input is checked.
        result.setResultCode("00000");
        result.setResultMsg("申请注册待签名数据成功！");
        result.setSignParamData(JsonUtils.toJson(paramMap));
        result.setSignBodyData(signData);
        return result;
    }

    /**
     * 获取更新用户密钥待签名数据
     * @param userId    应用用户id
     * @param appKey    appKey
     * @param encryptPriKeyData    加密后的私钥
     * @return  查询结果(包含待签名数据)
     */
    public ResultDataInfo  buildUpdateKeySignData(String userId , String appKey, String encryptPriKeyData){

        // The same ResultDataInfo carries either the 00011 failure or the success payload.
        ResultDataInfo result = new ResultDataInfo();

        // 取当前时间
        String now = AppUtils.currentTimeString();

        // 解密
        String rnd = AppUtils.generateUuid();
        // A fresh UUID is made on each call and handed to decryptPublic with the encrypted key.
        // Only an empty-string result counts as bad input. The same rnd is cached below, and
        // updateKey later saves it as the protect key.
        String protectKey = smCipher.decryptPublic(encryptPriKeyData, rnd);
        if("".equals(protectKey)){
            // 返回失败
            result.setResultCode("00011");
            result.setResultMsg("传入参数不合法");
            result.setSignParamData("");
            result.setSignBodyData("");
            return result;
        }

        // 保存rnd
        Preferences.put("USER_PRIVATE_KEY_SM4_KEY_CACHE", rnd, context);

        // 构建json
        Map<String,String> paramMap = new HashMap<String, String>();
        // The cached rnd becomes the key that updateKey saves as USER_PRIVATE_KEY_SM4_KEY, so
        // calling buildQrCodeSignData before updateKey replaces it, since both write the same
        // cache entry.
        paramMap.put("userId",userId);
        paramMap.put("appKey",appKey);
        // The decrypted value goes into the JSON unchanged and, as below, into the sign data
        // without hex-encoding.
        paramMap.put("protectKey",protectKey);
        // The sign data mixes encodings: hex(userId+appKey), then protectKey as returned by the
        // decryption, then hex(tranTime). The server-side rebuild must follow the same layout.
        paramMap.put("tranTime",now);

        // 签名数据
        String signData = HexUtils.stringToHex(userId+appKey)+protectKey+HexUtils.stringToHex(now);

        // 返回成功
        result.setResultCode("00000");
        // Reached only when decryption returned a non-empty value; the rnd has already been
        // written to the cache.
        result.setResultMsg("更新用户密钥待签名数据成功！");
        result.setSignParamData(JsonUtils.toJson(paramMap));
        result.setSignBodyData(signData);

        return result;
    }

    /**
     * 返回二维码待签名数据
     * @param userId        用户id
     * @param appKey        appKey
     * @param encryptPubKey 加密后的公钥
     * @param officialTicketId 优惠券ID
     * @return 二维码待签名数据
     */
    public ResultDataInfo buildQrCodeSignData(String userId, String appKey
                                     , String encryptPubKey, String officialTicketId){

        // Follows the same decrypt, check and cache steps as buildUpdateKeySignData, and
        // overwrites the same USER_PRIVATE_KEY_SM4_KEY_CACHE entry.
        ResultDataInfo result = new ResultDataInfo();

        // 取当前时间
        String now = AppUtils.currentTimeString();

        // 解密
        String rnd = AppUtils.generateUuid();
        // The decrypted public key only decides between the 00011 failure and success; neither the
        // JSON nor the sign data below includes it.
        String publicKey = smCipher.decryptPublic(encryptPubKey, rnd);
        if("".equals(publicKey)){
            // 返回失败
            result.setResultCode("00011");
            result.setResultMsg("传入参数不合法");
            result.setSignParamData("");
            result.setSignBodyData("");
            return result;
        }

        // 保存rnd
        Preferences.put("USER_PRIVATE_KEY_SM4_KEY_CACHE", rnd, context);

        // 构建json
        Map<String,String> paramMap = new HashMap<>();
        // The ticket argument is posted under the name "couponId". Each of the four fields is
        // hex-encoded on its own and the results are joined in the order userId, couponId, appKey,
        // tranTime.
        paramMap.put("userId",userId);
        paramMap.put("couponId",officialTicketId);
        paramMap.put("appKey",appKey);
        paramMap.put("tranTime",now);

        // 构建待签名数据
        String signData = HexUtils.stringToHex(userId)+HexUtils.stringToHex(officialTicketId)+ HexUtils.stringToHex(appKey)+HexUtils.stringToHex(now);

        // 返回成功
        result.setResultCode("00000");
        // On success the caller signs signBodyData and then passes signParamData to applyQrCode as
        // signBody.
        result.setResultMsg("获取联机二维码待签名数据成功！");
        result.setSignParamData(JsonUtils.toJson(paramMap));
        result.setSignBodyData(signData);

        return result;
    }

    /**
     * 生成乘车码
     * @return 生码结果
     */
    public ResultRidingCode generateRidingCode(){
        // Builds the code on the device, with no network call, from values saved by updateKey
        // (keys) and updateCardIssuer (CARD_ISSUING_INFO). Before those succeed, each read yields
        // the "" default.
        ResultRidingCode resultRidingCode = new ResultRidingCode();
        // 取出密钥对象
        String protectKey = (String) Preferences.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        // The X and Y halves of the public key are stored separately by updateKey and are joined
        // here through AppUtils.buildQrPayload with the protect key.
        String publicKeyX = (String) Preferences.get("USER_PUBLIC_KEY_X", "", context);
        String publicKeyY = (String) Preferences.get("USER_PUBLIC_KEY_Y", "", context);
        String encryptPrivateKeyData = (String) Preferences.get("USER_PRIVATE_KEY", "", context);
        // Upper-cased so the payload handed to signPayload has a single letter case.
        String qrPublicKeyData = AppUtils.buildQrPayload(protectKey, publicKeyX, publicKeyY).toUpperCase();
        // The stored private key data is processed with the protect key (the rnd cached before
        // updateKey) and upper-cased before signing.
        String qrPrivateKeyData = AppUtils.encodeWithKey(protectKey, encryptPrivateKeyData).toUpperCase();
        String cardIssuingInfo = (String) Preferences.get("CARD_ISSUING_INFO", "", context);
        // Current Unix time in whole seconds, formatted with radix 16 and width 8. For example,
        // 1700000000 s gives 6553F100.
        String curSecondTime = HexUtils.formatRadix((System.currentTimeMillis())/1000L, 16, 8);
        // The log lines show the inputs of each code build, which helps when the length check
        // below fails.
        LogUtils.logInfo("ServiceImpl.class","公钥X："+publicKeyX);
        LogUtils.logInfo("ServiceImpl.class","公钥Y："+publicKeyY);
        LogUtils.logInfo("ServiceImpl.class","公钥XY："+qrPublicKeyData);
        LogUtils.logInfo("ServiceImpl.class","发卡机构信息："+cardIssuingInfo);
        LogUtils.logInfo("ServiceImpl.class","生码时间："+curSecondTime);
        LogUtils.logInfo("ServiceImpl.class","二维码头："+"800169");
        // 生码
        String ridingCode = smCipher.signPayload("800169", curSecondTime, cardIssuingInfo, qrPrivateKeyData, qrPublicKeyData);
        // 容错代码
        int length = ridingCode.length();
        // nullifyPoint counts retries. The break at 10 allows at most 10 retries, so signPayload
        // runs no more than 11 times in all.
        int nullifyPoint =0;
        while (length != 728){
            // Ends the loop with a wrong length still in place, which the check after the loop
            // reports as 00007.
            if(nullifyPoint >= 10){
                break;
            }
            // 重新取时间签名
            curSecondTime = HexUtils.formatRadix((System.currentTimeMillis() /1000L + 1L), 16, 8).toUpperCase();
            // Each retry takes a new timestamp from the clock plus one second and signs again with
            // the same key, issuer and header inputs.
            ridingCode = smCipher.signPayload("800169", curSecondTime, cardIssuingInfo, qrPrivateKeyData, qrPublicKeyData);
            length = ridingCode.length();
            nullifyPoint = nullifyPoint + 1;
        }
        // The outcome depends only on whether the last attempt reached the expected length of 728.
        if(length != 728){
            // 生码失败
            resultRidingCode.setResultCode("00007");
            resultRidingCode.setResultMsg("生码失败！");
            resultRidingCode.setRidingCode("");
        }else{
            // 生码成功
            resultRidingCode.setResultCode("00000");
            resultRidingCode.setResultMsg("生码成功！");
            // The returned code is upper-cased, whatever case signPayload produced.
            resultRidingCode.setRidingCode(ridingCode.toUpperCase());
        }
        return resultRidingCode;

    }

    /**
     * 查询电子卡开通状态
     */
    public void queryECardStatus(String userId, String appKey, final OnRidingCodeListener listener){
        // 构建上送json体数据
        String now = AppUtils.currentTimeString();
        // The same three fields as the register payload, but the request is sent unsigned and no
        // signature is checked on the reply.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("appKey", appKey);
        paramMap.put("tranTime", now);

        // Logs the full request JSON before it is sent.
        LogUtils.logInfo("","查询电子卡是否开通请求参数："+JsonUtils.toJson(paramMap));

        // 发送post请求
        try{
            // The path is relative; HttpUtils supplies the base address. A failure inside postJson
            // is caught below, and transport errors reach onFailure.
            HttpUtils.postJson("code/ecard/queryECard", JsonUtils.toJson(paramMap), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport failures pass the exception message as the failure text.
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any non-200 status or missing body is reported as 00002, with no attempt to
                    // parse the body.
                    if(response.code() == 200 && response.body() != null){
                        ApplyECardVo result = JsonUtils.fromJson(response.body().string(), ApplyECardVo.class);
                        // Success requires result code 00000 and at least one body element, and
                        // only the first element is used. An unparseable response body gives a
                        // null result, which is reported as 00002.
                        if(result == null){
                            listener.onFail("00002","查询电子卡是否开通失败");
                            return;
                        }
                        // The e-card id is passed to the listener but not stored here, unlike in
                        // applyECard.
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            ApplyECardBody body = result.getBody().get(0);
                            listener.onSuccess("00000","查询电子卡是否开通成功",body.geteCardId());
                        }else{
                            // A server error code is passed through to the listener unchanged.
                            listener.onFail(result.getResultCode(),"查询电子卡是否开通失败");
                        }
                    }else{
                        listener.onFail("00002","查询电子卡是否开通失败");
                    }
                }
            });
        }catch (IOException e){
            // 网络请求失败
            listener.onFail("00002","查询电子卡是否开通失败");
        }
    }

    /**
     * 用户和电子卡注册
     */
    public void registerUserAndECard(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // signBody must be the JSON object from buildRegisterSignData's signParamData. Text that
        // does not parse gives null and a 00011 failure before any request is made.
        HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
        if(paramMap == null){
            listener.onFail("00011","传入参数不合法");
            return;
        }

        // 构建发送请求参数
        Map<String,String> params = new HashMap<String,String>();
        // The signature is added after putAll, so a "signature" key already in signBody is
        // replaced.
        params.putAll(paramMap);
        params.put("signature", signMsg);

        // 发送post请求
        try{
            // Registers the user and opens the e-card in one call; the reply is handled the same
            // way as in registerCodeUser.
            HttpUtils.postJson("code/cust/registerUserAndEcard", JsonUtils.toJson(params), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any non-200 status or missing body is reported as 00002.
                    if(response.code() == 200 && response.body() != null){
                        RegisterCodeUserVo result = JsonUtils.fromJson(response.body().string(), RegisterCodeUserVo.class);
                        if(result == null){
                            listener.onFail("00002","注册失败");
                            return;
                        }
                        // Requires result code 00000 and at least one body element; only the first
                        // element is checked.
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            RegisterCodeUserBody body = result.getBody().get(0);

                            // 验签
                            String signData = HexUtils.stringToHex(body.getCodeUserId()+body.getServerTime());
                            boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                            // Only a verified reply passes codeUserId to the listener; this method
                            // stores nothing.
                            if(isValid){
                                // 验签通过
                                listener.onSuccess("00000","注册成功",body.getCodeUserId());
                            }else{
                                // 验签失败
                                listener.onFail("00006","注册返回数据验签失败");
                            }
                        }else{
                            listener.onFail(result.getResultCode(),"注册失败");
                        }
                    }else{
                        listener.onFail("00002","注册失败");
                    }
                }
            });
        }catch (IOException e){
            // 网络请求失败
            listener.onFail("00002",e.getMessage());
        }
    }

    /**
     * 用户注册
     *
     * @param signBody  注册签名参数包体
     * @param signMsg   签名串
     * @param signKey   签名公钥
     * @param listener  结果监听器
     */
    public void registerCodeUser(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // Follows the same parse, merge, post and verify steps as registerUserAndECard, but posts
        // to code/cust/register.
        HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
        if(paramMap == null){
            listener.onFail("00011","传入参数不合法");
            return;
        }

        // 构建发送请求参数
        Map<String,String> params = new HashMap<String,String>();
        // Values from signBody are kept, and a signature given there is overwritten by signMsg.
        params.putAll(paramMap);
        params.put("signature", signMsg);

        // 发送post请求
        try{
            HttpUtils.postJson("code/cust/register", JsonUtils.toJson(params), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code() == 200 && response.body() != null){
                        RegisterCodeUserVo result = JsonUtils.fromJson(response.body().string(), RegisterCodeUserVo.class);
                        if(result == null){
                            listener.onFail("00002","注册失败");
                            return;
                        }
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            RegisterCodeUserBody body = result.getBody().get(0);

                            // 验签
                            String signData = HexUtils.stringToHex(body.getCodeUserId()+body.getServerTime());
                            boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                            if(isValid){
                                // 验签通过
                                listener.onSuccess("00000","注册成功",body.getCodeUserId());
                            }else{
                                // 验签失败
                                listener.onFail("00006","注册返回数据验签失败");
                            }
                        }else{
                            listener.onFail(result.getResultCode(),"注册失败");
                        }
                    }else{
                        listener.onFail("00002","注册失败");
                    }
                }
            });
        }catch (IOException e){
            // 网络请求失败
            listener.onFail("00002",e.getMessage());
        }
    }

    /**
     * 获取开通电子卡待签名数据
     */
    public ResultDataInfo buildOpenECardSignData(String userId, String appKey){
        // 构建上送json体数据
        String now = AppUtils.currentTimeString();
        // Builds the same fields and sign layout as buildRegisterSignData; only the message text
        // differs. The result feeds applyECard.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        paramMap.put("appKey", appKey);
        paramMap.put("tranTime", now);
        // 构建签名数据
        String signData = HexUtils.stringToHex(userId+appKey+now);
        // 返回结果添加
        ResultDataInfo result = new ResultDataInfo();
        result.setResultCode("00000");
        result.setResultMsg("申请开通电子卡待签名数据成功！");
        result.setSignParamData(JsonUtils.toJson(paramMap));
        result.setSignBodyData(signData);
        return result;
    }

    /**
     * 生成联机二维码
     */
    public void applyQrCode(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // 解析参数
        HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
        // signBody is expected to be buildQrCodeSignData's signParamData; text that does not parse
        // stops with 00011.
        if(paramMap == null){
            listener.onFail("00011","传入参数不合法");
            return;
        }

        // 构建发送请求参数
        Map<String,String> params = new HashMap<String,String>();
        params.putAll(paramMap);
        params.put("signature", signMsg);

        // 发送post请求
        try{
            // Requests an online QR code; the code comes from the server and is not built on the
            // device.
            HttpUtils.postJson("code/security/applyCode", JsonUtils.toJson(params), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code() == 200 && response.body() != null){
                        ApplyCodeUserVo result = JsonUtils.fromJson(response.body().string(), ApplyCodeUserVo.class);
                        if(result == null){
                            listener.onFail("00002","二维码获取失败");
                            return;
                        }
                        // Requires result code 00000 and a non-empty body; only the first element
                        // is checked.
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            ApplyCodeUserBody body = result.getBody().get(0);

                            // 验签
                            String signData = body.getQrCodeData() + HexUtils.stringToHex(body.getCodeUserId()+body.getServerTime());
                            boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                            if(isValid){
                                // 验签通过
                                listener.onSuccess("00000","二维码获取成功",body.getQrCodeData());
                            }else{
                                // 验签失败
                                listener.onFail("00006","二维码返回数据验签失败");
                            }
                        }else{
                            // A server error code is passed on with the generic message.
                            listener.onFail(result.getResultCode(),"其他错误");
                        }
                    }else{
                        listener.onFail("00002","二维码获取失败");
                    }
                }
            });
        }catch (IOException e){
            // 网络请求失败
            listener.onFail("00002",e.getMessage());
        }
    }

    /**
     * 开通电子卡
     */
    public void applyECard(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // 解析参数
        HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
        // signBody is expected to be buildOpenECardSignData's signParamData.
        if(paramMap == null){
            listener.onFail("00011","传入参数不合法");
            return;
        }

        // 构建发送请求参数
        Map<String,String> params = new HashMap<String,String>();
        params.putAll(paramMap);
        params.put("signature", signMsg);

        // 发送post请求
        try{
            // Opens the e-card; Preferences change only on a verified success or on a server-side
            // failure.
            HttpUtils.postJson("code/ecard/applyECard", JsonUtils.toJson(params), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code() == 200 && response.body() != null){
                        ApplyECardVo result = JsonUtils.fromJson(response.body().string(), ApplyECardVo.class);
                        if(result == null){
                            listener.onFail("00002","开通电子卡失败");
                            return;
                        }
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            // Only the first body element is checked and used.
                            ApplyECardBody body = result.getBody().get(0);

                            // 验签
                            String signData = HexUtils.stringToHex(body.getCodeUserId()+body.geteCardId()+body.getServerTime());
                            // The verified string is hex(codeUserId + eCardId + serverTime).
                            boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                            if(isValid){
                                // 验签通过
                                Preferences.put("ECARD_ID", body.geteCardId(), context);
                                // ECARD_ID and the open flag "1" are saved only after verification
                                // passes. A verification failure leaves both as they were.
                                Preferences.put("IS_OPEN_ECARD", "1", context);
                                listener.onSuccess("00000","开通电子卡成功",body.geteCardId());
                            }else{
                                // 验签失败
                                listener.onFail("00006","开通电子卡返回数据验签失败");
                            }
                        }else{
                            // 开通失败
                            Preferences.put("IS_OPEN_ECARD", "0", context);
                            // Only a server-reported failure sets IS_OPEN_ECARD to "0". Transport
                            // errors, non-200 replies and bad signatures leave the flag unchanged.
                            listener.onFail(result.getResultCode(),"开通电子卡失败");
                        }
                    }else{
                        listener.onFail("00002","开通电子卡失败");
                    }
                }
            });
        }catch (IOException e){
            // 网络请求失败
            listener.onFail("00002",e.getMessage());
        }
    }

    /**
     * 更新用户密钥
     */
    public void updateKey(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // 解析参数
        HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
        // signBody is expected to be buildUpdateKeySignData's signParamData.
        if(paramMap == null){
            listener.onFail("00011","传入参数不合法");
            return;
        }

        // 构建发送请求参数
        Map<String,String> params = new HashMap<String,String>();
        params.putAll(paramMap);
        params.put("signature", signMsg);

        // 发送post请求
        try{
            // Asks the server to issue a new key pair for the user.
            HttpUtils.postJson("code/security/genSM2Key", JsonUtils.toJson(params), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求异常
                    listener.onFail("00002",e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response.code() == 200 && response.body() != null){
                        UpdateKeyVo result = JsonUtils.fromJson(response.body().string(), UpdateKeyVo.class);
                        if(result == null){
                            listener.onFail("00002","更新密钥失败");
                            return;
                        }
                        // Only the first body element is used, both for verification and for what
                        // is stored.
                        if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                            // 更新密钥信息
                            UpdateKeyBody body = result.getBody().get(0);

                            // 验签
                            String signData = body.getPublicKeyX()+body.getPublicKeyY()+body.getPrivateKey()+ HexUtils.stringToHex(body.getKeyEffectiveTime()
                                    + body.getKeyCreateTime()+body.getCodeUserId()+body.getServerTime());
                            // The verified string is publicKeyX + publicKeyY + privateKey as
                            // received, followed by hex(keyEffectiveTime + keyCreateTime +
                            // codeUserId + serverTime).
                            boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                            if(isValid){
                                // 验签通过

                                // 取出暂存的rnd
                                String protectKey = (String) Preferences.get("USER_PRIVATE_KEY_SM4_KEY_CACHE", "" , context);

                                // 清理上次密钥数据
                                Preferences.put("CODE_USER_ID", "" , context);
                                // Every key entry is blanked before new values are written.
                                // CARD_ISSUING_INFO is cleared and not refilled here, so
                                // updateCardIssuer must succeed again before generateRidingCode
                                // has issuer data.
                                Preferences.put("USER_PUBLIC_KEY_X", "" , context);
                                Preferences.put("USER_PUBLIC_KEY_Y", "" , context);
                                Preferences.put("USER_PRIVATE_KEY", "" , context);
                                Preferences.put("USER_PRIVATE_KEY_SM4_KEY", "" , context);
                                Preferences.put("KEY_EFFECTIVE_TIME", "" , context);
                                Preferences.put("KEY_RISE_TIME", "" , context);
                                Preferences.put("CARD_ISSUING_INFO","",context);

                                // 存入密钥数据
                                Preferences.put("CODE_USER_ID", result.getBody().get(0).getCodeUserId() , context);
                                Preferences.put("USER_PUBLIC_KEY_X", result.getBody().get(0).getPublicKeyX() , context);
                                Preferences.put("USER_PUBLIC_KEY_Y", result.getBody().get(0).getPublicKeyY() , context);
                                Preferences.put("USER_PRIVATE_KEY", result.getBody().get(0).getPrivateKey() , context);
                                // Saves the rnd cached by the last buildUpdateKeySignData or
                                // buildQrCodeSignData call as the protect key. If nothing was
                                // cached, "" is stored.
                                Preferences.put("USER_PRIVATE_KEY_SM4_KEY", protectKey , context);
                                Preferences.put("KEY_RISE_TIME", result.getBody().get(0).getKeyCreateTime(), context);
                                Preferences.put("KEY_EFFECTIVE_TIME", result.getBody().get(0).getKeyEffectiveTime(), context);
                                // The success data is a fixed text, not key material.
                                listener.onSuccess("00000","更新密钥成功","Update key success!");
                            }else{
                                // 验签失败
                                listener.onFail("00006","更新密钥返回数据验签失败");
                            }
                        }else{
                            listener.onFail(result.getResultCode(),"更新密钥失败");
                        }
                    }else{
                        listener.onFail("00002","更新密钥失败");
                    }
                }
            });
        }catch (IOException e){
            // 请求异常
            listener.onFail("00002",e.getMessage());
        }
    }

    /**
     * 申请发卡方新信息
     */
    public ResultDataInfo buildUpdateCardIssuerSignData(String userId, String appKey){
        // Reads the stored key state that updateKey wrote, so this fails with 00003 until a key
        // update has succeeded.
        ResultDataInfo result = new ResultDataInfo();
        // 获取公钥信息
        String protectKey = (String) Preferences.get("USER_PRIVATE_KEY_SM4_KEY", "" , context);
        String publicKeyX = (String) Preferences.get("USER_PUBLIC_KEY_X", "" , context);
        String publicKeyY = (String) Preferences.get("USER_PUBLIC_KEY_Y", "" , context);
        // Unlike generateRidingCode, this payload is not upper-cased.
        String qrPublicKeyData = AppUtils.buildQrPayload(protectKey, publicKeyX, publicKeyY);
        // An empty protect key or an empty payload stops with 00003 and empty sign fields.
        if("".equals(protectKey) || "".equals(qrPublicKeyData)){
            result.setResultCode("00003");
            result.setResultMsg("更新发卡方新信息待签名数据失败！");
            result.setSignParamData("");
            result.setSignBodyData("");
            return  result;
        }

        // 取当前时间
        String now = AppUtils.currentTimeString();

        // 构造待签名字段
        qrPublicKeyData = qrPublicKeyData.substring(0, qrPublicKeyData.length()/2+1);
        // The payload was cut to its first length/2+1 characters (for example, 130 characters
        // leaves 66). It is placed raw between hex(userId) and hex(appKey+tranTime).
        String signData = HexUtils.stringToHex(userId)+qrPublicKeyData + HexUtils.stringToHex(appKey+now);
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        // The JSON carries the same cut payload as the sign data, so the server can rebuild the
        // signed string.
        paramMap.put("publicKey", qrPublicKeyData);
        paramMap.put("appKey", appKey);
        paramMap.put("tranTime", now);

        // 返回成功
        result.setResultCode("00000");
        result.setResultMsg("更新发卡方新信息待签名数据成功！");
        result.setSignParamData(JsonUtils.toJson(paramMap));
        result.setSignBodyData(signData);

        return  result;

    }

    /**
     * Fetches new card-issuer data that generateRidingCode needs. It requires KEY_EFFECTIVE_TIME
     * from a successful updateKey and non-empty signBody, signMsg and signKey; otherwise it fails
     * with 00002 before anything else happens. It then goes on only when
     * AppUtils.isBeforeNow(keyEffectiveTime) is true, and reports 00003 otherwise.
     */
    public void updateCardIssuer(String signBody, String signMsg, String signKey, final OnRidingCodeListener listener){
        // 更新发卡机构签名信息,更新前验证用户密钥是否有效
        String keyEffectiveTime = (String) Preferences.get("KEY_EFFECTIVE_TIME", "" , context);
        if("".equals(keyEffectiveTime) || "".equals(signBody) || "".equals(signMsg) || "".equals(signKey)){
            listener.onFail("00002","更新发卡机构签名信息失败");
            return;
        }
        if(AppUtils.isBeforeNow(keyEffectiveTime)){
            // 验证旧密钥未过期

            // 解析参数拼装上送参数
            HashMap<String,String> paramMap = JsonUtils.fromJson(signBody, HashMap.class);
            // signBody is expected to be buildUpdateCardIssuerSignData's signParamData.
            if(paramMap == null){
                listener.onFail("00011","传入参数不合法");
                return;
            }

            // 构建发送请求参数
            Map<String,String> params = new HashMap<String,String>();
            params.putAll(paramMap);
            params.put("signature", signMsg);

            // 发送post请求
            try{
                // The signed request goes to the security signing path, and the reply carries the
                // issuer data.
                HttpUtils.postJson("code/security/sign", JsonUtils.toJson(params), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 请求异常
                        listener.onFail("00002",e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if(response.code() == 200 && response.body() != null){
                            UpdateCardIssuerVo result = JsonUtils.fromJson(response.body().string(), UpdateCardIssuerVo.class);
                            if(result == null){
                                listener.onFail("00002","更新发卡机构签名信息失败");
                                return;
                            }
                            // Requires result code 00000 and a non-empty body; only the first
                            // element is used.
                            if("00000".equals(result.getResultCode()) && result.getBody()!=null && result.getBody().size()>0){
                                UpdateCardIssuerBody body = result.getBody().get(0);

                                // 验签
                                String signData = body.getSignData()+HexUtils.stringToHex(body.getCodeUserId()+body.getServerTime()+body.getSignEffectiveCount());
                                // The verified string is signData as received, followed by
                                // hex(codeUserId + serverTime + signEffectiveCount).
                                boolean isValid = smCipher.verify(signData, body.getSignature(), signKey);
                                if(isValid){
                                    // 验签通过
                                    UpdateCardIssuerBody issueBody = result.getBody().get(0);

                                    // The raw signData becomes CARD_ISSUING_INFO, which
                                    // generateRidingCode passes to signPayload.
                                    Preferences.put("CARD_ISSUING_INFO", issueBody.getSignData(), context);
                                    // The count is stored as an Integer, while every other value
                                    // here is a String. A non-numeric count makes parseInt throw
                                    // after CARD_ISSUING_INFO has already been written, and the
                                    // listener is then not called.
                                    Preferences.put("PRODUCE_QR_COUNT",Integer.valueOf(Integer.parseInt(issueBody.getSignEffectiveCount())),context);
                                    listener.onSuccess("00000","更新发卡机构签名信息成功","Update sign success!");
                                }else{
                                    // 验签失败
                                    listener.onFail("00006","更新发卡机构签名返回数据验签失败");
                                }
                            }else{
                                listener.onFail(result.getResultCode(),"更新发卡机构签名信息失败");
                            }
                        }else{
                            // Any non-200 status or missing body is reported as 00002.
                            listener.onFail("00002","更新发卡机构签名信息失败");
                        }

                    }
                });
            }catch (IOException e){
                // 网络请求失败
                listener.onFail("00002","更新发卡机构签名信息失败");
            }
        }else{
            // 旧密钥已失效
            listener.onFail("00003","更新签名时，用户级密钥已失效");
        }
    }
}
