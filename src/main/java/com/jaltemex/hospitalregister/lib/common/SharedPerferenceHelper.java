/*
 * Wraps one private preferences file, named when the helper is built, and stores and reads string
 * values by key.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以檔名存取私有的 SharedPreferences 字串.
 */
public class SharedPerferenceHelper {
    private final SharedPreferences pref;

    public SharedPerferenceHelper(Context context, String fileName) {
        pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never saved.
     */
    public String getData(String key) {
        return pref.getString(key, null);
    }

    public void saveItTo(String key, String value) {
        // apply() writes to disk asynchronously, but getData sees the new value at once.
        pref.edit().putString(key, value).apply();
    }
}
