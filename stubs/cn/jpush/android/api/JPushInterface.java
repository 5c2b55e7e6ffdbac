// Stand-in for JPush cn.jpush.android.api.JPushInterface (push SDK). No push server: it keeps a
// registration id per installation and the stopped/resumed state in SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Sets a flag and a local id at once; JPush gives an empty id until its server registration
     * succeeds.
     */
    public static void init(Context context) {
        initialized = true;
        getRegistrationID(context);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The id of this installation, made once and kept; empty when there is no context. */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean("stopped", true).apply();
        }
    }

    public static void resumePush(Context context) {
        if (context != null) {
            prefs(context).edit().putBoolean("stopped", false).apply();
        }
    }

    public static boolean isPushStopped(Context context) {
        return context != null && prefs(context).getBoolean("stopped", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
