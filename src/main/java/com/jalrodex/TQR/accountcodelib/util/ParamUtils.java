package com.jalrodex.TQR.accountcodelib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json conversion of gateway parameters and answers.
 */
public class ParamUtils {

    private static final Gson gson = new Gson();

    /**
     * @return the parsed object, or null when json can't be parsed as type
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        try {
            return (T) gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
