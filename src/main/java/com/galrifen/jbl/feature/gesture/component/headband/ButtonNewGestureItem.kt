/*
 * Draws one centered action label, styled by whether it is selected and marked when it is
 * occupied. The selected and occupied flags work on their own: selected sets only the color and
 * type style, and occupied only adds text to the label.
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

@Composable
fun ButtonNewGestureItem(
    modifier: Modifier,
    actionName: String,
    occupied: Boolean,
    selected: Boolean
) {
    // For example, selected = true gives fg4 with body2, and selected = false gives fgWh with
    // body2Light.
    val titleColor = if (selected) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.fgWh
    val titleStyle = if (selected) QuantumTheme.typography.body2 else QuantumTheme.typography.body2Light
    // The padding comes before fillMaxWidth, so the 16 dp horizontal inset sits inside the full
    // width.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center
    ) {
        // An occupied action gets a localized "(occupied)" suffix
        val realName = if (occupied) "$actionName (${stringResource(R.string.occupied)})" else actionName
        // Alignment centers the Text box in the column, and TextAlign.Center centers each wrapped
        // line inside that box.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = realName,
            style = titleStyle,
            color = titleColor,
            textAlign = TextAlign.Center
        )
    }
}
