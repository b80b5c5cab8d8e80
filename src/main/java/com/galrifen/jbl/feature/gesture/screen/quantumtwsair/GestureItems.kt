/*
 * Renders a gesture section: a full-width button showing the chosen gesture title, then four rows.
 * Each row pairs a tap kind with its action text from the passed QuantumTwsAirGestureShowTexts.
 * The rows appear only when the title is not the none string resource. All text comes from
 * resource ids resolved during composition, so the model carries ids rather than strings. The
 * composable keeps no state: a button press only calls the caller's onClick, and a new model
 * recomposes the section.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumButton
import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.icon.ArrowDown
import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureLongPress
import com.galrifen.jbl.core.designsystem.icon.GestureShortPress
import com.galrifen.jbl.core.designsystem.icon.GestureTripleTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.TabChooserItem
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAirGestureShowTexts

/**
 * The modifier parameter reaches only the outer column, so caller sizing does not change the inner
 * padding or the card.
 */
@Composable
fun GestureItems(
    modifier: Modifier,
    gestureShowText: QuantumTwsAirGestureShowTexts,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16dp horizontal padding covers the button and the four rows, but not the spacer and
        // card that follow this column.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            QuantumButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
            ) {
                Text(
                    text = stringResource(id = gestureShowText.titleGesture),
                    style = QuantumTheme.typography.body1,
                )
                // The weighted spacer takes all width left in the button's content row and pushes
                // the arrow to the trailing edge.
                Spacer(modifier = Modifier.weight(1f))
                // A null description marks the arrow as decorative, since the title text already
                // labels the button.
                Icon(
                    imageVector = QuantumIcons.ArrowDown,
                    contentDescription = null
                )
            }

            // The check compares resource ids, not text, so when the title is none the four detail
            // ids are never resolved.
            if (gestureShowText.titleGesture != R.string.none) {
                Spacer(modifier = Modifier.height(20.dp))
                // Each row pairs a fixed title resource for its gesture kind with info from the
                // model, with 20dp above the first row and 16dp between rows.
                TabChooserItem(
                    leading = QuantumIcons.GestureShortPress,
                    title = stringResource(id = R.string.tap),
                    info = stringResource(id = gestureShowText.signalTap),
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(16.dp))
                TabChooserItem(
                    leading = QuantumIcons.GestureDoubleTap,
                    title = stringResource(id = R.string.double_tap),
                    info = stringResource(id = gestureShowText.doubleTap),
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(16.dp))
                TabChooserItem(
                    leading = QuantumIcons.GestureTripleTap,
                    title = stringResource(id = R.string.triple_tap),
                    info = stringResource(id = gestureShowText.tripleTap),
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The tap-and-hold row reads realTapAndHoldLongPressText as its info.
                TabChooserItem(
                    leading = QuantumIcons.GestureLongPress,
                    title = stringResource(id = R.string.tap_hold),
                    info = stringResource(id = gestureShowText.realTapAndHoldLongPressText),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
        Spacer(modifier = Modifier.height(25.dp))

        // The card sits outside the padded column, so it applies its own 16dp horizontal padding
        // and uses the bg2 color.
        QuantumCard(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            containerColor = QuantumTheme.colorScheme.bg2,
        ) {

        }
    }
}
