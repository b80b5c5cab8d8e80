/*
 * Builds one gesture settings section as a vertical column. At the top is a full-width drop-down
 * button labelled with the current gesture title. Below it is a card listing what tap, double tap,
 * triple tap and tap-and-hold do, followed by a call control card. Every label is a string
 * resource id taken from the QuantumTwsAirGestureShowTexts value passed in, so the caller changes
 * what is shown by passing a new value. Button presses go straight to onClick, with no state kept
 * here.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtwsair

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumCard
import com.galrifen.jbl.core.designsystem.component.QuantumDropDownButton
import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.GestureTripleTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.tws.CallControlCard
import com.galrifen.jbl.feature.gesture.component.tws.TabChooserItem
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAirGestureShowTexts

/**
 * Stateless composable: the caller's modifier is applied only to the outer Column, while every
 * child starts from a fresh Modifier, so caller padding or sizing never reaches the inner rows.
 */
@Composable
internal fun TwsAirGestureItems(
    modifier: Modifier,
    gestureShowText: QuantumTwsAirGestureShowTexts,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
    ) {
        // Fixed at 44 dp tall with 16 dp horizontal inset, the same inset both cards use, so the
        // button and card edges line up.
        QuantumDropDownButton(
            onClick = onClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(44.dp)
        ) {
            // titleGesture is resolved as a resource id here and is also the value the card below
            // switches on.
            Text(text = stringResource(gestureShowText.titleGesture))
        }
        Spacer(
            modifier = Modifier
                .height(20.dp)
        )
        QuantumCard(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            containerColor = QuantumTheme.colorScheme.bg2,
        ) {
            // The gesture list is only shown when a gesture title is set
            when (gestureShowText.titleGesture) {
                // When titleGesture equals R.string.empty, QuantumCard is still composed with the
                // bg2 container colour but is given no children.
                R.string.empty -> {

                }

                else -> {
                    // This 16 dp horizontal padding is inside the card, on top of the card's own
                    // 16 dp outer padding.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The 16 dp spacers at the start and end pad the card's top and bottom,
                        // while the 24 dp spacers separate the four rows.
                        Spacer(
                            modifier = Modifier
                                .height(16.dp)
                        )
                        // Each row pairs a fixed title resource with a description id from
                        // gestureShowText; the single tap row reads signalTap.
                        TabChooserItem(
                            icon = QuantumIcons.GestureTap,
                            title = stringResource(R.string.tap),
                            desc = stringResource(gestureShowText.signalTap),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(
                            modifier = Modifier
                                .height(24.dp)
                        )
                        TabChooserItem(
                            icon = QuantumIcons.GestureDoubleTap,
                            title = stringResource(R.string.double_tap),
                            desc = stringResource(gestureShowText.doubleTap),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(
                            modifier = Modifier
                                .height(24.dp)
                        )
                        TabChooserItem(
                            icon = QuantumIcons.GestureTripleTap,
                            title = stringResource(R.string.triple_tap),
                            desc = stringResource(gestureShowText.tripleTap),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(
                            modifier = Modifier
                                .height(24.dp)
                        )
                        // The tap-and-hold description comes from realTapAndHoldLongPressText, not
                        // from a field named after the gesture like the other three rows.
                        TabChooserItem(
                            icon = QuantumIcons.GestureTapHold,
                            title = stringResource(R.string.tap_hold),
                            desc = stringResource(gestureShowText.realTapAndHoldLongPressText),
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(
                            modifier = Modifier
                                .height(16.dp)
                        )
                    }
                }
            }
        }
        // The same 20 dp gap as above the card, so both cards sit evenly spaced.
        Spacer(
            modifier = Modifier
                .height(20.dp),
        )
        // Only a modifier is passed, so the call control card gets no data from gestureShowText or
        // onClick.
        CallControlCard(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        )
    }


}
