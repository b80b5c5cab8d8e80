/*
 * Draws one gesture action's name as centered text, choosing its color and text style from two
 * flags, where the disabled flag always wins over the highlighted one. The caller's modifier sets
 * its width and placement.
 */
package com.galrifen.jbl.feature.gesture.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun ButtonGestureItem(
    modifier: Modifier,
    actionName: String,
    isDisabled: Boolean,
    isHighlighted:Boolean
) {
    // Setting the height to IntrinsicSize.Min asks for the content's minimum intrinsic height, so
    // the box fits the text instead of stretching.
    Box(
        modifier = modifier.height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart

    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {


            // This Text's own align overrides the column's Start alignment, so the label stays
            // centered. With both flags true you get fgDisable and body2Light. Highlighted alone
            // gives fg4 and body2, and both false give fgWh and body2Light.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = actionName,
                color = if (isDisabled) QuantumTheme.colorScheme.fgDisable else if (isHighlighted) QuantumTheme.colorScheme.fg4 else QuantumTheme.colorScheme.fgWh,
                textAlign = TextAlign.Center,
                style = if (isDisabled) QuantumTheme.typography.body2Light else if (isHighlighted) QuantumTheme.typography.body2 else QuantumTheme.typography.body2Light
            )
        }

    }

}
