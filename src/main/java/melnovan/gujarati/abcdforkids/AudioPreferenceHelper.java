/*
 * Reads and writes one boolean in a private SharedPreferences file. Every call opens the file by
 * the same name, so the settings switch and the splash read and write one shared value.
 */
package melnovan.gujarati.abcdforkids;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the notification preference in the app's SharedPreferences. It is true until written, so
 * the splash sends a first start to NotifiPermission, which writes it false.
 */
public class AudioPreferenceHelper {

    private static final String PREFS_NAME = "audio_preferences";
    private static final String KEY_NOTIFICATION = "notification";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNotificationEnabled(Context context) {
        return preferences(context).getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationPreference(Context context, boolean enabled) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        preferences(context).edit().putBoolean(KEY_NOTIFICATION, enabled).apply();
    }
}
