/*
 * Hides the soft keyboard when it is reported as open. It prefers the Compose keyboard controller
 * and falls back to hiding input through the window when no controller is given.
 */
package com.galrifen.jbl.feature.feedback

import android.content.Context
import android.view.Window
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.galrifen.jbl.core.ui.api.keyboard.Keyboard
import com.galrifen.jbl.core.ui.api.keyboard.hideSoftInput
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardEffect(
    keyBoardStatus: State<Keyboard>,
    softwareKeyboardController: SoftwareKeyboardController?,
    window: Window?,
    context: Context,
) {
    if (keyBoardStatus.value == Keyboard.Opened) {
        softwareKeyboardController?.hide()
            ?: (window?.let { window -> hideSoftInput(context, window) })
        // This suspends only in the opened case, so callers resume after a fixed 200 ms pause
        // instead of right away.
        delay(200)
    }
}
