/*
 * Shows two stacked choice rows, one for short press and one for press and hold, spaced 16 dp
 * apart. Both rows call the same onClick, each passing its own TwoButtonType, so the caller works
 * out which gesture was picked from that value alone.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.galrifen.jbl.feature.gesture.model.TwoButtonType

@Composable
fun ButtonNewChooser(
    modifier: Modifier,
    shortPressTexts: String?,
    pressHoldTexts: String?,
    onClick: (TwoButtonType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        ButtonChooseItem(
            modifier = Modifier.fillMaxWidth(),
            icon = QuantumIcons.GestureTap,
            title = stringResource(R.string.short_press_2),
            text = shortPressTexts ?: stringResource(R.string.empty)
        ) {
            // This row always reports ShortPress, whatever text it shows.
            onClick(TwoButtonType.ShortPress)
        }
        ButtonChooseItem(
            modifier = Modifier.fillMaxWidth(),
            icon = QuantumIcons.GestureTapHold,
            title = stringResource(R.string.press_hold),
            text = pressHoldTexts ?: stringResource(R.string.empty)
        ) {
            onClick(TwoButtonType.PressHold)
        }
    }
}

@ThemePreviews
@Composable
private fun ButtonNewChooserPreview() {
    QuantumTheme {
        // Passing null for both texts previews the fallback path, and the black background keeps
        // the rows visible.
        ButtonNewChooser(Modifier.background(Color.Black), null, null) {}
    }
}
