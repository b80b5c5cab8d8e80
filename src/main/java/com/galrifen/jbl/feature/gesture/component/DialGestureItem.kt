/*
 * Draws one gesture action's name centered in a box, tagging it when a dial occupies it and
 * styling it by selection, all recomputed from the inputs each time.
 */
package com.galrifen.jbl.feature.gesture.component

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

@Composable
fun DialGestureItem(
    modifier: Modifier,
    actionName: String,
    type: DialType?,
    selected: Boolean
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        val occupiedFormat = " (" + stringResource(R.string.occupied_by_dial) + ")"
        val modifiedName = if (type != null) {
            // The occupied_by_dial text is used as a format pattern that receives the dial number:
            // DialType.Dial1 gives "1", and any other non-null type gives "2".
            actionName + String.format(occupiedFormat, if (type == DialType.Dial1) "1" else "2")
        } else {
            actionName
        }
        val textStyle = if (selected) {
            QuantumTheme.typography.body2
        } else {
            QuantumTheme.typography.body2Light
        }
        // Selection wins over occupancy: a selected occupied action still gets fg4, and only
        // unselected occupied ones are shown in fgDisable.
        val color = when {
            selected -> QuantumTheme.colorScheme.fg4
            type != null -> QuantumTheme.colorScheme.fgDisable
            else -> QuantumTheme.colorScheme.fg1
        }
        Text(
            text = modifiedName,
            color = color,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = textStyle
        )
    }
}
