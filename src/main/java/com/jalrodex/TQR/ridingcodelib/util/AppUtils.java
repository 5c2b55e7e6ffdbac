/*
 * Static helpers for user ids, manifest app-key lookup, riding-code payload assembly and time
 * checks on cached values. buildQrPayload encrypts through StringCipher and tags the result with a
 * type chosen by getCheckDigit. isBeforeNow, isNotExpired and parseExpireTime interpret the stored
 * effective time and the card issuing info.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalrodex.TQR.ridingcodelib.crypto.core.StringCipher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AppUtils {

    /**
     * 生成随机uuid作为用户编号
     *
     * @return uuid
     */
    public static String generateUuid() {
        String uuidAll = UUID.randomUUID().toString();
        // A 36-character random UUID minus its four hyphens gives 32 uppercase hex characters.
        return uuidAll.replace("-", "").toUpperCase();
    }


    /**
     * 读取manifest文件中配置的appkey
     *
     * @return appkey
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // String concatenation turns a missing meta-data entry into the text "null"; if the
            // app declares no meta-data, metaData is null and this line throws.
            appKey += appInfo.metaData.get("com.jalrodex.TQR.v2.appkey");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError("CommonUtil.class", e);
        }
        return appKey;
    }

    /**
     * mac与appKey加密生成密文
     *
     * @param mac    mac
     * @param appKey appKey
     * @return 密文
     */
    public static String encodeWithKey(String mac, String appKey) {
        String result = StringCipher.encrypt(mac, appKey);
        return result;
    }



    /**
     * 根据厂家id与sn生成骑行码的字符串
     *
     * @param skuId  厂家id
     * @param sn     车编号
     * @param priKey 私钥
     * @return 骑行码，加密失败时为空字符串
     */
    public static String buildQrPayload(String skuId, String sn, String priKey) {

        String skuIdEnv = StringCipher.encrypt(skuId, sn);
        String snEnv = StringCipher.encrypt(skuId, priKey);
        // Either encryption returning null yields an empty payload rather than a partial one.
        if (skuIdEnv == null || snEnv == null) {
            return "";
        } else {
            String type;
            // Example: snEnv ending in 'A' gives check digit "0" and type "02"; ending in '7'
            // gives "1" and type "03".
            String checkDigit = getCheckDigit(snEnv);

            if ("0".equals(checkDigit)) {
                type = "02";
            } else {
                type = "03";
            }
            return type + skuIdEnv + snEnv;
        }
    }

    public static boolean isBeforeNow(String efTime) {
        long currentTime = System.currentTimeMillis();
        long efficientTime = Long.parseLong(efTime);
        return currentTime < efficientTime;
    }


    /**
     * 获取当前时间，格式为yyyyMMddHHmmss
     */
    public static String currentTimeString() {
        String pattern = "yyyyMMddHHmmss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(new Date());
    }

    /**
     * 检查卡发布信息中的失效日期是否有效
     *
     * @param cardIssuingInfo4 卡发布信息
     * @return true未过期
     */
    public static boolean isNotExpired(String cardIssuingInfo4) {
        long expireTime = parseExpireTime(cardIssuingInfo4);
        // The parsed expiry is in seconds, so the current time is divided by 1000 before
        // comparing.
        return expireTime > System.currentTimeMillis() / 1000;

    }

    /**
     * 解析卡发布信息中的失效时间
     *
     * @param cardIssuingInfo4 卡发布信息
     * @return 失效时间（秒）
     */
    public static long parseExpireTime(String cardIssuingInfo4) {
        // Characters 376 to 383, eight hex digits, hold the expiry, so the info string must be at
        // least 384 characters; the hex is turned into a decimal string and then into a long.
        String bin = cardIssuingInfo4.substring(376, 384);
        String expireTimeStamp = HexUtils.parsePadded(bin, 16, 0);
        return Long.parseLong(expireTimeStamp);
    }

    public static String getCheckDigit(String ciphertext) {
        String last = ciphertext.substring(ciphertext.length() - 1, ciphertext.length());
        // The last character is uppercased and zero-padded to a full byte because hexToBytes reads
        // uppercase pairs; the binary string's final character is the lowest bit, e.g. "0A" gives
        // "1010" and then "0".
        String bit = HexUtils.bytesToRadix(HexUtils.hexToBytes("0" + last.toUpperCase()), 2);
        return bit.substring(bit.length() - 1, bit.length());

    }
}
