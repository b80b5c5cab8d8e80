/*
 * Draws one centred label for a gesture action, with its colour and style set by the `occupied`
 * and `selected` flags. `occupied` wins over `selected`, so an occupied action always looks
 * disabled, even when it is also selected.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun ButtonGestureItem(modifier: Modifier, actionName: String, occupied: Boolean, selected: Boolean) {
    // Occupied is checked first, so a label that is both occupied and selected gets `fgDisable`,
    // not `fg4`.
    val actionTextColor = when {
        occupied -> QuantumTheme.colorScheme.fgDisable
        selected -> QuantumTheme.colorScheme.fg4
        else -> QuantumTheme.colorScheme.fgWh
    }
    val actionTextStyle = when {
        // The heavier `body2` style is used only when the label is selected and not occupied. For
        // example, `selected=true` with `occupied=true` falls to `body2Light`.
        selected && !occupied -> QuantumTheme.typography.body2
        else -> QuantumTheme.typography.body2Light
    }

    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = actionName,
            textAlign = TextAlign.Center,
            style = actionTextStyle,
            color = actionTextColor,
        )
    }
}
