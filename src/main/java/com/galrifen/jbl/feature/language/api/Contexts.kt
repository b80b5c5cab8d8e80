/*
 * Resolves the Activity behind any Context by unwrapping ContextWrapper layers.
 */
package com.galrifen.jbl.feature.language.api

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity {
    var context = this
    // Stops at the first base that is not a wrapper, such as an application context, and then
    // throws.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    throw IllegalStateException("Permissions should be called in the context of an Activity")
}
