// Plain stand-in for the Alibaba Wantu media SDK: the preferences file it keeps its tokens in.
package com.alibaba.sdk.android.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("wantu_media_tokens", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void commit(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public String getValue(String key) {
        return preferences.getString(key, null);
    }
}
