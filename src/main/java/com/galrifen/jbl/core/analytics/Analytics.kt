/*
 * Initializes Firebase from an Android context and exposes a read-only flag telling whether that
 * produced an app.
 */
package com.galrifen.jbl.core.analytics

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.initialize
import timber.log.Timber

internal object Analytics {

  private const val TAG: String = "Analytics"

  fun initialize(context: Context) {
    val app: FirebaseApp? = Firebase.initialize(context = context)
    if (app == null) {
      logger.i("FirebaseApp initialization unsuccessful")
      return
    }
    // Only this path sets the flag, so it stays false when initialize returns null.
    initialized = true
    logger.i("FirebaseApp initialization successful")
  }

  var initialized: Boolean = false
    private set

  private val logger: Timber.Tree
    get() = Timber.tag(TAG)
}
