/*
 * Stores typed key-value pairs in one private SharedPreferences file named by prefsName. Every
 * put, get and clear first reloads the instance from the given context into the shared static
 * field, so no separate init call is needed. Writes go through EditorCommitter, which uses apply()
 * when reflection finds it and commit() otherwise.
 */
package com.jalrodex.TQR.ridingcodelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 描述：SP工具类
 */
public class Preferences {

    /**
     * 创建xml文件的文件名
     */
    public static String prefsName = "ridingCodeCache";


    /**
     * Overwritten on every call, and only usable after initPrefs has run.
     */
    private static SharedPreferences prefs;

    /**
     * 初始化SharedPreferences
     */
    public static void initPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(prefsName, 0);
    }


    /**
     * 存放键值对
     * @param key 键
     * @param value 值
     * @param context 上下文
     */
    public static void put(String key, Object value, Context context) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString() text; a null value throws here.
            editor.putString(key, value.toString());
        }
        EditorCommitter.applyOrCommit(editor);
    }


    /**
     * @param key key 获取的数据的键
     * @param defaultObject 需要获取的数据的类型
     * @param context 上下文
     * @return 返回获取到的键值对
     */
    public static Object get(String key, Object defaultObject,Context context) {
        initPrefs(context);
        // The default's runtime type selects the typed getter, so a default of 0 reads an int;
        // reading a key stored as a different type makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return prefs.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return prefs.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return prefs.getLong(key, (Long) defaultObject);
        } else {
            // Unsupported default types, including null, return null without reading.
            return null;
        }
    }


    public static void clear(Context context) {
        initPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes every key in this file.
        editor.clear();
        EditorCommitter.applyOrCommit(editor);
    }

    /**
     * 提交的方式
     */
    private static class EditorCommitter {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method applyMethod = findApplyMethod();

        /**
         * 通过反射查找 SharedPreferences.Editor.apply()
         * @return SharedPreferences.Editor.apply()，找不到时为null
         */
        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {

            }
            return method;
        }

        /**
         * 有apply()时异步提交，否则用commit()
         *
         * @param editor 编辑器
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (null != applyMethod) {
                    // apply() updates memory at once and writes to disk in the background; any
                    // reflection failure falls through to the synchronous commit().
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
