/*
 * Reads a typed Parcelable or Serializable value from a Bundle, passing T::class.java to the
 * getter on API 33 (TIRAMISU) and above and falling back to the deprecated untyped getter on older
 * versions; a missing key gives null.
 */
package com.galrifen.jbl.core.ui.api.context

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Parcelable> Bundle.parcelableExtra(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getParcelable(
        name, T::class.java
    ) else @Suppress("DEPRECATION") getParcelable(name)
}

inline fun <reified T : Serializable> Bundle.serializableExtra(name: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializable(
        name, T::class.java
    ) else @Suppress("DEPRECATION", "UNCHECKED_CAST") getSerializable(name) as T?
}
