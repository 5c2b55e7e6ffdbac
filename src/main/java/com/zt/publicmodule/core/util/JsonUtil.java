/*
 * Converts between Java objects and org.json values through JSON text: one shared Gson writes and
 * reads the text, and JSONTokener or JSONObject turns it into org.json values. parseUser turns a
 * stored account text into a User that is never null.
 */
package com.zt.publicmodule.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.bean.LoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * Gson 与 org.json 之间的转换。
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 把对象转成 org.json 对象：对象/Map 为 JSONObject，集合/数组为 JSONArray；字符串按 json 文本解析。
     */
    public static Object toJson(Object object) throws JSONException {
        if (object == null) {
            return JSONObject.NULL;
        }
        // A String is taken as JSON text rather than as a value, so "123" yields a number and "{}"
        // an empty JSONObject; malformed text throws JSONException.
        String json = object instanceof String ? (String) object : gson.toJson(object);
        return new JSONTokener(json).nextValue();
    }

    /** 账号存成 json 文本 */
    public static String toJson(LoginInfo.LoginAccountEntity account) {
        return gson.toJson(account);
    }

    public static JSONObject mapToJson(Map<String, ?> map) throws JSONException {
        return new JSONObject(gson.toJson(map));
    }

    /** 同 toJson(Object) */
    public static Object toJsonObject(Object object) throws JSONException {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 解析保存的账号为 User；空串或坏的 json 得到一个空 User。
     */
    public static User parseUser(String json) {
        User user = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                user = gson.fromJson(json, User.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty text, a parse failure and the text "null", which Gson maps to null, all end in
        // a new empty User.
        if (user == null) {
            user = new User();
        }
        // The phone is forced to "" so callers can use it without a null check.
        if (user.getPhone() == null) {
            user.setPhone("");
        }
        return user;
    }
}
