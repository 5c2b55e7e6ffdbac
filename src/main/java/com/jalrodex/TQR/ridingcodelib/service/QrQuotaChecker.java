/*
 * Validates the cached riding-code state for a user and uses up one unit of the stored quota,
 * returning a five-digit code string. checkRideState reads every cached value through Preferences,
 * then tests in order: same user id, all key and card fields present, effective time not yet
 * reached, card info not expired, and count above zero. Each failure resets part or all of the
 * cache and saves the passed user id again, so the next call with that id passes the first check.
 */
package com.jalrodex.TQR.ridingcodelib.service;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.util.AppUtils;
import com.jalrodex.TQR.ridingcodelib.util.Preferences;

public class QrQuotaChecker {
    /**
     * Used for every Preferences read and write, so it must be non-null.
     */
    private Context context;

    public QrQuotaChecker(Context context) {
        this.context = context;
    }

    /**
     * 检查骑行码状态，并处理相应业务
     * @param appUserId app生成的用户id
     * @return 应答码
     */
    public String checkRideState(String appUserId){
        String result;

        String riseTime = (String) Preferences.get("KEY_RISE_TIME", "", context);
        String efTime = (String) Preferences.get("KEY_EFFECTIVE_TIME", "", context);
        String pubKeyX = (String) Preferences.get("USER_PUBLIC_KEY_X", "", context);
        String pubKeyY = (String) Preferences.get("USER_PUBLIC_KEY_Y", "", context);
        String priKey = (String) Preferences.get("USER_PRIVATE_KEY", "", context);
        String priSm4Key = (String) Preferences.get("USER_PRIVATE_KEY_SM4_KEY", "", context);
        String cardIssuingInfo = (String) Preferences.get("CARD_ISSUING_INFO", "", context);
        String appUserIdStrCache = (String) Preferences.get("APP_USER_ID", "", context);
        // The cast unboxes the Integer returned for an Integer default, so a missing count reads
        // as 0.
        int ridingCodeNum = (int) Preferences.get("PRODUCE_QR_COUNT", 0, context);

        // appUserId must be non-null, as equals is called on it; a different or absent cached id
        // wipes the whole cache and returns "00004".
        if (appUserId.equals(appUserIdStrCache)) { //用户id一样
            if (!"".equals(riseTime) && !"".equals(efTime) && !"".equals(pubKeyX) && !"".equals(pubKeyY) &&
                    !"".equals(priKey) && !"".equals(cardIssuingInfo) && !"".equals(priSm4Key)) {

                // efTime is parsed as epoch milliseconds and must be numeric; once the current
                // time reaches it the whole cache is cleared and "00012" is returned.
                if (AppUtils.isBeforeNow(efTime)) {// 安卓设备时间早于有效时间
                    // 检验卡发布信息用户信息域有效性
                    if (AppUtils.isNotExpired(cardIssuingInfo)) {  //卡信息域未过期
                        // Example: a stored count of 3 is rewritten as 2 and "00000" is returned;
                        // at 0 only the card info and count are reset, keys and times stay, and
                        // "00010" is returned.
                        if (ridingCodeNum > 0) {
                            Preferences.put("PRODUCE_QR_COUNT", ridingCodeNum - 1, context);
                            result = "00000";
                        } else { //骑行码余额为0
                            Preferences.put("CARD_ISSUING_INFO", "", context);
                            Preferences.put("PRODUCE_QR_COUNT", 0, context);
                            Preferences.put("APP_USER_ID", appUserId, context);  // 保存用户id
                            result = "00010";
                        }
                    } else {  // 卡信息域过期
                        Preferences.put("CARD_ISSUING_INFO", "", context);
                        Preferences.put("PRODUCE_QR_COUNT", 0, context);
                        Preferences.put("APP_USER_ID", appUserId, context);  // 保存用户id
                        result = "00013";
                    }
                } else {// 安卓设备时间不早于有效时间
                    Preferences.clear(context);
                    Preferences.put("APP_USER_ID", appUserId, context);  // 保存用户id
                    result = "00012";
                }
            } else {
                Preferences.clear(context);
                Preferences.put("APP_USER_ID", appUserId, context);  // 保存用户id
                result = "00005";
            }
        } else {
            Preferences.clear(context);
            Preferences.put("APP_USER_ID", appUserId, context);  // 保存用户id
            result = "00004";
        }

        return result;
    }





}
