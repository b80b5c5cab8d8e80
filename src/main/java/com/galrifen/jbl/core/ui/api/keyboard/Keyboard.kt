package com.galrifen.jbl.core.ui.api.keyboard

import android.content.Context
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

enum class Keyboard {
    Opened, Closed
}

/**
 * Follows the IME insets, so the state changes as the soft keyboard shows or hides.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun keyboardAsState(): State<Keyboard> {
    val keyboard = if (WindowInsets.isImeVisible) Keyboard.Opened else Keyboard.Closed
    return rememberUpdatedState(keyboard)
}

fun hideSoftInput(context: Context, window: Window) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}
