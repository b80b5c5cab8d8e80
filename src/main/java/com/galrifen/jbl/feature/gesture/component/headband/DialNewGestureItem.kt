/*
 * Draws one centered gesture action label of up to two lines. It appends the localized occupied
 * marker in parentheses when occupied, and switches to the heavier body2 style in fg4 color when
 * selected.
 */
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

@Composable
fun DialNewGestureItem(
    modifier: Modifier,
    actionName: String,
    occupied: Boolean,
    selected: Boolean
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // For example, actionName "Play" with occupied true becomes "Play (" plus the occupied
        // string plus ")", and longer text is cut with an ellipsis after two lines.
        Text(
            text = if (occupied) "$actionName (${stringResource(id = R.string.occupied)})" else actionName,
            style = if (selected) {
                QuantumTheme.typography.body2
            } else {
                // Unselected items fall back to the lighter style and the fg1 color.
                QuantumTheme.typography.body2Light
            },
            color = if (selected) {
                QuantumTheme.colorScheme.fg4
            } else {
                QuantumTheme.colorScheme.fg1
            },
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
