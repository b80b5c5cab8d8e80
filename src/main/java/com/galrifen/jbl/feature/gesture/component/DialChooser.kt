/*
 * Renders a dial's assignment summary: a full-width button showing the dial title and a down
 * arrow, then two rows for the slide-up and slide-down actions. All three texts come from one
 * nullable DialText, and each falls back to the none string when it is null. Tapping the button
 * only forwards to the caller's onClick, and no state is kept here.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.SlideDown
import com.galrifen.jbl.core.designsystem.icon.SlideUp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

/**
 * The caller's modifier is applied only to the outer Column; the button and both rows build their
 * own modifiers, so sizing passed in does not reach them.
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
        QuantumButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            onClick = onClick,
        ) {
            // A null dialText means no dial is chosen, so the title and both descriptions all show
            // the same none label instead of blanks.
            Text(
                text = dialText?.title ?: stringResource(R.string.none),
                style = QuantumTheme.typography.body1
            )

            Spacer(modifier = Modifier.weight(1f))

            Icon(QuantumIcons.ArrowDown, contentDescription = null)
        }

        Spacer(modifier = Modifier.height(16.dp))

        TabChooserItem(
            icon = QuantumIcons.SlideUp,
            title = stringResource(R.string.slide_up),
            desc = dialText?.upDesc ?: stringResource(R.string.none),
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(16.dp))

        TabChooserItem(
            icon = QuantumIcons.SlideDown,
            title = stringResource(R.string.slide_down),
            desc = dialText?.downDesc ?: stringResource(R.string.none),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@ThemePreviews
@Composable
private fun ChooserItemPreview() {
    QuantumTheme {

    }
}
