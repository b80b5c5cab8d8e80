package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialType

/**
 * Render the item for multiple dial selector.
 * If [occupiedBy] is not null, the text gets a suffix naming the occupying dial and, unless selected,
 * is shown in the disabled color.
 * [selected] indicate if the item is currently selected in list.
 */
@Composable
fun DialGestureItem(
    modifier: Modifier,
    actionName: String,
    occupiedBy: DialType?,
    selected: Boolean
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        var name = actionName

        if (occupiedBy != null) {
            // The resource text becomes a format pattern, wrapped in parentheses after a space.
            // Its placeholder receives the dial number, and String.format drops that argument if
            // the text has no placeholder.
            val pattern = " (${stringResource(id = R.string.occupied_by_dial)})"
            // Every DialType other than Dial1 is numbered as 2.
            name += String.format(
                pattern,
                if (occupiedBy == DialType.Dial1) "1" else "2"
            )
        }

        val textStyle =
            if (selected) QuantumTheme.typography.body2 else QuantumTheme.typography.body2Light
        // Selection takes precedence, so a selected item keeps fg4 even when it is occupied.
        val textColor = if (selected) {
            QuantumTheme.colorScheme.fg4
        } else if (occupiedBy != null) {
            QuantumTheme.colorScheme.fgDisable
        } else {
            QuantumTheme.colorScheme.fg1
        }

        Text(
            text = name,
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = textStyle
        )
    }
}
