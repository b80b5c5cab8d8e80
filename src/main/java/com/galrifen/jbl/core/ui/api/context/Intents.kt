/*
 * Reads a typed Parcelable or Serializable extra from an Intent the same way the Bundle helpers
 * do: the Class-taking getter on API 33 (TIRAMISU) and above, the deprecated untyped getter below
 * it, and null for a missing extra.
 */
package com.galrifen.jbl.core.ui.api.context

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Intent.parcelableExtra(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelableExtra(
        name, T::class.java
    ) else @Suppress("DEPRECATION") getParcelableExtra(name)
}

inline fun <reified T : Serializable> Intent.serializableExtra(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(
        name, T::class.java
    ) else @Suppress("DEPRECATION", "UNCHECKED_CAST") getSerializableExtra(name) as T?
}
