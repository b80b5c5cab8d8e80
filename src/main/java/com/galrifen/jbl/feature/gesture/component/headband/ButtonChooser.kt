/*
 * Shows two full-width rows, stacked 16dp apart, that let the user pick a short press or a
 * press-and-hold to set up. Each row shows the title of the action now assigned to that press, or
 * the `R.string.empty` resource when that `ButtonTexts` is null. Taps are not handled here: each
 * row passes a single Boolean to the caller's `onClick`, where `false` means short press and
 * `true` means press-and-hold.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.ButtonTexts

@Composable
fun ButtonChooser(
    modifier: Modifier,
    shortPressTexts: ButtonTexts?,
    longPressTexts: ButtonTexts?,
    onClick: (isLongPress: Boolean) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        ButtonChooseItem(
            modifier = Modifier.fillMaxWidth(),
            icon = QuantumIcons.GestureTap,
            title = stringResource(R.string.short_press_2),
            text = shortPressTexts?.title ?: stringResource(R.string.empty),
            onClick = { onClick(false) },
        )

        ButtonChooseItem(
            modifier = Modifier.fillMaxWidth(),
            icon = QuantumIcons.GestureTapHold,
            title = stringResource(R.string.press_hold),
            text = longPressTexts?.title ?: stringResource(R.string.empty),
            onClick = { onClick(true) },
        )
    }
}

/**
 * The preview uses a fixed 300x600dp black box and non-null texts for both presses, so the
 * empty-string fallback is never shown here.
 */
@ThemePreviews
@Composable
private fun ButtonChooserPreview() {
    QuantumTheme {
        ButtonChooser(
            modifier = Modifier
                .size(width = 300.dp, height = 600.dp)
                .background(Color.Black),
            shortPressTexts = ButtonTexts(
                title = "Play/Pause",
                desc = "Play or pause",
            ),
            longPressTexts = ButtonTexts(
                title = "Next track",
                desc = "Next track",
            ),
            onClick = {},
        )
    }
}
