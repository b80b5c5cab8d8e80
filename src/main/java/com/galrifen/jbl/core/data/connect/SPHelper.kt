/*
 * Stores and reads simple values in the private SharedPreferences file "ota_config", mapping
 * Kotlin types onto the kinds that SharedPreferences supports. On a write, the runtime type of the
 * value picks the storage kind; on a read, the type of the default does. A caller must therefore
 * read with a default of the same kind it wrote. On both sides, Short and Byte widen to Int and
 * Double narrows to Float.
 */
package com.galrifen.jbl.core.data.connect

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class SPHelper @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Looked up on every access; the Context returns the same preferences file for the same name.
     */
    private val sharedPreferences: SharedPreferences?
        get() {
            val sharedPreferences =
                context.getSharedPreferences(
                    "ota_config",  //名字
                    Context.MODE_PRIVATE
                ) //操作模式
            return sharedPreferences
        }

    fun putPreference(key: String, value: Any?) {
        val sp = sharedPreferences
        val editor = sp!!.edit()
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key).apply()
            return
        }
        // A value of any other type, such as a List, matches no branch, so apply commits an empty
        // edit and the key keeps its old value.
        if (value is Int) editor.putInt(key, value) else if (value is Short) editor.putInt(
            key,
            value.toInt()
        ) else if (value is Byte) editor.putInt(key, value.toInt()) else if (value is Float) editor.putFloat(
            key,
            value
        ) else if (value is Double) editor.putFloat(
            key,
            value.toFloat()
        ) else if (value is Long) editor.putLong(
            key,
            value
        ) else if (value is Boolean) editor.putBoolean(
            key,
            value
        ) else if (value is String) editor.putString(key, value)
        editor.apply()
    }

    /**
     * Returns null without reading when the default is null or of an unsupported type. A Double
     * default comes back as a Float, so 0.5 returns 0.5f. If the default's kind differs from the
     * stored one, such as an Int default for a key written as Float, SharedPreferences throws
     * ClassCastException.
     */
    fun getPreference(key: String, defaultValue: Any?): Any? {
        val sharedPreferences = sharedPreferences
        if (defaultValue is Int
            || defaultValue is Short
            || defaultValue is Byte
        ) {
            return sharedPreferences!!.getInt(key, (defaultValue as Number).toInt())
        } else if (defaultValue is Float || defaultValue is Double) {
            return sharedPreferences!!.getFloat(key, (defaultValue as Number).toFloat())
        } else if (defaultValue is Long) {
            return sharedPreferences!!.getLong(key, defaultValue)
        } else if (defaultValue is Boolean) {
            return sharedPreferences!!.getBoolean(key, defaultValue)
        } else if (defaultValue is String) {
            return sharedPreferences!!.getString(key, defaultValue)
        }
        return null
    }
}
