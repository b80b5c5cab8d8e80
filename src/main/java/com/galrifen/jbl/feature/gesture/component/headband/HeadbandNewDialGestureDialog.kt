/*
 * Shows a bottom sheet where the user picks the gesture for one of two headband dials, choosing
 * from Volume, GameChatBalance or None. HeadbandNewDialGestureDialog wraps DialGestureContent in a
 * QuantumBottomSheet and closes the sheet after every selection. DialGestureContent works out
 * which gestures the current dial and the other dial hold. It marks a row as occupied when the
 * other dial already uses that gesture, and passes the other dial along with the pick.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType

import timber.log.Timber

private val logger: Timber.Tree
    get() = Timber.tag("HeadbandNewDialGestureDialog")

@Composable
fun HeadbandNewDialGestureDialog(
    dial1GestureType: GestureType,
    dial2GestureType: GestureType,
    currentDial: DialType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType, DialType?) -> Unit,
) {
    QuantumBottomSheet(onDismissRequest = onDismissRequest) {
        // A pick first calls onGestureSelected, then onDismissRequest, so callers see the
        // selection before the sheet closes. A tap on the already-selected row calls only
        // onDismissRequest.
        DialGestureContent(
            dial1GestureType = dial1GestureType,
            dial2GestureType = dial2GestureType,
            currentDial = currentDial,
            onDismissRequest = onDismissRequest,
            onGestureSelected = { gestureType, dial ->
                onGestureSelected(gestureType, dial)
                onDismissRequest()
            },
        )
    }
}

@Composable
internal fun DialGestureContent(
    dial1GestureType: GestureType,
    dial2GestureType: GestureType,
    currentDial: DialType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType, DialType?) -> Unit,
) {
    // DialType has two values here, so otherDial is always the dial that is not being edited.
    val otherDial = when (currentDial) {
        DialType.Dial1 -> DialType.Dial2
        DialType.Dial2 -> DialType.Dial1
    }
    var currentGesture = GestureType.None
    var otherGesture = GestureType.None
    // Assigns the gestures by dial. For example, currentDial=Dial2 with dial1=Volume and
    // dial2=None gives currentGesture=None and otherGesture=Volume.
    when (currentDial) {
        DialType.Dial1 -> {
            currentGesture = dial1GestureType
            otherGesture = dial2GestureType
        }
        DialType.Dial2 -> {
            currentGesture = dial2GestureType
            otherGesture = dial1GestureType
        }
    }
    val gestures = listOf(
        GestureType.Volume,
        GestureType.GameChatBalance,
        GestureType.None
    )

    // The log only re-runs when either gesture changes, not on every recomposition.
    LaunchedEffect(currentGesture, otherGesture) {
        Timber.tag("HeadbandNewDialGestureDialog")
            .d("currentGesture=%s, otherGesture=%s", currentGesture, otherGesture)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Continuing the example, the Volume row gets dial=Dial1 and is shown occupied, while the
        // GameChatBalance and None rows get null. None is never marked occupied, even when both
        // dials are None.
        gestures.forEach { gesture ->
            // The other dial is passed along when it already uses this gesture.
            val dial = when (gesture) {
                GestureType.Volume, GestureType.GameChatBalance -> if (otherGesture == gesture) {
                    otherDial
                } else {
                    null
                }
                else -> null
            }
            DialNewGestureItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .clickable {
                        // Choosing the gesture the dial already has reports nothing and only
                        // closes the sheet.
                        if (currentGesture != gesture) {
                            onGestureSelected(gesture, dial)
                        } else {
                            onDismissRequest()
                        }
                    },
                actionName = stringResource(
                    when (gesture) {
                        GestureType.Volume -> R.string.volume_control
                        GestureType.GameChatBalance -> R.string.game_chat_balance_3
                        else -> R.string.empty
                    }
                ),
                occupied = dial != null,
                selected = currentGesture == gesture,
            )
        }
        // Pads the bottom by the system bar inset so the last row stays clear of the navigation
        // bar.
        Spacer(
            modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars)
        )
    }
}

@ThemePreviews
@Composable
private fun DialGestureContentPreview() {
    QuantumTheme {
        // Both dials are None here, so no row is occupied and only the None row is selected.
        DialGestureContent(
            dial1GestureType = GestureType.None,
            dial2GestureType = GestureType.None,
            currentDial = DialType.Dial1,
            onDismissRequest = {},
            onGestureSelected = { _, _ -> },
        )
    }
}
