/*
 * Holds composable lambdas in mutable internal properties, so a caller can swap the card's
 * trailing arrow or its preview by reassigning the variable. The preview draws
 * VoiceAssistantCardContent from a UiState that sets only an address.
 */
package com.galrifen.jbl.feature.voiceassistant.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galrifen.jbl.core.designsystem.icon.ArrowRight
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.voiceassistant.viewmodel.VoiceAssistantCardViewModel

/**
 * Draws the right-arrow icon with a null content description, which marks it as decorative for
 * accessibility. Its RowScope receiver means it can only be invoked inside a Row.
 */
@Suppress("ktlint")
internal var voiceAssistantCardArrowIcon: @Composable RowScope.() -> Unit = {
    Icon(QuantumIcons.ArrowRight, null)
}

/**
 * Sample card state with an all-zero address; clicks do nothing and onShowSnackbar always
 * returns false.
 */
@Suppress("ktlint")
internal var voiceAssistantCardPreview: @Composable () -> Unit = {
    VoiceAssistantCardContent(
        modifier = Modifier,
        state = VoiceAssistantCardViewModel.UiState(
            address = "00:00:00:00:00:00"
        ),
        onClick = {},
        onShowSnackbar = { _, _ -> false }
    )
}
