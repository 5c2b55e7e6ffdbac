/*
 * Process-wide entry point for riding-code operations: getInstance creates one shared object bound
 * to the first Context passed, which reads the device key once and owns the network requester and
 * the code checker. Network-backed calls check connectivity first and report "00001" through the
 * listener when offline; otherwise they delegate to RidingCodeService. The SignBodyData builders
 * return a ResultDataInfo synchronously and return code "00011" for null arguments. Several
 * methods clear all stored preferences when a different user ID arrives, so the previous user's
 * cached data is dropped.
 */
package com.jalrodex.TQR.ridingcodelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jalrodex.TQR.ridingcodelib.b.RidingCodeService;
import com.jalrodex.TQR.ridingcodelib.service.QrQuotaChecker;
import com.jalrodex.TQR.ridingcodelib.service.Sm4Cipher;
import com.jalrodex.TQR.ridingcodelib.util.AppUtils;
import com.jalrodex.TQR.ridingcodelib.util.HttpUtils;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo;
import com.jalrodex.TQR.ridingcodelib.model.info.ResultRidingCode;

public class RidingCode {

    /**
     * Kept for the life of the process, together with the Context captured by the first
     * getInstance call.
     */
    @SuppressLint("StaticFieldLeak")
    private static RidingCode instance = null;

    /**
     * Read once in the constructor from the manifest app key and passed to the body-data builders
     * and to the card status query.
     */
    private String deviceKey;
    private RidingCodeService netRequester;
    private QrQuotaChecker codeVerifier;
    /**
     * Written only by buildParamErrorInfo; each call replaces it with a fresh object.
     */
    private ResultDataInfo resultInfo;
    private Context context;

    /**
     * The device key, the requester and the checker are all derived from this one Context, so they
     * share its lifetime.
     */
    private RidingCode(Context context) {
        this.context = context;
        deviceKey = AppUtils.getAppKey(this.context);
        netRequester = new RidingCodeService(this.context);
        codeVerifier = new QrQuotaChecker(this.context);
    }

    /**
     * Builds the shared invalid-argument response: code 00011 with empty sign fields, so callers
     * can tell it apart from a real body.
     */
    private ResultDataInfo buildParamErrorInfo() {
        resultInfo = new ResultDataInfo();
        resultInfo.setResultCode("00011");
        resultInfo.setResultMsg("传入参数不合法");
        resultInfo.setSignParamData("");
        resultInfo.setSignBodyData("");
        return resultInfo;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context argument is
     * used only on that first call.
     */
    public static synchronized RidingCode getInstance(Context context) {
        if (instance == null) {
            instance = new RidingCode(context);
        }
        return instance;
    }

    /**
     * 清除乘车码缓存（用户、密钥、发卡机构信息与生码次数）
     */
    public void cleanCache() {
        Preferences.clear(context);
    }

    /**
     * 申请二维码之前的bodyData数据构建
     *
     * @param userID
     * @param keyIndex
     * @param trafficType
     * @return
     */
    public ResultDataInfo applyCodeBodyData(@NonNull String userID, @NonNull String keyIndex, @NonNull String trafficType) {// 获取乘车码相关数据
        // @NonNull is not enforced at runtime, so null can still reach these checks; only userID
        // and keyIndex are tested here, and trafficType is passed on as given.
        if (userID == null || keyIndex == null) {
            return buildParamErrorInfo();
        }
        // If the stored APP_USER_ID differs from userID, every preference is cleared before the
        // new ID is saved; on first use the stored value is empty, so any non-empty ID triggers
        // the clear.
        if (!((String) Preferences.get("APP_USER_ID", "", context)).equals(userID)) {
            Preferences.clear(context);
            Preferences.put("APP_USER_ID", userID, context);
        }
        return netRequester.buildQrCodeSignData(userID, deviceKey, keyIndex, trafficType);
    }

    /**
     * 申请电子卡数据
     *
     * @param keyIndex
     * @param userID
     * @param cardNo
     * @param completeListener
     */
    public void applyECardData(@NonNull String keyIndex, @NonNull String userID, @NonNull String cardNo, @NonNull OnRidingCodeListener completeListener) {
        // Offline requests never reach the requester; the listener gets code 00001 at once, on the
        // calling thread.
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.applyECard(keyIndex, userID, cardNo, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 开通电子卡的bodyData数据构建
     *
     * @param userID
     * @return
     */
    public ResultDataInfo applyECardSignBodyData(@NonNull String userID) {// 获取电子卡开通相关数据
        if (userID == null) {
            return buildParamErrorInfo();
        }
        if (!((String) Preferences.get("APP_USER_ID", "", context)).equals(userID)) {
            Preferences.clear(context);
            Preferences.put("APP_USER_ID", userID, context);
        }
        return netRequester.buildOpenECardSignData(userID, deviceKey);
    }

    /**
     * 直接申请乘车码
     *
     * @param userID
     * @param keyIndex
     * @param cardNo
     * @param completeListener
     */
    public void applyNetCode(@NonNull String userID, @NonNull String keyIndex, @NonNull String cardNo, @NonNull OnRidingCodeListener completeListener) {
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.applyQrCode(userID, keyIndex, cardNo, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 判断电子卡是否已开通
     *
     * @param userID
     * @param completeListener
     */
    public void judgeOpenECard(@NonNull String userID, @NonNull OnRidingCodeListener completeListener) {
        // A null userID returns without calling the listener.
        if (userID != null) {
            if (!((String) Preferences.get("APP_USER_ID", "", context)).equals(userID)) {
                Preferences.clear(context);
                Preferences.put("APP_USER_ID", userID, context);
            }
            // The cached status decides the path: empty means it was never stored, so the server
            // is queried; "0" fails with 00009; "1" succeeds with the cached ECARD_ID. Any other
            // stored value calls no listener method.
            String status = (String) Preferences.get("IS_OPEN_ECARD", "", context);
            if ("".equals(status)) {
                netRequester.queryECardStatus(userID, deviceKey, completeListener);
            } else {
                if ("0".equals(status)) {
                    completeListener.onFail("00009", "未开通电子卡");
                } else if ("1".equals(status)) {
                    String cardType = (String) Preferences.get("ECARD_ID", "", context);
                    completeListener.onSuccess("00000", "已开通电子卡", cardType);
                }
            }
        }
    }


    /**
     * 注册用户与电子卡
     *
     * @param userID
     * @param userName
     * @param userChannel
     * @param completeListener
     */
    public void registerUserAndEcard(@NonNull String userID, @NonNull String userName, @NonNull String userChannel, @NonNull OnRidingCodeListener completeListener) {// 上送用户注册信息
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.registerUserAndECard(userID, userName, userChannel, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 注册乘车码
     *
     * @param userID
     * @param userName
     * @param userChannel
     * @param completeListener
     */
    public void registerJalroDex(@NonNull String userID, @NonNull String userName, @NonNull String userChannel, @NonNull OnRidingCodeListener completeListener) {// 乘车码注册
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.registerCodeUser(userID, userName, userChannel, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 注册乘车码的bodyData数据构建
     *
     * @param userID
     * @return
     */
    public ResultDataInfo registerJalroDexSignBodyData(@NonNull String userID) {
        if (userID == null) {
            return buildParamErrorInfo();
        }
        // Unlike the other builders, this one does not compare or reset the stored user ID.
        return netRequester.buildRegisterSignData(userID, deviceKey);
    }

    /**
     * 生成乘车码
     *
     * @param userID
     * @return
     */
    public ResultRidingCode riseRidingCode(@NonNull String userID) {
        ResultRidingCode rideCode = new ResultRidingCode();
        if (userID != null) {
            // checkRideState returns "00000" when a code may be generated; any other result code
            // is copied into the response along with an empty code string.
            String reason = codeVerifier.checkRideState(userID);
            if ("00000".equals(reason)) {
                // The requester's result replaces the pre-built object entirely.
                rideCode = netRequester.generateRidingCode();
            } else {
                rideCode.setResultCode(reason);
                rideCode.setResultMsg("验证生码数据无效，生码失败！");
                rideCode.setRidingCode("");
            }
        } else {
            rideCode.setResultCode("00011");
            rideCode.setResultMsg("传入参数不合法");
            rideCode.setRidingCode("");
        }
        return rideCode;
    }

    /**
     * 签名
     *
     * @param rootKey
     * @param data
     * @return
     */
    public String sign(@NonNull String rootKey, @NonNull String data) {
        // Null arguments yield an empty string rather than an exception.
        if (rootKey == null || data == null) {
            return "";
        }
        Sm4Cipher sm4Cipher = new Sm4Cipher();
        // The returned value is whatever Sm4Cipher.decrypt produces for data under rootKey; no
        // other step happens here.
        return sm4Cipher.decrypt(rootKey, data);
    }

    /**
     * 签批keyIndex上报CardServer逻辑
     *
     * @param userID
     * @param keyIndex
     * @param tokenResponse
     * @param completeListener
     */
    public void updateKeyData(@NonNull String userID, @NonNull String keyIndex, @NonNull String tokenResponse, @NonNull OnRidingCodeListener completeListener) {
        // Uses the same offline guard as the other network calls; tokenResponse is forwarded to
        // the requester as given.
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.updateKey(userID, keyIndex, tokenResponse, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 签批keyIndex上报CardServer的body数据
     *
     * @param userID
     * @param certNo
     * @return
     */
    public ResultDataInfo updateKeySignBodyData(@NonNull String userID, @NonNull String certNo) {
        if (userID == null || certNo == null) {
            return buildParamErrorInfo();
        }
        if (!((String) Preferences.get("APP_USER_ID", "", context)).equals(userID)) {
            Preferences.clear(context);
            Preferences.put("APP_USER_ID", userID, context);
        }
        return netRequester.buildUpdateKeySignData(userID, deviceKey, certNo);
    }

    /**
     * 更新电子卡发卡行到服务器
     *
     * @param userID
     * @param keyIndex
     * @param ecardIssure
     * @param completeListener
     */
    public void updateCardIssuerData(@NonNull String userID, @NonNull String keyIndex, @NonNull String ecardIssure, @NonNull OnRidingCodeListener completeListener) {
        if (HttpUtils.isNetworkAvailable(context)) {
            netRequester.updateCardIssuer(userID, keyIndex, ecardIssure, completeListener);
        } else {
            completeListener.onFail("00001", "无可用网络");
        }
    }

    /**
     * 更新发卡行号码给CardServer的bodyData数据
     *
     * @param userID
     * @return
     */
    public ResultDataInfo updateCardIssuerSignBodyData(@NonNull String userID) {
        if (userID == null) {
            return buildParamErrorInfo();
        }
        // Applies the same user-switch reset as the other builders before the issuer body is
        // built.
        if (!((String) Preferences.get("APP_USER_ID", "", context)).equals(userID)) {
            Preferences.clear(context);
            Preferences.put("APP_USER_ID", userID, context);
        }
        return netRequester.buildUpdateCardIssuerSignData(userID, deviceKey);
    }
}
