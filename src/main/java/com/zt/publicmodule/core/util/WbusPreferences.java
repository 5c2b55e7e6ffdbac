/*
 * Stores login state, account data and a few app flags in one private SharedPreferences file,
 * reached through the process-wide instance that getInstance returns. Objects are saved as Gson
 * JSON text and read back through a private fromJson, which turns empty or unparsable text into
 * null. Each write opens its own editor and calls commit(), which writes to disk synchronously on
 * the calling thread. Several setters called in a row are therefore separate writes, not one
 * atomic update.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zt.publicmodule.core.Constant.PublicApplication;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.net.bean.UserBaseInfo;

import java.util.List;

/**
 * 用户登录状态与账号信息（SharedPreferences "wbus_preferences"）。
 */
public class WbusPreferences {

    private static final String PREF_NAME = "wbus_preferences";
    /**
     * These key strings are the names the saved values have on disk; renaming one leaves the
     * values saved under the old name unread.
     */
    private static final String KEY_LOGIN = "wbus.user.login";
    private static final String KEY_USER_ID = "wbus.user.id";
    private static final String KEY_TOKEN = "wbus.user.token";
    private static final String KEY_REFRESH_TOKEN = "wbus.user.refresh.token";
    private static final String KEY_LOGIN_ACCOUNT = "wbus.user.login.account";
    private static final String KEY_USER_BASE_INFO = "wbus.user.base.info";
    private static final String KEY_THIRD_USERS = "wbus.user.third.users";
    private static final String KEY_FIRST_START = "wbus.app.first.start";
    private static final String KEY_AS_LOCATION_CITY = "wbus.location.as.city";
    private static final String KEY_BELRIFEN_PAY_CONF = "wbus.belrifen.pay.conf";
    private static final String KEY_BELRIFEN_BALANCE = "wbus.belrifen.balance";
    private static final String KEY_BELRIFEN_QR_CODE = "wbus.belrifen.qrcode";

    /**
     * Guarded by the synchronized getInstance; its context is compared by identity to detect a new
     * application object.
     */
    private static WbusPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private WbusPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 单例；应用换了时重新建 */
    public static synchronized WbusPreferences getInstance() {
        Context app = PublicApplication.getApplication();
        // When PublicApplication returns a different application object, a new instance replaces
        // the old one and reopens the file through the current context.
        if (instance == null || instance.context != app) {
            instance = new WbusPreferences(app);
        }
        return instance;
    }

    public boolean isLogin() {
        return prefs.getBoolean(KEY_LOGIN, false);
    }

    /** 同 isLogin */
    public boolean isLoggedIn() {
        return isLogin();
    }

    public void setLogin(boolean login) {
        // commit returns whether the write succeeded; this setter and the others here ignore that
        // result.
        prefs.edit().putBoolean(KEY_LOGIN, login).commit();
    }

    public String getUserId() {
        // Returns "" when no user id has been saved.
        return prefs.getString(KEY_USER_ID, "");
    }

    /** 同 getUserId */
    public String getUSERID() {
        return getUserId();
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).commit();
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).commit();
    }

    public void setRefreshToken(String refreshToken) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, refreshToken).commit();
    }

    /** The stored account; an empty one when nobody is logged in (callers read it without a check). */
    public LoginInfo.LoginAccountEntity getLoginAccount() {
        // An absent key, the "" left by setLoginAccount(null) and bad text all read back as a new
        // empty account, so this never returns null.
        LoginInfo.LoginAccountEntity account = fromJson(prefs.getString(KEY_LOGIN_ACCOUNT, ""), LoginInfo.LoginAccountEntity.class);
        return account == null ? new LoginInfo.LoginAccountEntity() : account;
    }

    /** 同 getLoginAccount */
    public LoginInfo.LoginAccountEntity getLoginUser() {
        return getLoginAccount();
    }

    public void setLoginAccount(LoginInfo.LoginAccountEntity account) {
        prefs.edit().putString(KEY_LOGIN_ACCOUNT, account == null ? "" : gson.toJson(account)).commit();
    }

    public void clearLoginAccount() {
        prefs.edit().remove(KEY_LOGIN_ACCOUNT).commit();
    }

    public UserBaseInfo getUserBaseInfo() {
        // Unlike getLoginAccount, this returns null when nothing or bad text is stored.
        return fromJson(prefs.getString(KEY_USER_BASE_INFO, ""), UserBaseInfo.class);
    }

    public void setUserBaseInfo(UserBaseInfo info) {
        prefs.edit().putString(KEY_USER_BASE_INFO, info == null ? "" : gson.toJson(info)).commit();
    }

    public void clearUserBaseInfo() {
        prefs.edit().remove(KEY_USER_BASE_INFO).commit();
    }

    public void setThirdUserList(List<LoginInfo.ThridUserListEntity> users) {
        // A null list is stored as "", the same marker that fromJson treats as absent.
        prefs.edit().putString(KEY_THIRD_USERS, users == null ? "" : gson.toJson(users)).commit();
    }

    public boolean isFirstStart() {
        // Defaults to true, so a fresh install reads true until setFirstStart(false) is called.
        return prefs.getBoolean(KEY_FIRST_START, true);
    }

    public void setFirstStart(boolean firstStart) {
        prefs.edit().putBoolean(KEY_FIRST_START, firstStart).commit();
    }

    /** 定位所在城市是否为本城市 */
    public boolean isAsLocationCity() {
        return prefs.getBoolean(KEY_AS_LOCATION_CITY, true);
    }

    public void setAsLocationCity(boolean asLocationCity) {
        prefs.edit().putBoolean(KEY_AS_LOCATION_CITY, asLocationCity).commit();
    }

    /** 金码卡的支付方式 */
    public void setBelriFenPayConf(String payConf) {
        prefs.edit().putString(KEY_BELRIFEN_PAY_CONF, payConf).commit();
    }

    public String getBelriFenPayConf() {
        return prefs.getString(KEY_BELRIFEN_PAY_CONF, "");
    }

    /** 保存金码卡余额 */
    public void setBelriFenBalance(String balance) {
        prefs.edit().putString(KEY_BELRIFEN_BALANCE, balance).commit();
    }

    /** 缓存的金码乘车码 */
    public String getBelriFenQrCode() {
        return prefs.getString(KEY_BELRIFEN_QR_CODE, "");
    }

    public long getLong(String key, long defValue) {
        // getLong and saveLong accept any key in the same file, so a caller's key must not reuse
        // one of the names above; SharedPreferences throws ClassCastException when a key holds a
        // value of another type.
        return prefs.getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    private <T> T fromJson(String json, Class<T> cls) {
        // Empty text means nothing stored for every object key in this class.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
