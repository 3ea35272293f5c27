package com.welvafen.apollo.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvafen.apollo.LApplication;

/**
 * User settings kept in the app's shared preferences.
 */
public class UserPreferences {
    private final static String KEY_MSG_IGNORE = "KEY_MSG_IGNORE";

    /** Whether notifications about ignorable messages are suppressed; false unless set. */
    public static boolean getMsgIgnore() {
        return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    private static SharedPreferences getSharedPreferences() {
        return LApplication.getInstance().getSharedPreferences("apollo_user_prefs", Context.MODE_PRIVATE);
    }
}
