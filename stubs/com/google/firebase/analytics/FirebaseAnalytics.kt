// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves: events are written to the log (tag "FirebaseAnalytics") instead of being uploaded.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        Log.i("FirebaseAnalytics", "$name($values)")
    }
}

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance

/**
 * Collects event parameters into [bundle].
 */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) = bundle.putString(key, value)

    fun param(key: String, value: Double) = bundle.putDouble(key, value)

    fun param(key: String, value: Long) = bundle.putLong(key, value)
}
