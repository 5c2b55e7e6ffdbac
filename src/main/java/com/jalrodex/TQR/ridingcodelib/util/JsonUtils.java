package com.jalrodex.TQR.ridingcodelib.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 描述说明：json解析工具类
 */
public class JsonUtils {

    private static Gson gson = new Gson();

    /**
     * 解析json数据
     *
     * @param json json字符串
     * @param type 待解析类型
     * @return 实体类，解析失败时为null
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        Object object = null;
        try {
            // Any parse error is logged with the raw json and yields null, so callers must check
            // for null.
            object = gson.fromJson(json, type);

        } catch (Exception e) {
            Log.i("JsonUtil", "解析json数据时出现异常\njson = " + json, e);
        }
        // The cast is unchecked, so a wrong T fails at the caller's assignment instead.
        return (T) object;
    }


    /**
     * 把对象转换成json字符串
     *
     * @param object 对象
     * @return json字符串
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

}
