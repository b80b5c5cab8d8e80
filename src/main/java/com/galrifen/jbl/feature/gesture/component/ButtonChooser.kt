/*
 * Shows the short-press and long-press gesture settings as two stacked pairs, each a full-width
 * button followed by a descriptive item. The button shows the current action title, and the item
 * below gives its description. Either ButtonTexts argument may be null, in which case that pair's
 * title and description both show the shared "none" string. The component does not track which
 * action is picked: a button tap only reports which press type was chosen, through a single
 * Boolean callback.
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
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.GestureLongPress
import com.galrifen.jbl.core.designsystem.icon.GestureShortPress
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

/**
 * The caller supplies both the texts and the click handling, so after a selection the caller must
 * pass new ButtonTexts for the labels to change.
 */
@Composable
internal fun ButtonChooser(
    modifier: Modifier,
    shortPressTexts: ButtonTexts?,
    longPressTexts: ButtonTexts?,
    onClick: (isLongPress: Boolean) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The short-press selector reports false, so a handler can tell the two buttons apart by
        // the flag alone.
        QuantumButton(
            onClick = {
                onClick(false)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
        ) {
            // When shortPressTexts is null, the label reads the "none" string rather than being
            // empty.
            Text(
                text = shortPressTexts?.title ?: stringResource(R.string.none),
                style = QuantumTheme.typography.body1,
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = QuantumIcons.ArrowDown,
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This description also falls back to "none" on null, so it always matches the button
        // above.
        TabChooserItem(
            icon = QuantumIcons.GestureShortPress,
            title = stringResource(R.string.short_press),
            desc = shortPressTexts?.desc ?: stringResource(R.string.none),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The long-press selector reports true, the opposite of the short-press button.
        QuantumButton(
            onClick = {
                onClick(true)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
        ) {
            Text(
                text = longPressTexts?.title ?: stringResource(R.string.none),
                style = QuantumTheme.typography.body1,
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                imageVector = QuantumIcons.ArrowDown,
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // This mirrors the short-press item but uses longPressTexts.desc and the long-press icon
        // and title.
        TabChooserItem(
            icon = QuantumIcons.GestureLongPress,
            title = stringResource(R.string.long_press),
            desc = longPressTexts?.desc ?: stringResource(R.string.none),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
