package com.soltelix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户数据存储
 */
public class PrefrenceUtils {
    /**
     * All user data lives in this one private file. Util.exit clears all of it.
     */
    private static final String USER = "user";

    public static SharedPreferences getUser(Context context) {
        return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    public static void saveUser(String key, String value, Context context) {
        // commit writes synchronously, so the value is on disk before this returns.
        getUser(context).edit().putString(key, value).commit();
    }

    /** 没有时为"0" */
    public static String getStringUser(String key, Context context) {
        // A stored "0" cannot be told apart from a missing key.
        return getUser(context).getString(key, "0");
    }

    /** 没有时为"" */
    public static String getStringUserOrEmpty(String key, Context context) {
        return getUser(context).getString(key, "");
    }
}
