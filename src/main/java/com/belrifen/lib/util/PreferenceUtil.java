package com.belrifen.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The code platform's local store (keys, card-issuing info, QR counters, real-name fields). Same
 * calls as the riding-code library's Preferences, but a store of its own: both libraries use the
 * same key names.
 */
public class PreferenceUtil {

    /** Name of the preferences file. */
    public static String prefsName = "belriFenCache";

    /**
     * prefsName is read on each call, so changing it moves every later put and get to another
     * file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Stores String, Integer, Boolean, Float and Long as such, anything else as its toString();
     * null removes the key.
     */
    public static void put(String key, Object value, Context context) {
        // Each put uses its own editor, so there is one apply per key.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            // null removes the key, so a later get returns the default.
            editor.remove(key);
        } else if (value instanceof String) {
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
            // Double, Short and any other type are stored as text, so they read back only with a
            // String default.
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        editor.apply();
    }

    /**
     * @param defaultObject the default, whose type (String, Integer, Boolean, Float, Long) says
     *                      which kind of value to read
     * @return the stored value or the default; null for a default of another type
     */
    public static Object get(String key, Object defaultObject, Context context) {
        SharedPreferences prefs = prefs(context);
        // SharedPreferences throws ClassCastException when the stored value has another type than
        // the default.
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
        }
        // A null default, or a Double default, ends here with null.
        return null;
    }
}
