/*
 * Draws a row of equal-width text tabs with an underline track and a sliding selection indicator.
 * A tab click only reports its index through onTabClick; the caller owns selectedIndex and must
 * pass the new value back before the label colors and the indicator move. Colors come from
 * QuantumTabRowColors, by default from QuantumTabRowDefaults.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
fun QuantumTabRow(
    modifier: Modifier = Modifier,
    colors: QuantumTabRowColors = QuantumTabRowDefaults.colors(),
    selectedIndex: Int,
    texts: List<String>,
    onTabClick: (index: Int) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomCenter
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each label gets weight 1f, so n tabs split the width evenly, which matches the 1/n
            // slices the indicator uses below; clicks show no ripple because indication is null.
            texts.forEachIndexed { index, text ->
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onTabClick(index) }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = if (selectedIndex == index) {
                            colors.selectedLabelColor
                        } else {
                            colors.unselectedLabelColor
                        },
                        style = QuantumTheme.typography.body1
                    )
                }
            }
        }
        // The position animates from the previous index toward the new one, so it takes fractional
        // values during the move, for example 0.5 halfway between tabs 0 and 1.
        val indicatorPosition by animateFloatAsState(
            targetValue = selectedIndex.toFloat(),
            label = "Indicator"
        )

        // The Box alignment puts this 4dp canvas at the bottom of the row. The track rect has no
        // size, so it runs from its top-left offset to the canvas edges: full width and
        // trackHeight tall. The indicator fills one tab slice, so a 300px width with 3 tabs and
        // position 2 gives x = 200 and width 100.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            onDraw = {
                val trackHeightPx = QuantumTabRowDefaults.trackHeight.toPx()

                // Draw the track (underline the whole row)
                drawRect(
                    color = colors.trackColor,
                    topLeft = Offset(x = 0f, y = size.height - trackHeightPx)
                )

                // Draw the active indicator for the selected tab
                drawRect(
                    color = colors.indicatorColor,
                    topLeft = Offset(
                        x = indicatorPosition * size.width / texts.size,
                        y = 0f
                    ),
                    size = Size(
                        width = size.width / texts.size,
                        height = size.height,
                    )
                )
            }
        )
    }
}
