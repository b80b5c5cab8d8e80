/*
 * Lays out a vertical section with a heading string, a full-width dropdown-style button labelled
 * with the current dial title and, when a dial text is present, two pulley rows for the up and
 * down descriptions. Callers pass a nullable DialText and a click callback. The button only
 * forwards clicks, so the caller owns the selection and must recompose with a new DialText to
 * change any label. A private preview renders the section with sample values inside the theme.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumDropDownButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.GesturePulleyDown
import com.galrifen.jbl.core.designsystem.icon.GesturePulleyUp
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

/**
 * Render the dial chooser, including dial selector and pulley direction indicator, composition as below:
 *
 *        [ Dial Selector ∨]
 *  ( Up  Pulley Direction Indicator )
 * ( Down Pulley Direction Indicator )
 *
 * 1. Selector shows empty text and the pulley indicators are hidden when no dial text is given.
 * 2. Pulley indicator text changes with selected dial value.
 */
@Composable
fun DialChooser(
    modifier: Modifier,
    dialText: DialText?,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(R.string.scroll),
            color = QuantumTheme.colorScheme.fg1,
            style = QuantumTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Render Dial Selector
        QuantumDropDownButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
        ) {
            // When dialText is null, the label falls back to the empty string resource, so the
            // button still renders at its fixed 44dp height.
            val title = dialText?.title ?: stringResource(R.string.empty)
            Text(text = title)
        }

        // Kotlin smart-casts dialText to non-null inside this block, so its fields are read
        // directly. With null, both pulley rows and their spacers are skipped, which shortens the
        // column.
        if (dialText != null) {
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            HeadbandTabImageChooserItem(
                icon = QuantumIcons.GesturePulleyUp,
                description = dialText.upDescription,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(
                modifier = Modifier.height(16.dp)
            )
            HeadbandTabImageChooserItem(
                icon = QuantumIcons.GesturePulleyDown,
                description = dialText.downDescription,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@ThemePreviews
@Composable
private fun DialChooserPreview() {
    // The background color is read from QuantumTheme inside this content lambda, so it comes from
    // the theme that wraps the preview.
    QuantumTheme {
        DialChooser(
            modifier = Modifier.background(color = QuantumTheme.colorScheme.bg0),
            dialText = DialText(
                title = "Volume",
                upDescription = "Up Description",
                downDescription = "Down Description"
            ),
            onClick = {}
        )
    }
}
