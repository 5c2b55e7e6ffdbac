/*
 * Implements the client side of a code platform's protocol. The build* methods assemble a request
 * field map, returned as JSON, plus a signature source string made by hex-encoding each field's
 * bytes in a fixed order. The caller signs that string and passes the map and signature to the
 * matching network method. That method adds the signature, posts the JSON, checks the platform's
 * signature on the first response body entry against the supplied public key, and reports through
 * OnRidingCodeListener. All key material, issuer sign data and user details persist in
 * PreferenceUtil entries shared across methods. The required order is buildUpdateUserKeyData, then
 * generateSM2Keys, then updateSign, after which generateRidingCode reads the stored keys and sign
 * data offline.
 */
package com.belrifen.lib.api;

import android.content.Context;
import android.text.TextUtils;

import com.belrifen.lib.OnRidingCodeListener;
import com.belrifen.lib.crypto.sm.Sm2KeyGenerator;
import com.belrifen.lib.crypto.sm.Sm4Util;
import com.belrifen.lib.model.body.OnlineCodeSingleBody;
import com.belrifen.lib.model.body.OpenTcardBody;
import com.belrifen.lib.model.body.RealNameBody;
import com.belrifen.lib.model.body.RegisterCodeUserBody;
import com.belrifen.lib.model.body.UpdateCardIssuerBody;
import com.belrifen.lib.model.body.UpdateKeyBody;
import com.belrifen.lib.model.info.GCUserInfo;
import com.belrifen.lib.model.info.ResultDataInfo;
import com.belrifen.lib.model.info.ResultRidingCode;
import com.belrifen.lib.model.vo.OnlineCodeSingleVo;
import com.belrifen.lib.model.vo.OpenTcardVo;
import com.belrifen.lib.model.vo.RealNameVo;
import com.belrifen.lib.model.vo.RegisterCodeUserVo;
import com.belrifen.lib.model.vo.UpdateCardIssuerVo;
import com.belrifen.lib.model.vo.UpdateKeyVo;
import com.belrifen.lib.softencryption.CodeEngine;
import com.belrifen.lib.softencryption.BelriFenEncryptor;
import com.belrifen.lib.util.CardHttpUtil;
import com.belrifen.lib.util.ConvertUtil;
import com.belrifen.lib.util.HttpUtil;
import com.belrifen.lib.util.JsonUtil;
import com.belrifen.lib.util.KeyUtil;
import com.belrifen.lib.util.PreferenceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 码平台接口便捷调用方法
 */
public class BelriFenClient {
    /**
     * Application context used for every PreferenceUtil read and write. This client keeps all
     * persisted state in those preference entries rather than in fields, so separate instances
     * built on the same context share keys, sign data and the retry counter.
     */
    private final Context context;
    /**
     * Wraps and unwraps the SM4 user key. encryptDate produces the form stored under
     * USER_PRIVATE_KEY_SM4_KEY, and decryptDate turns that stored form back into the key that
     * KeyUtil and Sm4Util use for the stored SM2 values.
     */
    private BelriFenEncryptor belriFenEncryptor = new BelriFenEncryptor();

    /**
     * Only stores the context. No keys are checked or created here; that happens when a
     * WithKeyInit or WithJudgeFlag builder calls initKeys, or when generateSM2Keys stores keys
     * from the platform.
     */
    public BelriFenClient(Context context) {
        this.context = context;
    }

    /**
     * 检查本地用户密钥，必要时重新生成
     */
    private void initKeys() {
        // Reads the five entries that must all be present for the local key set to count as
        // usable. Each read passes an empty-string default, so an absent entry takes part in the
        // emptiness test below exactly like a blank one.
        String ecc_ck = (String) PreferenceUtil.get("USER_PRIVATE_KEY", "", context);
        String pub_k_x = (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pub_k_y = (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String sm4_ck = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String key_effect_time = (String) PreferenceUtil.get("KEY_EFFECTIVE_TIME", "", context);
        //如果用户密钥信息为空或者在有效期外，重新生成一次
        if (TextUtils.isEmpty(pub_k_x) || TextUtils.isEmpty(pub_k_y) ||
                TextUtils.isEmpty(ecc_ck) || TextUtils.isEmpty(sm4_ck) ||
                !KeyUtil.isKeyEffective(key_effect_time)) {

            // Regeneration rewrites every entry together. A fresh user key protects the new SM2
            // pair, so wrapped values made under an old user key never remain beside the new one.
            String userKey = KeyUtil.generateKey();
            // The generated map is read under privateKey and publicKey. publicKey is split into
            // two 64-character halves below, so it must hold at least 128 characters or substring
            // throws StringIndexOutOfBoundsException.
            Map<String, String> keys = Sm2KeyGenerator.generateKeyPair();
            // 24 * 60 * 60 * 1000 gives 86,400,000 milliseconds, one day; the L suffix makes the
            // multiplication run in long arithmetic.
            long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
            long time = System.currentTimeMillis();
            // The new key set expires one day after now. For example, a clock of 1,700,000,000,000
            // ms gives 1,700,086,400,000, which KeyUtil.isKeyEffective later judges. This reads
            // the clock a second time, so it can be a few milliseconds past time plus one day.
            long periodTime = System.currentTimeMillis() + MILLIS_PER_DAY;

            // The private key is stored only after wrapping with the plain user key.
            // generateRidingCode later unwraps it through KeyUtil.decryptPrivateKey with the same
            // key recovered by decryptDate.
            ecc_ck = KeyUtil.encryptPrivateKey(userKey, keys.get("privateKey"));
            PreferenceUtil.put("USER_PRIVATE_KEY", ecc_ck, context);
            // Characters 0 to 63 of the public key are encrypted and stored as the X entry, and
            // characters 64 to 127 as the Y entry. KeyUtil.decryptPublicKey receives both stored
            // halves together when the key is read back.
            pub_k_x = Sm4Util.encrypt(userKey, keys.get("publicKey").substring(0, 64));
            PreferenceUtil.put("USER_PUBLIC_KEY_X", pub_k_x, context);
            pub_k_y = Sm4Util.encrypt(userKey, keys.get("publicKey").substring(64, 128));
            PreferenceUtil.put("USER_PUBLIC_KEY_Y", pub_k_y, context);
            // The user key itself is stored only in the encryptor's wrapped form. Every reader in
            // this class passes it through decryptDate before using it.
            sm4_ck = belriFenEncryptor.encryptDate(userKey);
            PreferenceUtil.put("USER_PRIVATE_KEY_SM4_KEY", sm4_ck, context);
            // Both timestamps are stored as decimal millisecond strings, so KEY_EFFECTIVE_TIME is
            // read back as a String by the cast at the top of this method.
            PreferenceUtil.put("KEY_RISE_TIME", time + "", context);
            PreferenceUtil.put("KEY_EFFECTIVE_TIME", periodTime + "", context);

            // Empties the generated map once its values are stored in wrapped form; the map is not
            // used again.
            keys.clear();
        }
    }

    /**
     * 构造注册接口待签名数据
     *
     * @param userId  应用端自定义用户标识
     * @param appKey  平台分配给接入方的接入id。必填
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildApplyRegisterData(String userId, String appKey) {
        // One transaction time is taken and reused for both the map and the signature source, so
        // the sent field and the signed text always carry the same value.
        String tranTime = KeyUtil.getTranTime();
        // HashMap keeps no fixed order, so the key order of the JSON carries no meaning. Only the
        // concat order of signData defines the text that gets signed.
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        // Transaction code 01000 appears here and again as the first hex segment of the signature
        // source; both must change together or the platform's check of the signature will not
        // match the sent fields.
        bodyMap.put("transId", "01000");
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("tranTime", tranTime);
        // Each field is turned into bytes with the platform default charset and hex-encoded, then
        // appended in the order transId, userId, appKey, tranTime. For example, "01000"
        // contributes the bytes 0x30 0x31 0x30 0x30 0x30. A null userId or appKey throws
        // NullPointerException at getBytes.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex("01000".getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // Result code 00000 only means the data was built locally; nothing has been sent. The
        // caller signs signBodyData and passes the parsed signParamData map together with that
        // signature to register or registerV2.
        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("申请注册待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;
    }

    /**
     * 构造 获取联机发码（单码）待签名数据
     *
     * @param userId   用户标识，必填
     * @param appKey   平台分配给接入方的接入id。必填
     * @param orgCode  发卡机构标识，必填
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildOnlineCodeSingleData(String userId, String appKey, String orgCode) {
        // Uses one transaction time for both the sent map and the signed text, as every builder
        // here does.
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        // Code 01005 marks the online single-code request; the matching network method is
        // getOnlineQrCode.
        bodyMap.put("transId", "01005");
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("orgCode", orgCode);
        bodyMap.put("tranTime", tranTime);

        // The signed order is transId, userId, appKey, orgCode, tranTime. Moving orgCode to
        // another position would produce different signed text for the same fields.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex("01005".getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orgCode.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // A fixed success result; the method has no failure path apart from exceptions thrown by
        // null arguments at getBytes.
        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("获取联机发码（单码）待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;
    }

    /**
     * 携带用户信息构造注册接口待签名数据
     *
     * @param userId   应用端自定义用户标识
     * @param userType 用户类型
     * @param userInfo 用户信息
     * @param appKey   平台分配给接入方的接入id。
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildRegisterWithUserData(String userId, String userType, String userInfo, String appKey) {
        // Builds the same kind of registration data as buildApplyRegisterData, with userType and
        // userInfo added.
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        // Same transaction code 01000 as buildApplyRegisterData; the two differ only in the extra
        // userType and userInfo fields.
        bodyMap.put("transId", "01000");
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("userType", userType);
        bodyMap.put("userInfo", userInfo);
        bodyMap.put("tranTime", tranTime);

        // userType and userInfo sit between appKey and tranTime in the signature source. All four
        // arguments must be non-null because getBytes is called on each.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex("01000".getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).

                concat(ConvertUtil.bytesToHex(userType.getBytes())).
                concat(ConvertUtil.bytesToHex(userInfo.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // Returns the same success message as buildApplyRegisterData, so the message alone does
        // not show which form was built.
        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("申请注册待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;

    }

    /**
     * 构造 实名接口待签名数据，证件类型固定为"1"
     *
     * @param userId    客户号
     * @param appKey    平台分配给接入方的接入id。必填
     * @param custName  户名（姓名），必填
     * @param custPhone 手机号，必填
     * @param cardNo    银行卡号，必填
     * @param idNo      证件号码，必填
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildRealNameData(String userId, String appKey, String custName, String custPhone, String cardNo, String idNo) {

        // Builds the real-name request that realName sends; the ID type is fixed instead of passed
        // in.
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map

        // Code 01001 is the real-name transaction sent by realName.
        bodyMap.put("transId", "01001");
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("custName", custName);
        bodyMap.put("custPhone", custPhone);
        // The card number parameter is sent under the key bankCardNo, the same name the response
        // body uses.
        bodyMap.put("bankCardNo", cardNo);
        // The ID type is always "1", and the same literal is hex-encoded into the signature source
        // so the sent map and the signed text agree.
        bodyMap.put("idType", "1");
        bodyMap.put("idNumber", idNo);
        bodyMap.put("tranTime", tranTime);
        // Nine segments in the order transId, userId, appKey, custName, custPhone, cardNo, idType,
        // idNo, tranTime.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex("01001".getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(custName.getBytes())).
                concat(ConvertUtil.bytesToHex(custPhone.getBytes())).
                concat(ConvertUtil.bytesToHex(cardNo.getBytes())).
                concat(ConvertUtil.bytesToHex("1".getBytes())).
                concat(ConvertUtil.bytesToHex(idNo.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("获取实名待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;
    }


    /**
     * 更新发卡方新信息接口待签名数据
     *
     * @param userId            客户号。 必填
     * @param appKey            平台分配给接入方的接入id。必填
     * @param orgCode           发卡机构标识，必填
     * @param userAcctCode      个人账号
     * @param isserRefData      发卡方自定义码标识
     * @param payAcctCode       支付账户
     * @param cardMechanismCode 发卡机构（机构代码）
     * @param codePlatformCode  码平台（机构代码）
     * @param flagType          标识类型
     * @param payInfo           支付信息
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildUpdateIssuerData(String userId, String appKey, String orgCode, String userAcctCode, String isserRefData, String payAcctCode,
                                                String cardMechanismCode, String codePlatformCode, String flagType, String payInfo) {

        // This builder never creates keys. It only uses what initKeys or generateSM2Keys stored
        // earlier, so on a device with no key set it ends in result 00005.
        String sm4_pri_key = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        // Unwraps the stored X and Y values with the recovered SM4 key into one public key string.
        String pubk_p = KeyUtil.decryptPublicKey(realSM4Key, (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context),
                (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context));
        ResultDataInfo info;

        // When no usable key material exists, result 00005 is returned and both data fields carry
        // the text "00005" instead of JSON and sign text, so callers must check the result code
        // before parsing signParamData.
        if (TextUtils.isEmpty(realSM4Key) || TextUtils.isEmpty(pubk_p)) {
            info = new ResultDataInfo();
            info.setResultCode("00005");
            info.setResultMsg("生码数据不充分");
            info.setSignParamData("00005");
            info.setSignBodyData("00005");
            return info;
        }
        String keyX = pubk_p.substring(0, pubk_p.length() / 2 + 1);

        // Code 01004 is the issuer update transaction; all three issuer builders send it.
        String transId = "01004";
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("transId", transId);
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("orgCode", orgCode);
        bodyMap.put("publicKey", keyX);
        bodyMap.put("userAcctCode", userAcctCode);
        bodyMap.put("payAcctCode", payAcctCode);
        bodyMap.put("cardMechanismCode", cardMechanismCode);
        bodyMap.put("codePlatformCode", codePlatformCode);
        bodyMap.put("isserRefData", isserRefData);
        bodyMap.put("flagType", flagType);
        bodyMap.put("payInfo", payInfo);
        bodyMap.put("tranTime", tranTime);
        // keyX is appended as is rather than hex-encoded from bytes, unlike every other segment.
        // The signed order follows the map rather than the parameter list, so isserRefData comes
        // after codePlatformCode and before flagType.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex(transId.getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orgCode.getBytes())).
                concat(keyX).
                concat(ConvertUtil.bytesToHex(userAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(payAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(cardMechanismCode.getBytes())).
                concat(ConvertUtil.bytesToHex(codePlatformCode.getBytes())).
                concat(ConvertUtil.bytesToHex(isserRefData.getBytes())).
                concat(ConvertUtil.bytesToHex(flagType.getBytes())).
                concat(ConvertUtil.bytesToHex(payInfo.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // The success result replaces the local variable declared above, which stays unset unless
        // the early 00005 branch ran.
        info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("更新发卡方新信息待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);

        return info;
    }

    /**
     * 先检查本地用户密钥（必要时重新生成），再构造更新发卡方新信息接口待签名数据
     *
     * @param userId            客户号。 必填
     * @param appKey            平台分配给接入方的接入id。必填
     * @param orgCode           发卡机构标识，必填
     * @param pubKey            未使用
     * @param userAcctCode      个人账号
     * @param isserRefData      发卡方自定义码标识
     * @param payAcctCode       支付账户
     * @param cardMechanismCode 发卡机构（机构代码）
     * @param codePlatformCode  码平台（机构代码）
     * @param flagType          标识类型
     * @param payInfo           支付信息
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildUpdateIssuerDataWithKeyInit(String userId, String appKey, String orgCode, String pubKey, String userAcctCode,
                                                           String isserRefData, String payAcctCode, String cardMechanismCode, String codePlatformCode,
                                                           String flagType, String payInfo) {
        // Makes sure a key set exists and is within its validity period before reading it. A
        // failure is only printed, and the emptiness check below then turns missing keys into
        // result 00005.
        try {
            initKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From here on, reading, validation and assembly match buildUpdateIssuerData, but they now
        // see the keys that initKeys may have just written.
        String sm4_pri_key = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        String pubk_p = KeyUtil.decryptPublicKey(realSM4Key, (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context),
                (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context));
        ResultDataInfo info;
        // Same 00005 result as in buildUpdateIssuerData, reached when initKeys failed or left an
        // entry empty.
        if (TextUtils.isEmpty(realSM4Key) || TextUtils.isEmpty(pubk_p)) {
            info = new ResultDataInfo();
            info.setResultCode("00005");
            info.setResultMsg("生码数据不充分");
            info.setSignParamData("00005");
            info.setSignBodyData("00005");
            return info;
        }
        String keyX = pubk_p.substring(0, pubk_p.length() / 2 + 1);

        // Same transaction code 01004 and same field set as buildUpdateIssuerData.
        String transId = "01004";
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("transId", transId);
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("orgCode", orgCode);
        bodyMap.put("publicKey", keyX);
        bodyMap.put("userAcctCode", userAcctCode);
        bodyMap.put("payAcctCode", payAcctCode);
        bodyMap.put("cardMechanismCode", cardMechanismCode);
        bodyMap.put("codePlatformCode", codePlatformCode);
        bodyMap.put("isserRefData", isserRefData);
        bodyMap.put("flagType", flagType);
        bodyMap.put("payInfo", payInfo);
        bodyMap.put("tranTime", tranTime);
        // Signature source identical in order to buildUpdateIssuerData, with keyX again appended
        // without hex encoding.
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex(transId.getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orgCode.getBytes())).
                concat(keyX).
                concat(ConvertUtil.bytesToHex(userAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(payAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(cardMechanismCode.getBytes())).
                concat(ConvertUtil.bytesToHex(codePlatformCode.getBytes())).
                concat(ConvertUtil.bytesToHex(isserRefData.getBytes())).
                concat(ConvertUtil.bytesToHex(flagType.getBytes())).
                concat(ConvertUtil.bytesToHex(payInfo.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // Result layout and message match buildUpdateIssuerData, so callers can treat both
        // builders' output alike.
        info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("更新发卡方新信息待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);

        return info;
    }

    /**
     * 码平台生成乘车码
     * 其中用户级密钥数据，发卡机构签名需要应用端调业务接口更新到本地缓存中。
     * 业务接口详见：
     * {@link com.belrifen.lib.api.BelriFenClient#updateSign} 更新发卡机构签名信息
     * {@link com.belrifen.lib.api.BelriFenClient#generateSM2Keys} 更新用户级密钥数据
     *
     * @return {@link ResultRidingCode}
     */
    public ResultRidingCode generateRidingCode() {
        // The result object is filled by exactly one of the three branches below.
        ResultRidingCode bean = new ResultRidingCode();

        // All key entries are read in wrapped form and unwrapped on each call; nothing is cached
        // in fields between calls.
        String sm4_pri_key = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        String pub_k_x = (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pub_k_y = (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String pri_k = (String) PreferenceUtil.get("USER_PRIVATE_KEY", "", context);

        // Both unwrapped keys are upper-cased before the engine receives them.
        String keyX = KeyUtil.decryptPublicKey(realSM4Key, pub_k_x, pub_k_y).toUpperCase();
        String prik = KeyUtil.decryptPrivateKey(realSM4Key, pri_k).toUpperCase();

        // Issuer sign data stored by updateSign. generateSM2Keys and updateSign each empty this
        // entry before it is refilled.
        String signData = (String) PreferenceUtil.get("CARD_ISSUING_INFO", "", context);

        // Seconds since the epoch; used both to derive the random code and, on success, as the
        // stored QR_RIDING_DATE.
        long genDate = System.currentTimeMillis() / 1000;
        // period and qrTimes are kept as strings and parsed to the ints 16 and 8 for formatLong.
        String period = "16";
        String qrTimes = "8";
        String radomCode = ConvertUtil.formatLong(genDate, Integer.parseInt(period), Integer.parseInt(qrTimes));

        // This method passes code type 800169 to the engine; generateRidingCodeWithReplacement
        // passes 850169 with modified sign data.
        String qrType = "800169";
        // The engine runs before the retry counter is checked, so it is called even on a call that
        // ends in result 99999. Its result is compared with 00016 below and is otherwise treated
        // as the code.
        String resCode = CodeEngine.getInstance().generateCode(qrType, radomCode, signData,
                prik, keyX);

        // QR_RETRY_COUNT holds, as a string, how many more 00016 results are allowed. An empty
        // value is seeded with 3 and read back before use.
        String chances_str = (String) PreferenceUtil.get("QR_RETRY_COUNT", "", context);
        if (TextUtils.isEmpty(chances_str)) {
            PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
            chances_str = (String) PreferenceUtil.get("QR_RETRY_COUNT", "", context);
        }
        int chances = Integer.parseInt(chances_str);
        // Trace from a fresh state: three 00016 results store 2, 1 and 0. The fourth call sees 0
        // and returns 99999 whatever the engine produced, resetting the count to 3. Any success
        // also resets the count to 3.
        if (chances > 0) {
            if ("00016".equals(resCode)) {
                bean.setResultCode("00016");
                bean.setResultMsg("用户级密钥无效");
                bean.setRidingCode("");
                // Decrements from the string read earlier, giving the same number as chances minus
                // one.
                PreferenceUtil.put("QR_RETRY_COUNT", String.valueOf(Integer.parseInt(chances_str) - 1), context);
            } else {
                bean.setResultCode("00000");
                bean.setResultMsg("生码成功！");
                // The returned code is upper-cased, matching the upper-cased keys passed in.
                bean.setRidingCode(resCode.toUpperCase());
                PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
                // Records when the last code was produced, in seconds, stored as a long rather
                // than a string.
                PreferenceUtil.put("QR_RIDING_DATE", genDate, context);
            }
        } else {
            // Returned once the allowed 00016 results are used up; the counter is reset here, so
            // the next call can try again.
            bean.setResultCode("99999");
            bean.setResultMsg("其他");
            bean.setRidingCode("");
            PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
        }

        return bean;
    }

    /**
     * 码平台生成乘车码(替换签名数据中的一段)
     * 其中用户级密钥数据，发卡机构签名需要应用端调业务接口更新到本地缓存中。
     * 业务接口详见：
     * {@link com.belrifen.lib.api.BelriFenClient#updateSign} 更新发卡机构签名信息
     * {@link com.belrifen.lib.api.BelriFenClient#generateSM2Keys} 更新用户级密钥数据
     *
     * @param repealCode 替换签名数据第390至454位的内容
     * @return {@link ResultRidingCode}
     */
    public ResultRidingCode generateRidingCodeWithReplacement(String repealCode) {
        //初始化
        ResultRidingCode bean = new ResultRidingCode();

        //0.键值数据准备
        String sm4_pri_key = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        // Key reading and unwrapping are the same as in generateRidingCode.
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        String pub_k_x = (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context);
        String pub_k_y = (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context);
        String pri_k = (String) PreferenceUtil.get("USER_PRIVATE_KEY", "", context);

        String keyX = KeyUtil.decryptPublicKey(realSM4Key, pub_k_x, pub_k_y).toUpperCase();
        String prik = KeyUtil.decryptPrivateKey(realSM4Key, pri_k).toUpperCase();

        //码平台头证书数据
        String signData = (String) PreferenceUtil.get("CARD_ISSUING_INFO", "", context);
        //替换入参
        assert signData != null;
        // StringBuilder.replace swaps the characters at indexes 390 to 453 for repealCode, which
        // may differ in length. With 500-character sign data and a 64-character repealCode the
        // result stays 500 characters. Sign data shorter than 390 characters makes replace throw
        // StringIndexOutOfBoundsException; with a length from 390 to 453 the whole tail from 390
        // is replaced.
        signData = new StringBuilder(signData).replace(390, 454, repealCode).toString();

        // Time and random code are derived as in generateRidingCode, from seconds with the values
        // 16 and 8.
        long genDate = System.currentTimeMillis() / 1000;
        String period = "16";
        String qrTimes = "8";
        String radomCode = ConvertUtil.formatLong(genDate, Integer.parseInt(period), Integer.parseInt(qrTimes));

        // Code type 850169 goes with the modified sign data; the other inputs match
        // generateRidingCode.
        String qrType = "850169";
        String resCode = CodeEngine.getInstance().generateCode(qrType, radomCode, signData,
                prik, keyX);

        // Uses the same preference entry as generateRidingCode, so 00016 results from either
        // method count against one shared budget of 3.
        String chances_str = (String) PreferenceUtil.get("QR_RETRY_COUNT", "", context);
        if (TextUtils.isEmpty(chances_str)) {
            PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
            chances_str = (String) PreferenceUtil.get("QR_RETRY_COUNT", "", context);
        }
        int chances = Integer.parseInt(chances_str);
        // Same three-way outcome as generateRidingCode: 00016 decrements, any other result
        // succeeds and resets, and a count of 0 returns 99999 and resets.
        if (chances > 0) {
            if ("00016".equals(resCode)) {
                bean.setResultCode("00016");
                bean.setResultMsg("用户级密钥无效");
                bean.setRidingCode("");
                PreferenceUtil.put("QR_RETRY_COUNT", String.valueOf(Integer.parseInt(chances_str) - 1), context);
            } else {
                bean.setResultCode("00000");
                bean.setResultMsg("生码成功！");
                bean.setRidingCode(resCode.toUpperCase());
                PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
                PreferenceUtil.put("QR_RIDING_DATE", genDate, context);
            }
        } else {
            bean.setResultCode("99999");
            bean.setResultMsg("其他");
            bean.setRidingCode("");
            PreferenceUtil.put("QR_RETRY_COUNT", "3", context);
        }

        return bean;
    }


    /**
     * app注册
     *
     * @param bodyMap  请求参数Map
     * @param signData 请求签名
     * @param pub_k    验签公钥
     * @param listener 提供成功和失败的回调
     */
    public void register(Map<String, String> bodyMap, String signData,
                         String pub_k, final OnRidingCodeListener listener) {

        // Copies the caller's map so that adding the signature leaves it unchanged; a null bodyMap
        // makes putAll throw.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        // The signature travels as one more JSON field next to the signed fields.
        mapReq.put("signature", signData);

        // Relative path resolved by HttpUtil; every outcome reaches the listener through this
        // Callback.
        HttpUtil.post("sdk/cust/register", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures map to 00002, the same code used for a bad HTTP status
                        // or an unparsable body, so 00002 alone does not tell these cases apart.
                        listener.onFail("00002", "网络连接异常/请求服务失败");

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only HTTP 200 with a body is parsed; the body is read once with
                        // string().
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //注册响应报文
                            RegisterCodeUserVo qrCodeVo = JsonUtil.fromJson(str, RegisterCodeUserVo.class);
                            // A body that does not parse into the response type is reported as
                            // 00002.
                            if (qrCodeVo == null) {
                                listener.onFail("00002", "注册失败");
                                return;
                            }
                            // Success requires result code 00000 and at least one body entry. Only
                            // entry 0 is used, and a platform error code is passed on to the
                            // listener as is.
                            if ("00000".equals(qrCodeVo.getResultCode()) && qrCodeVo.getBody() != null && qrCodeVo.getBody().size() > 0) {
                                RegisterCodeUserBody registerCodeUserBody = qrCodeVo.getBody().get(0);
                                // Rebuilds the platform's signed text from the response fields in
                                // the order transId, appKey, codeUserId, custName, custPhone,
                                // bankCardNo, idType, idNumber, state, serverTime, each
                                // hex-encoded from its bytes.
                                String signData = ConvertUtil.bytesToHex(registerCodeUserBody.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getAppKey().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCodeUserId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustName().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustPhone().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getBankCardNo().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdType().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdNumber().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getState().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getServerTime().getBytes());
                                // Checks the platform signature with pub_k. Nothing is stored
                                // unless it passes, so a rejected response leaves the earlier
                                // preferences as they were.
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        registerCodeUserBody.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "注册返回数据验签失败");
                                } else {
                                    GCUserInfo userInfo = new GCUserInfo();
                                    // Persists the registered identity and real-name fields for
                                    // later reads; realName and queryRealName overwrite the same
                                    // entries.
                                    PreferenceUtil.put("CODE_USER_ID", registerCodeUserBody.getCodeUserId(), context);
                                    PreferenceUtil.put("REAL_CUST_NAME", registerCodeUserBody.getCustName(), context);
                                    PreferenceUtil.put("REAL_CUST_PHONE", registerCodeUserBody.getCustPhone(), context);
                                    PreferenceUtil.put("REAL_BANK_CARD_NO", registerCodeUserBody.getBankCardNo(), context);
                                    PreferenceUtil.put("REAL_ID_TYPE", registerCodeUserBody.getIdType(), context);
                                    PreferenceUtil.put("REAL_ID_NUMBER", registerCodeUserBody.getIdNumber(), context);
                                    PreferenceUtil.put("REAL_NAME_STATE", registerCodeUserBody.getState(), context);

                                    userInfo.setCodeUserId(registerCodeUserBody.getCodeUserId());
                                    userInfo.setCustName(registerCodeUserBody.getCustName());
                                    userInfo.setCustPhone(registerCodeUserBody.getCustPhone());
                                    userInfo.setBankCardNo(registerCodeUserBody.getBankCardNo());
                                    userInfo.setIdType(registerCodeUserBody.getIdType());
                                    userInfo.setIdNumber(registerCodeUserBody.getIdNumber());
                                    userInfo.setState(registerCodeUserBody.getState());

                                    // The user info object carries the same seven values that were
                                    // just stored.
                                    listener.onSuccess("00000", "注册成功", userInfo);
                                }
                            } else {
                                listener.onFail(qrCodeVo.getResultCode(), "注册失败");
                            }
                        } else {
                            listener.onFail("00002", "注册失败");
                        }
                    }
                }
        );
    }

    /**
     * Builds the query request for transaction 01007, which queryRealName sends. Fields and
     * signature order are transId, userId, appKey, tranTime, with one shared transaction time.
     */
    public ResultDataInfo buildQueryRealNameData(String userId, String appKey) {
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("transId", "01007");
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("tranTime", tranTime);
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex("01007".getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("获取实名信息待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;
    }

    /**
     * 构造 申请开通交通卡待签名数据
     *
     * @param userId    用户标识
     * @param appKey    平台分配给接入方的接入id。必填
     * @param orderNo   以 orgCode 上送
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildOpenTcardData(String userId, String appKey, String orderNo) {
        // Unlike the other builders, neither the map nor the signature source contains a transId.
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        // The order number is sent and signed in the orgCode slot.
        bodyMap.put("orgCode", orderNo);
        bodyMap.put("tranTime", tranTime);
        // Signed order is userId, appKey, order number, tranTime, each hex-encoded from bytes.
        String signData = "".
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orderNo.getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("申请开通交通卡待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;
    }

    /**
     * Starts a user key rotation: it makes a new SM4 user key, keeps its wrapped form in
     * USER_PRIVATE_KEY_SM4_KEY_CACHE, and returns data for transaction 01003. generateSM2Keys
     * adopts the cached key only after a verified response.
     */
    public ResultDataInfo buildUpdateUserKeyData(String userId, String appKey, String orgCode, String specifyKey) {
        String transId = "01003";
        String tranTime = KeyUtil.getTranTime();
        String userKey = KeyUtil.generateKey();
        // Each call overwrites the cache entry, so only the key from the latest call is adopted by
        // generateSM2Keys.
        String sm4_pri_key = belriFenEncryptor.encryptDate(userKey);
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        // 新密钥先放入缓存，更新密钥成功后才生效
        PreferenceUtil.put("USER_PRIVATE_KEY_SM4_KEY_CACHE", sm4_pri_key, context);

        // The plain user key is sent encrypted under specifyKey as protectKey, and that ciphertext
        // is appended to the signature source as is, without hex encoding.
        String encryptSM4Key = CodeEngine.getInstance().encryptWithKey(specifyKey, userKey);
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("transId", transId);
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("orgCode", orgCode);
        bodyMap.put("protectKey", encryptSM4Key);
        bodyMap.put("tranTime", tranTime);
        // Signed order is transId, userId, appKey, orgCode, protectKey, tranTime.
        String signData = "".
                concat(ConvertUtil.bytesToHex(transId.getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orgCode.getBytes())).
                concat(encryptSM4Key).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        ResultDataInfo info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("更新用户密钥待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);
        return info;

    }

    /**
     * 先检查本地用户密钥（必要时重新生成），再构造带 judgeFlag 的更新发卡方新信息接口待签名数据
     *
     * @param userId            客户号。 必填
     * @param appKey            平台分配给接入方的接入id。必填
     * @param orgCode           发卡机构标识，必填
     * @param pubKey            未使用
     * @param userAcctCode      个人账号
     * @param isserRefData      发卡方自定义码标识
     * @param payAcctCode       支付账户
     * @param cardMechanismCode 发卡机构（机构代码）
     * @param codePlatformCode  码平台（机构代码）
     * @param flagType          标识类型
     * @param payInfo           支付信息
     * @return ResultDataInfo 返回结果为json格式
     */
    public ResultDataInfo buildUpdateIssuerDataWithJudgeFlag(String userId, String appKey, String orgCode, String pubKey, String userAcctCode, String isserRefData,
                                                             String payAcctCode, String cardMechanismCode, String codePlatformCode, String flagType, String payInfo) {
        // Same key check as buildUpdateIssuerDataWithKeyInit; a failure is only printed, and
        // missing keys then end in result 00005.
        try {
            initKeys();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sm4_pri_key = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String realSM4Key = belriFenEncryptor.decryptDate(sm4_pri_key);
        String pubk_p = KeyUtil.decryptPublicKey(realSM4Key, (String) PreferenceUtil.get("USER_PUBLIC_KEY_X", "", context),
                (String) PreferenceUtil.get("USER_PUBLIC_KEY_Y", "", context));
        ResultDataInfo info;
        // Same 00005 result as the other issuer builders when key material is missing.
        if (TextUtils.isEmpty(realSM4Key) || TextUtils.isEmpty(pubk_p)) {
            info = new ResultDataInfo();
            info.setResultCode("00005");
            info.setResultMsg("生码数据不充分");
            info.setSignParamData("00005");
            info.setSignBodyData("00005");
            return info;
        }
        String keyX = pubk_p.substring(0, pubk_p.length() / 2 + 1);

        // Same transaction code 01004 as the other two issuer builders.
        String transId = "01004";
        String tranTime = KeyUtil.getTranTime();
        Map<String, String> bodyMap = new HashMap<>(); //java.util.Map
        bodyMap.put("transId", transId);
        bodyMap.put("userId", userId);
        bodyMap.put("appKey", appKey);
        bodyMap.put("orgCode", orgCode);
        bodyMap.put("publicKey", keyX);
        bodyMap.put("userAcctCode", userAcctCode);
        bodyMap.put("payAcctCode", payAcctCode);
        bodyMap.put("cardMechanismCode", cardMechanismCode);
        bodyMap.put("codePlatformCode", codePlatformCode);
        bodyMap.put("isserRefData", isserRefData);
        bodyMap.put("flagType", flagType);
        bodyMap.put("payInfo", payInfo);
        // judgeFlag is always "0". It is signed as the hex of "0" between payInfo and tranTime,
        // the only difference from the other two issuer builders.
        bodyMap.put("judgeFlag", "0");
        bodyMap.put("tranTime", tranTime);
        String signData = "". //签名原文
                concat(ConvertUtil.bytesToHex(transId.getBytes())).
                concat(ConvertUtil.bytesToHex(userId.getBytes())).
                concat(ConvertUtil.bytesToHex(appKey.getBytes())).
                concat(ConvertUtil.bytesToHex(orgCode.getBytes())).
                concat(keyX).
                concat(ConvertUtil.bytesToHex(userAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(payAcctCode.getBytes())).
                concat(ConvertUtil.bytesToHex(cardMechanismCode.getBytes())).
                concat(ConvertUtil.bytesToHex(codePlatformCode.getBytes())).
                concat(ConvertUtil.bytesToHex(isserRefData.getBytes())).
                concat(ConvertUtil.bytesToHex(flagType.getBytes())).
                concat(ConvertUtil.bytesToHex(payInfo.getBytes())).
                concat(ConvertUtil.bytesToHex("0".getBytes())).
                concat(ConvertUtil.bytesToHex(tranTime.getBytes()));

        // Result layout and message match the other issuer builders.
        info = new ResultDataInfo();
        info.setResultCode("00000");
        info.setResultMsg("更新发卡方新信息待签名数据成功！");
        info.setSignParamData(JsonUtil.toJson(bodyMap));
        info.setSignBodyData(signData);

        return info;
    }

    /***
     * 新版注册
     * @param bodyMap：请求参数Map
     * @param signData：请求签名
     */
    public void registerV2(Map<String, String> bodyMap, String signData,
                           String pub_k, final OnRidingCodeListener listener) {
        // Same flow as register, posted to the v2 path; response handling, verification order and
        // stored entries match.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);
        HttpUtil.post("sdk/cust/v2/register", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-200 or bodiless responses end in 00002 with the registration failure
                        // message.
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //注册响应报文
                            RegisterCodeUserVo qrCodeVo = JsonUtil.fromJson(str, RegisterCodeUserVo.class);
                            if (qrCodeVo == null) {
                                listener.onFail("00002", "注册失败");
                                return;
                            }
                            if ("00000".equals(qrCodeVo.getResultCode()) && qrCodeVo.getBody() != null && qrCodeVo.getBody().size() > 0) {
                                RegisterCodeUserBody registerCodeUserBody = qrCodeVo.getBody().get(0);
                                // Signed text layout identical to register: ten hex-encoded fields
                                // ending with serverTime.
                                String signData = ConvertUtil.bytesToHex(registerCodeUserBody.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getAppKey().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCodeUserId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustName().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustPhone().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getBankCardNo().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdType().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdNumber().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getState().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getServerTime().getBytes());
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        registerCodeUserBody.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "注册返回数据验签失败");
                                } else {
                                    GCUserInfo userInfo = new GCUserInfo();
                                    // Stores CODE_USER_ID and the six real-name entries, exactly
                                    // as register does.
                                    PreferenceUtil.put("CODE_USER_ID", registerCodeUserBody.getCodeUserId(), context);
                                    PreferenceUtil.put("REAL_CUST_NAME", registerCodeUserBody.getCustName(), context);
                                    PreferenceUtil.put("REAL_CUST_PHONE", registerCodeUserBody.getCustPhone(), context);
                                    PreferenceUtil.put("REAL_BANK_CARD_NO", registerCodeUserBody.getBankCardNo(), context);
                                    PreferenceUtil.put("REAL_ID_TYPE", registerCodeUserBody.getIdType(), context);
                                    PreferenceUtil.put("REAL_ID_NUMBER", registerCodeUserBody.getIdNumber(), context);
                                    PreferenceUtil.put("REAL_NAME_STATE", registerCodeUserBody.getState(), context);

                                    userInfo.setCodeUserId(registerCodeUserBody.getCodeUserId());
                                    userInfo.setCustName(registerCodeUserBody.getCustName());
                                    userInfo.setCustPhone(registerCodeUserBody.getCustPhone());
                                    userInfo.setBankCardNo(registerCodeUserBody.getBankCardNo());
                                    userInfo.setIdType(registerCodeUserBody.getIdType());
                                    userInfo.setIdNumber(registerCodeUserBody.getIdNumber());
                                    userInfo.setState(registerCodeUserBody.getState());

                                    listener.onSuccess("00000", "注册成功", userInfo);
                                }
                            } else {
                                listener.onFail(qrCodeVo.getResultCode(), "注册失败");
                            }
                        } else {
                            listener.onFail("00002", "注册失败");
                        }
                    }
                }
        );
    }

    /***
     * 实名
     * @param bodyMap：请求参数Map
     * @param signData：请求签名
     */
    public void realName(Map<String, String> bodyMap, String signData,
                           String pub_k, final OnRidingCodeListener listener) {
        // Same request pattern as register, posted to the real-name path.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);
        HttpUtil.post("sdk/cust/realName", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //实名响应报文
                            RealNameVo qrCodeVo = JsonUtil.fromJson(str, RealNameVo.class);
                            if (qrCodeVo == null) {
                                listener.onFail("00002", "实名失败");
                                return;
                            }
                            if ("00000".equals(qrCodeVo.getResultCode()) && qrCodeVo.getBody() != null && qrCodeVo.getBody().size() > 0) {
                                RealNameBody registerCodeUserBody = qrCodeVo.getBody().get(0);
                                // The real-name response is signed over the same ten fields, in
                                // the same order, as a registration response.
                                String signData = ConvertUtil.bytesToHex(registerCodeUserBody.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getAppKey().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCodeUserId().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustName().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getCustPhone().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getBankCardNo().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdType().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getIdNumber().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getState().getBytes()) +
                                        ConvertUtil.bytesToHex(registerCodeUserBody.getServerTime().getBytes());
                                // Verification uses the caller's pub_k, so the key must match
                                // whichever platform key signed this response type.
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        registerCodeUserBody.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "实名返回数据验签失败");
                                } else {
                                    GCUserInfo userInfo = new GCUserInfo();
                                    // Unlike register, this branch does not write CODE_USER_ID;
                                    // only the name, contact, card, ID and state entries are
                                    // updated.
                                    PreferenceUtil.put("REAL_CUST_NAME", registerCodeUserBody.getCustName(), context);
                                    PreferenceUtil.put("REAL_CUST_PHONE", registerCodeUserBody.getCustPhone(), context);
                                    PreferenceUtil.put("REAL_BANK_CARD_NO", registerCodeUserBody.getBankCardNo(), context);
                                    PreferenceUtil.put("REAL_ID_TYPE", registerCodeUserBody.getIdType(), context);
                                    PreferenceUtil.put("REAL_ID_NUMBER", registerCodeUserBody.getIdNumber(), context);
                                    PreferenceUtil.put("REAL_NAME_STATE", registerCodeUserBody.getState(), context);

                                    userInfo.setCodeUserId(registerCodeUserBody.getCodeUserId());
                                    userInfo.setCustName(registerCodeUserBody.getCustName());
                                    userInfo.setCustPhone(registerCodeUserBody.getCustPhone());
                                    userInfo.setBankCardNo(registerCodeUserBody.getBankCardNo());
                                    userInfo.setIdType(registerCodeUserBody.getIdType());
                                    userInfo.setIdNumber(registerCodeUserBody.getIdNumber());
                                    userInfo.setState(registerCodeUserBody.getState());

                                    // The returned user info still carries codeUserId from the
                                    // response even though it is not stored.
                                    listener.onSuccess("00000", "实名成功", userInfo);
                                }
                            } else {
                                listener.onFail(qrCodeVo.getResultCode(), "实名失败");
                            }
                        } else {
                            listener.onFail("00002", "实名失败");
                        }
                    }
                }
        );
    }

    /**
     * 分配User级密钥数据
     *
     * @param bodyMap     请求参数Map
     * @param signData    请求签名
     * @param pub_k       验签公钥
     * @param listener    提供成功和失败的回调
     */
    public void generateSM2Keys(Map<String, String> bodyMap,
                                String signData, String pub_k, final OnRidingCodeListener listener) {
        // Same request pattern as the other network methods, posted to the SM2 key path; the map
        // normally comes from buildUpdateUserKeyData.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);

        HttpUtil.post("sdk/security/genSM2Key", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            UpdateKeyVo updateKeyVo = JsonUtil.fromJson(str, UpdateKeyVo.class);
                            if (updateKeyVo == null) {
                                listener.onFail("00002", "更新密钥失败");
                                return;
                            }
                            if ("00000".equals(updateKeyVo.getResultCode()) && updateKeyVo.getBody() != null && updateKeyVo.getBody().size() > 0) {
                                UpdateKeyBody updateKeyBody = updateKeyVo.getBody().get(0);
                                // PublicKeyX, PublicKeyY and PrivateKey are appended as received,
                                // without hex encoding, while the other fields are hex-encoded
                                // from bytes. Effective time comes before create time in this
                                // order.
                                String signData = ConvertUtil.bytesToHex(updateKeyBody.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(updateKeyBody.getAppKey().getBytes()) +
                                        updateKeyBody.getPublicKeyX() +
                                        updateKeyBody.getPublicKeyY() +
                                        updateKeyBody.getPrivateKey() +
                                        ConvertUtil.bytesToHex(updateKeyBody.getKeyEffectiveTime().getBytes()) +
                                        ConvertUtil.bytesToHex(updateKeyBody.getKeyCreateTime().getBytes()) +
                                        ConvertUtil.bytesToHex(updateKeyBody.getServerTime().getBytes());
                                // Verification happens before any preference is touched, so a
                                // rejected response leaves the current key set usable.
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        updateKeyBody.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "更新密钥返回数据验签失败");
                                } else {
                                    // The SM4 key prepared by buildUpdateUserKeyData is taken from
                                    // its cache entry only now, after verification. If that
                                    // builder was not called, the empty default is what gets
                                    // stored as the SM4 key.
                                    String sm4_pri_cache = (String) PreferenceUtil.get("USER_PRIVATE_KEY_SM4_KEY_CACHE", "", context);
                                    // All key entries and the issuer sign data are blanked first
                                    // and then refilled below. CARD_ISSUING_INFO stays empty, so
                                    // updateSign must run again before codes have sign data.
                                    PreferenceUtil.put("USER_PUBLIC_KEY_X", "", context);
                                    PreferenceUtil.put("USER_PUBLIC_KEY_Y", "", context);
                                    PreferenceUtil.put("USER_PRIVATE_KEY", "", context);
                                    PreferenceUtil.put("USER_PRIVATE_KEY_SM4_KEY", "", context);
                                    PreferenceUtil.put("KEY_EFFECTIVE_TIME", "", context);
                                    PreferenceUtil.put("KEY_RISE_TIME", "", context);
                                    PreferenceUtil.put("CARD_ISSUING_INFO", "", context);
                                    // Key values are stored exactly as the platform sent them.
                                    // generateRidingCode passes them to KeyUtil with the SM4 key
                                    // in the same way as values written by initKeys.
                                    String pub_k_x = updateKeyVo.getBody().get(0).getPublicKeyX();
                                    String pub_k_y = updateKeyVo.getBody().get(0).getPublicKeyY();
                                    String pri_key = updateKeyVo.getBody().get(0).getPrivateKey();
                                    String creat_time = updateKeyVo.getBody().get(0).getKeyCreateTime();
                                    String effec_time = updateKeyVo.getBody().get(0).getKeyEffectiveTime();
                                    PreferenceUtil.put("USER_PUBLIC_KEY_X", pub_k_x, context);
                                    PreferenceUtil.put("USER_PUBLIC_KEY_Y", pub_k_y, context);
                                    PreferenceUtil.put("USER_PRIVATE_KEY", pri_key, context);
                                    PreferenceUtil.put("USER_PRIVATE_KEY_SM4_KEY", sm4_pri_cache, context);
                                    // Create and effective times come from the platform; initKeys
                                    // and updateSign judge KEY_EFFECTIVE_TIME with
                                    // KeyUtil.isKeyEffective.
                                    PreferenceUtil.put("KEY_RISE_TIME", creat_time, context);
                                    PreferenceUtil.put("KEY_EFFECTIVE_TIME", effec_time, context);
                                    // The success payload is a fixed string rather than the key
                                    // data, which is only kept in preferences.
                                    listener.onSuccess("00000", "更新密钥成功", "Update key success!");
                                }
                            } else {
                                listener.onFail(updateKeyVo.getResultCode(), "更新密钥失败");
                            }
                        } else {
                            listener.onFail("00002", "更新密钥失败");
                        }
                    }
                }
        );
    }

    /**
     * 更新发卡机构签名信息
     *
     * @param bodyMap   请求参数Map
     * @param signData  请求签名
     * @param pub_k     验签公钥
     * @param listener  提供成功和失败的回调
     */
    public void updateSign(Map<String, String> bodyMap,
                           String signData, String pub_k, final OnRidingCodeListener listener) {
        // The request is sent only while the stored key expiry is still effective; otherwise 00003
        // is reported at once on the calling thread, with no network call.
        String now = (String) PreferenceUtil.get("KEY_EFFECTIVE_TIME", "", context);
        boolean validate = KeyUtil.isKeyEffective(now);
        if (validate) {
            // Existing sign data is cleared before sending. From this point generateRidingCode has
            // no sign data until a verified response arrives, and a failed request leaves the
            // entry empty.
            PreferenceUtil.put("CARD_ISSUING_INFO", "", context);
            Map<String, String> mapReq = new HashMap<>();
            mapReq.putAll(bodyMap);
            mapReq.put("signature", signData);

            HttpUtil.post("sdk/security/sign", JsonUtil.toJson(mapReq),
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.onFail("00002", "网络连接异常/请求服务失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.code() == 200 && response.body() != null) {
                                String str = response.body().string();
                                UpdateCardIssuerVo updateCardIssuerVo = JsonUtil.fromJson(str, UpdateCardIssuerVo.class);
                                if (updateCardIssuerVo == null) {
                                    listener.onFail("00002", "更新发卡机构签名信息失败");
                                    return;
                                }
                                if ("00000".equals(updateCardIssuerVo.getResultCode()) && updateCardIssuerVo.getBody() != null && updateCardIssuerVo.getBody().size() > 0) {
                                    UpdateCardIssuerBody updateCardIssuerBody = updateCardIssuerVo.getBody().get(0);
                                    // The signed text is transId and appKey hex-encoded, then
                                    // SignData as received, then effective count and server time
                                    // hex-encoded.
                                    String signData = ConvertUtil.bytesToHex(updateCardIssuerBody.getTransId().getBytes()) +
                                            ConvertUtil.bytesToHex(updateCardIssuerBody.getAppKey().getBytes()) +
                                            updateCardIssuerBody.getSignData() +
                                            ConvertUtil.bytesToHex(updateCardIssuerBody.getSignEffectiveCount().getBytes()) +
                                            ConvertUtil.bytesToHex(updateCardIssuerBody.getServerTime().getBytes());
                                    boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                            updateCardIssuerBody.getSignature(), pub_k);
                                    if (!signatureValidityResult) {
                                        listener.onFail("00006", "更新发卡机构签名返回数据验签失败");
                                    } else {
                                        // The stored sign data is what both code generators read,
                                        // and the one with replacement later swaps characters 390
                                        // to 453 of it.
                                        String signDataInfo = updateCardIssuerVo.getBody().get(0).getSignData();
                                        PreferenceUtil.put("CARD_ISSUING_INFO", signDataInfo, context);
                                        // The effective count arrives as text and is stored as an
                                        // int under PRODUCE_QR_COUNT; a non-numeric value makes
                                        // parseInt throw.
                                        PreferenceUtil.put("PRODUCE_QR_COUNT", Integer.parseInt(updateCardIssuerBody.getSignEffectiveCount()), context);
                                        listener.onSuccess("00000", "更新发卡机构签名信息成功", "Update sign success!");
                                    }
                                } else {
                                    listener.onFail(updateCardIssuerVo.getResultCode(), "更新发卡机构签名信息失败");
                                }
                            } else {
                                listener.onFail("00002", "更新发卡机构签名信息失败");
                            }
                        }
                    }
            );
        } else {
            // Reached when the key set has expired or was never stored; the existing sign data is
            // left untouched in this case.
            listener.onFail("00003", "更新签名时，用户级密钥已失效");
        }
    }

    /**
     * 查询实名信息
     *
     * @param bodyMap  请求参数Map
     * @param signData 请求签名
     */
    public void queryRealName(Map<String, String> bodyMap, String signData,
                           String pub_k, final OnRidingCodeListener listener) {
        // Same request pattern as the other network methods, posted to the real-name query path;
        // the map normally comes from buildQueryRealNameData.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);

        HttpUtil.post("sdk/cust/queryRealName", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //查询实名响应报文
                            RealNameVo qrCodeVo = JsonUtil.fromJson(str, RealNameVo.class);
                            if (qrCodeVo == null) {
                                listener.onFail("00002", "查询实名信息失败");
                                return;
                            }
                            if ("00000".equals(qrCodeVo.getResultCode()) && qrCodeVo.getBody() != null && qrCodeVo.getBody().size() > 0) {
                                RealNameBody queryRealNameBody = qrCodeVo.getBody().get(0);
                                // Compared with the registration signature, userAcctCode is
                                // inserted after codeUserId; it is covered by the signature but is
                                // not stored or returned.
                                String signData = ConvertUtil.bytesToHex(queryRealNameBody.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getAppKey().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getCodeUserId().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getUserAcctCode().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getCustName().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getCustPhone().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getBankCardNo().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getIdType().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getIdNumber().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getState().getBytes()) +
                                        ConvertUtil.bytesToHex(queryRealNameBody.getServerTime().getBytes());
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        queryRealNameBody.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "查询实名信息返回数据验签失败");
                                } else {
                                    // Writes CODE_USER_ID as well as the real-name entries, as
                                    // register does and realName does not.
                                    PreferenceUtil.put("CODE_USER_ID", queryRealNameBody.getCodeUserId(), context);
                                    PreferenceUtil.put("REAL_NAME_STATE", queryRealNameBody.getState(), context);
                                    PreferenceUtil.put("REAL_CUST_NAME", queryRealNameBody.getCustName(), context);
                                    PreferenceUtil.put("REAL_CUST_PHONE", queryRealNameBody.getCustPhone(), context);
                                    PreferenceUtil.put("REAL_BANK_CARD_NO", queryRealNameBody.getBankCardNo(), context);
                                    PreferenceUtil.put("REAL_ID_TYPE", queryRealNameBody.getIdType(), context);
                                    PreferenceUtil.put("REAL_ID_NUMBER", queryRealNameBody.getIdNumber(), context);

                                    GCUserInfo userInfo = new GCUserInfo();
                                    userInfo.setCodeUserId(queryRealNameBody.getCodeUserId());
                                    userInfo.setCustName(queryRealNameBody.getCustName());
                                    userInfo.setCustPhone(queryRealNameBody.getCustPhone());
                                    userInfo.setBankCardNo(queryRealNameBody.getBankCardNo());
                                    userInfo.setIdType(queryRealNameBody.getIdType());
                                    userInfo.setIdNumber(queryRealNameBody.getIdNumber());
                                    userInfo.setState(queryRealNameBody.getState());

                                    // The returned user info mirrors the stored entries.
                                    listener.onSuccess("00000", "查询实名信息成功", userInfo);
                                }
                            } else {
                                listener.onFail(qrCodeVo.getResultCode(), "查询实名信息失败");
                            }
                        } else {
                            listener.onFail("00002", "查询实名信息失败");
                        }
                    }
                }
        );
    }

    /**
     * 获取联机发码（单码）
     *
     * @param bodyMap  请求参数Map
     * @param signData 请求签名
     */
    public void getOnlineQrCode(Map<String, String> bodyMap, String signData,
                      String pub_k, final OnRidingCodeListener listener) {
        // Same request pattern, posted to the online QR path; the map normally comes from
        // buildOnlineCodeSingleData.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);

        HttpUtil.post("sdk/online/qr", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //联机单码响应报文
                            OnlineCodeSingleVo onlineQrCodeVo = JsonUtil.fromJson(str, OnlineCodeSingleVo.class);
                            if (onlineQrCodeVo == null) {
                                listener.onFail("00002", "获取联机发码（单码）失败");
                                return;
                            }
                            if ("00000".equals(onlineQrCodeVo.getResultCode()) && onlineQrCodeVo.getBody() != null && onlineQrCodeVo.getBody().size() > 0) {
                                OnlineCodeSingleBody onlineCodeSingle = onlineQrCodeVo.getBody().get(0);
                                // The QR code is appended unencoded between appKey and serverTime;
                                // the other three fields are hex-encoded from bytes.
                                String signData = ConvertUtil.bytesToHex(onlineCodeSingle.getTransId().getBytes()) +
                                        ConvertUtil.bytesToHex(onlineCodeSingle.getAppKey().getBytes()) +
                                        onlineCodeSingle.getQrCode() +
                                        ConvertUtil.bytesToHex(onlineCodeSingle.getServerTime().getBytes());
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        onlineCodeSingle.getSignature(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "获取联机发码（单码）返回数据验签失败");
                                } else {
                                    // Only the code string is passed on; nothing is stored, unlike
                                    // the offline generation path.
                                    listener.onSuccess("00000", "获取联机发码（单码）成功", onlineCodeSingle.getQrCode());
                                }
                            } else {
                                listener.onFail(onlineQrCodeVo.getResultCode(), "获取联机发码（单码）失败");
                            }
                        } else {
                            listener.onFail("00002", "获取联机发码（单码）失败");
                        }
                    }
                }
        );
    }

    /**
     * 开通交通卡接口
     *
     * @param bodyMap  请求参数Map
     * @param signData 请求签名
     */
    public void openTransitCard(Map<String, String> bodyMap, String signData,
                                    String pub_k, final OnRidingCodeListener listener) {
        // Same request pattern; the map normally comes from buildOpenTcardData.
        Map<String, String> mapReq = new HashMap<>();
        mapReq.putAll(bodyMap);
        mapReq.put("signature", signData);

        // Sent through CardHttpUtil rather than HttpUtil, unlike every other network method here.
        CardHttpUtil.post("card/openCard", JsonUtil.toJson(mapReq),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.onFail("00002", "网络连接异常/请求服务失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200 && response.body() != null) {
                            String str = response.body().string();
                            //开卡响应报文
                            OpenTcardVo qrCodeVo = JsonUtil.fromJson(str, OpenTcardVo.class);
                            if (qrCodeVo == null) {
                                listener.onFail("00002", "开通交通卡失败");
                                return;
                            }
                            if ("00000".equals(qrCodeVo.getResultCode()) && qrCodeVo.getBody() != null && qrCodeVo.getBody().size() > 0) {
                                OpenTcardBody openTcardBody = qrCodeVo.getBody().get(0);
                                // The signature covers only the hex-encoded card number and is
                                // read from the sign field rather than signature.
                                String signData = ConvertUtil.bytesToHex(openTcardBody.getCardNo().getBytes());
                                boolean signatureValidityResult = CodeEngine.getInstance().verifySignature(signData,
                                        openTcardBody.getSign(), pub_k);
                                if (!signatureValidityResult) {
                                    listener.onFail("00006", "开通交通卡返回数据验签失败");
                                } else {
                                    // The issued card number is the success payload and is not
                                    // stored in preferences.
                                    listener.onSuccess("00000", "开通交通卡成功", openTcardBody.getCardNo());
                                }
                            } else {
                                listener.onFail(qrCodeVo.getResultCode(), "开通交通卡失败");
                            }
                        } else {
                            listener.onFail("00002", "开通交通卡失败");
                        }
                    }
                }
        );
    }

}
