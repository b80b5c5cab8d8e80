/*
 * Finds the platform Window that hosts Compose content. One helper reads it from a dialog's view
 * parent, and the other unwraps a context chain until it reaches an Activity.
 */
package com.galrifen.jbl.core.ui.api.window

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

/**
 * Returns null unless the current view's parent provides a dialog window, as it does inside a
 * Compose Dialog.
 */
@Composable
@ReadOnlyComposable
fun getDialogWindow(): Window? = (LocalView.current.parent as? DialogWindowProvider)?.window

@Composable
fun getWindow(
    context: Context
): Window? {
    var ctx = context
    // Unwrapping stops at the first context that is not a ContextWrapper and returns null if no
    // Activity was found.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) {
            return ctx.window
        }
        ctx = ctx.baseContext
    }
    return null
}
