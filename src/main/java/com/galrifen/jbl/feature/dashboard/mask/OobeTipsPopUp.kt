/*
 * Renders one step of a tip walkthrough as a rounded card: the tip text, a position counter, and a
 * row of Previous and Next/Done buttons. The caller owns the walkthrough state and passes in a
 * zero-based current index and a total count. The card only reports clicks back through the three
 * callbacks, so the caller must change current for the card to move to another tip. A themed
 * preview shows the first of five tips.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumButtonStroke
import com.galrifen.jbl.core.designsystem.component.QuantumOutlinedButton
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.dashboard.R

/**
 * Values are drawn as given. With current 0 the Previous button is disabled, and with current
 * equal to total minus one the right-hand button finishes the walkthrough instead of advancing it.
 */
@Composable
internal fun OobeTipsPopUp(
    modifier: Modifier = Modifier,
    tip: String,
    current: Int,
    total: Int,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    onDoneClick: () -> Unit
) {
    // The 16dp horizontal padding is applied before the background, so it sits outside the card.
    // The 10dp padding comes after it, so it insets the content inside the rounded background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(
                QuantumTheme.colorScheme.bg9,
                RoundedCornerShape(10.dp)
            )
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Animating the content size lets the card grow or shrink smoothly when the next tip's
        // text is a different length.
        Text(
            text = tip,
            modifier = Modifier
                .animateContentSize(),
            color = QuantumTheme.colorScheme.fgWh,
            style = QuantumTheme.typography.body3Light
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The index is shown one-based. For example, current 0 with total 5 reads as "1/5".
            Text(
                text = "${current + 1}",
                color = QuantumTheme.colorScheme.fgWh,
                style = QuantumTheme.typography.body3Light
            )
            Text(
                text = "/$total",
                color = QuantumTheme.colorScheme.fgDisable,
                style = QuantumTheme.typography.body3Light
            )
            // This weighted spacer takes all the free width, which pushes both buttons to the end
            // of the row.
            Spacer(Modifier.weight(1f))
            // The same colour is used for the label and for every border state, so on the first
            // tip the whole Previous button looks uniformly greyed out.
            val contentColor = if (current == 0) {
                QuantumTheme.colorScheme.fgDisable
            } else {
                QuantumTheme.colorScheme.fgWh
            }
            QuantumOutlinedButton(
                onClick = onPreviousClick,
                modifier = Modifier.heightIn(min = 32.dp),
                enabled = current != 0,
                border = QuantumButtonStroke(
                    width = 1.dp,
                    color = contentColor,
                    pressedColor = contentColor,
                    disabledColor = contentColor
                ),
                content = {
                    Text(
                        text = stringResource(id = R.string.previous),
                        color = contentColor,
                        style = QuantumTheme.typography.body3Light
                    )
                }
            )
            Spacer(Modifier.width(10.dp))
            // White is used in every border state because this button is never disabled.
            val buttonStroke = QuantumButtonStroke(
                width = 1.dp,
                color = QuantumTheme.colorScheme.fgWh,
                pressedColor = QuantumTheme.colorScheme.fgWh,
                disabledColor = QuantumTheme.colorScheme.fgWh
            )
            // Keying the remembered lambda on current, total and both callbacks rebuilds it when
            // any of them changes. For example, with total 5 and current 4 it calls onDoneClick,
            // and with current 3 it calls onNextClick.
            QuantumOutlinedButton(
                onClick = remember(current, total, onNextClick, onDoneClick) {
                    {
                        // The last tip finishes the walkthrough, any other one advances it
                        if (current != total - 1) {
                            onNextClick()
                        } else {
                            onDoneClick()
                        }
                    }
                },
                modifier = Modifier.heightIn(min = 32.dp),
                border = buttonStroke,
                content = {
                    Text(
                        text = if (current == total - 1) {
                            // The label uses the same last-tip test as the click handler, so the
                            // shown text and the action always match.
                            stringResource(id = R.string.done_2)
                        } else {
                            stringResource(id = R.string.next)
                        },
                        color = QuantumTheme.colorScheme.fgWh,
                        style = QuantumTheme.typography.body3Light
                    )
                }
            )
        }
    }
}

/**
 * With current 0 and total 5, this preview shows "1/5", a disabled Previous button and a Next
 * label.
 */
@Composable
@ThemePreviews
private fun OobeTipsPopPreview() {
    QuantumTheme {
        OobeTipsPopUp(
            tip = "Pro-tip block",
            current = 0,
            total = 5,
            onPreviousClick = { },
            onNextClick = { },
            onDoneClick = { },
        )
    }
}
