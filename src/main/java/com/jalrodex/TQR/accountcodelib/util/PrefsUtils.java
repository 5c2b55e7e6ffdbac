package com.jalrodex.TQR.accountcodelib.util;

import android.content.Context;

import com.jalrodex.TQR.ridingcodelib.util.Preferences;

/**
 * The riding-code cache (same preferences file), so that a pay-mode change resets the offline codes.
 */
public class PrefsUtils {

    /**
     * Clears the whole riding-code preferences file, not only keys written through this class.
     */
    public static void clear(Context context) {
        Preferences.clear(context);
    }

    /**
     * Writes into the same preferences file the riding-code library reads.
     */
    public static void putString(String key, String value, Context context) {
        Preferences.put(key, value, context);
    }
}
