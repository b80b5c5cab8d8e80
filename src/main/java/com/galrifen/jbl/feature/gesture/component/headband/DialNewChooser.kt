/*
 * Renders a headband scroll setting as a top-aligned column. It shows a label and a full-width
 * drop-down button with the chosen dial's title. Only once a dial is chosen, it adds two rows that
 * pair the pulley-up and pulley-down icons with that dial's descriptions. Taps on the button go
 * straight to the caller's onClick, so choosing and storing a new dial stays with the caller.
 */
package com.galrifen.jbl.feature.gesture.component.headband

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
 * Holds no state of its own: everything shown comes from dialText, so passing null collapses the
 * view to just the label and the button.
 */
@Composable
fun DialNewChooser(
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
            style = QuantumTheme.typography.body1,
            color = QuantumTheme.colorScheme.fg1
        )

        Spacer(modifier = Modifier.height(16.dp))

        QuantumDropDownButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            onClick = onClick
        ) {
            // With no dial chosen, the button shows the R.string.empty text instead of a title.
            Text(text = dialText?.title ?: stringResource(R.string.empty))
        }

        // The null check smart-casts dialText, so the rows read upDescription and downDescription
        // directly, and the 16dp spacers inside appear only when the rows do.
        if (dialText != null) {
            Spacer(modifier = Modifier.height(16.dp))

            HeadbandTabImageChooserItem(
                modifier = Modifier.fillMaxWidth(),
                icon = QuantumIcons.GesturePulleyUp,
                description = dialText.upDescription
            )

            Spacer(modifier = Modifier.height(16.dp))

            HeadbandTabImageChooserItem(
                modifier = Modifier.fillMaxWidth(),
                icon = QuantumIcons.GesturePulleyDown,
                description = dialText.downDescription
            )
        }
    }
}

/**
 * The preview passes a filled DialText so that both description rows are drawn.
 */
@ThemePreviews
@Composable
private fun DialNewChooserPreview() {
    QuantumTheme {
        DialNewChooser(
            modifier = Modifier,
            dialText = DialText(
                title = "Voice Control/Play-Pause",
                upDescription = "Up Description",
                downDescription = "Down Description"
            ),
            onClick = {}
        )
    }
}
