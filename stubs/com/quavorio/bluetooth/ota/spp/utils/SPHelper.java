// Stands in for the chip maker's (BES) SDK preference helper: values kept in the SDK's shared
// preferences, read back as the type of the default given.
package com.quavorio.bluetooth.ota.spp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    private static final String FILE_NAME = "bes_sdk_preferences";

    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
