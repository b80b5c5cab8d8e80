/*
 * Shows a modal bottom sheet where the user picks which gesture one of two dials controls:
 * game/chat balance, volume or none. DialGestureDialog holds the sheet state and a coroutine
 * scope, and wraps the stateless DialGestureContent. It sends both of the content's callbacks
 * through an animated hide, so the caller hears of a dismiss or a choice only once the hide job
 * has completed. DialGestureContent works out the current dial's gesture and the other dial's
 * gesture from the two inputs, then draws one row per option with selection and enabled state.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum360

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumModalBottomSheet
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.component.rememberModalBottomSheetState
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.component.DialGestureItem
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

@Composable
fun DialGestureDialog(
    dial1GestureType: GestureType,
    dial2GestureType: GestureType,
    currentDial: DialType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit,
) {
    // Sheet state and scope are remembered so the hide animation can be launched from the click
    // callbacks below.
    val sheetState = rememberModalBottomSheetState()
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // Insets are zeroed so the sheet reaches the screen edge; DialGestureContent adds its own
    // bottom spacer for the system bars instead.
    QuantumModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        windowInsets = WindowInsets(0, 0, 0, 0)
    ) {
        DialGestureContent(
            dial1GestureType = dial1GestureType,
            dial2GestureType = dial2GestureType,
            currentDial = currentDial,
            onDismissRequest = {
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    // invokeOnCompletion also runs when the hide job is cancelled or fails, so the
                    // caller is told of the dismiss in those cases too.
                    onDismissRequest()
                }
            },
            onGestureSelected = { gesture ->
                coroutineScope.launch { sheetState.hide() }.invokeOnCompletion {
                    // The choice is reported before the dismiss, so the caller gets the new
                    // gesture while the dialog is still open on its side.
                    onGestureSelected(gesture)
                    onDismissRequest()
                }
            },
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun DialGestureContent(
    dial1GestureType: GestureType,
    dial2GestureType: GestureType,
    currentDial: DialType,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit,
) {
    // Used only to tag a disabled row with the dial that already holds that gesture.
    val otherDial = if(currentDial == DialType.Dial1) DialType.Dial2 else DialType.Dial1
    val currentGesture = when(currentDial) {
        DialType.Dial1 -> dial1GestureType
        DialType.Dial2 -> dial2GestureType
    }
    val otherGesture = when(currentDial) {
        DialType.Dial1 -> dial2GestureType
        DialType.Dial2 -> dial1GestureType
    }
    // Keyed on currentDial so the list is rebuilt only when the dial changes; each dial lists its
    // own usual gesture first, with None last.
    val gesture = remember(currentDial) {
        when(currentDial) {
            DialType.Dial1 -> listOf(
                GestureType.GameChatBalance,
                GestureType.Volume,
                GestureType.None,
            )
            DialType.Dial2 -> listOf(
                GestureType.Volume,
                GestureType.GameChatBalance,
                GestureType.None,
            )
        }
    }
    // Runs after every successful recomposition, so the log follows each change of the two
    // gestures.
    SideEffect {
        getLogger().d("currentGesture=%s, otherGesture=%s", currentGesture, otherGesture)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
        gesture.forEach {
            // Any type other than the two listed ones is treated as None, both for comparison and
            // for what gets sent on selection.
            val newGesture = when(it) {
                GestureType.GameChatBalance -> GestureType.GameChatBalance
                GestureType.Volume -> GestureType.Volume
                else -> GestureType.None
            }
            val text = when(it) {
                GestureType.GameChatBalance -> R.string.game_chat_balance_2
                GestureType.Volume -> R.string.volume_control
                else -> R.string.none
            }
            // A gesture already taken by the other dial can't be picked again
            val enabled = (it != GestureType.GameChatBalance && it != GestureType.Volume) ||
                    (otherGesture != newGesture)
            // Example: with currentDial Dial1 and Dial2 on Volume, the Volume row is disabled and
            // gets Dial2 as its type, while the GameChatBalance and None rows get null.
            val errorByDialType = if(enabled) null else otherDial
            DialGestureItem(
                modifier = modifier
                    .clickable(enabled = enabled) {
                        // Tapping the row that is already selected only closes the sheet, so no
                        // repeated selection is sent.
                        if(currentGesture != newGesture) {
                            onGestureSelected(newGesture)
                        } else {
                            onDismissRequest()
                        }
                    },
                actionName = stringResource(id = text),
                type = errorByDialType,
                selected = currentGesture == newGesture
            )
        }
        // Bottom space for the system bars, since the sheet itself ignores window insets
        Spacer(
            Modifier.windowInsetsBottomHeight(
                WindowInsets.systemBarsIgnoringVisibility
            )
        )
    }
}

@ThemePreviews
@Composable
private fun DialGestureContentPreview() {
    QuantumTheme {
        // Dial1 is on GameChatBalance and Dial2 on Volume, so the preview shows GameChatBalance
        // selected and the Volume row disabled and tagged with Dial2.
        DialGestureContent(
            dial1GestureType = GestureType.GameChatBalance,
            dial2GestureType = GestureType.Volume,
            currentDial = DialType.Dial1,
            onDismissRequest = {},
            onGestureSelected = {},
        )
    }
}

/**
 * All logging in this screen goes through this one Timber tag.
 */
private fun getLogger() = Timber.tag("Quantum360GestureDialog")
