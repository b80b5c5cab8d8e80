/*
 * Shows a bottom sheet for choosing the gesture on one button of a two-button headband, offering
 * three gestures plus an empty choice. The public dialog wraps the selection callback so each pick
 * also carries the action already bound to that gesture in occupiedGestureTypes, then closes the
 * sheet. The private content only receives the set of occupied gestures. It marks each row as
 * selected or occupied and decides whether a tap reports a choice or just dismisses.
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
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.TwoButtonType
import com.galrifen.jbl.feature.gesture.viewmodel.Quantum950GestureViewModel

import timber.log.Timber

/**
 * A getter, so a tagged tree is fetched on every access rather than stored once.
 */
private val logger: Timber.Tree
    get() = Timber.tag("HeadbandTwoButtonGestureDialog")

@Composable
fun HeadbandTwoButtonGestureDialog(
    currentButtonType: TwoButtonType,
    currentGestureType: GestureType,
    occupiedGestureTypes: Map<GestureType, Quantum950GestureViewModel.ActionType>,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType, Quantum950GestureViewModel.ActionType?) -> Unit,
) {
    QuantumBottomSheet(onDismissRequest = onDismissRequest) {
        // Remembered on all three inputs, so the lambda is rebuilt only when one of them changes.
        // For example, if the map holds Recenter to some action A, picking Recenter calls
        // onGestureSelected(Recenter, A). An unmapped gesture passes null.
        val onGestureSelectedWithHardwareReset =
            remember(onGestureSelected, occupiedGestureTypes, onDismissRequest) {
                { gestureType: GestureType ->
                    onGestureSelected(gestureType, occupiedGestureTypes[gestureType])
                    // Dismissal runs only after the caller's selection handler returns.
                    onDismissRequest()
                }
            }

        // Only the map keys are passed down, so the content never sees the bound action types.
        ButtonGestureContent(
            currentButtonType = currentButtonType,
            currentGestureType = currentGestureType,
            occupiedGestureTypes = occupiedGestureTypes.keys,
            onDismissRequest = onDismissRequest,
            onGestureSelected = onGestureSelectedWithHardwareReset
        )
    }
}

@Composable
private fun ButtonGestureContent(
    currentButtonType: TwoButtonType,
    currentGestureType: GestureType,
    occupiedGestureTypes: Set<GestureType>,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit
) {
    // Keyed on the inputs so the same logging lambda is reused while they stay equal.
    val logTree = remember(currentButtonType, currentGestureType, occupiedGestureTypes) {
        {
            logger.d("currentButtonType=%s, currentGestureType=%s, occupiedGestureTypes=%s",
                currentButtonType, currentGestureType, occupiedGestureTypes)
        }
    }
    // SideEffect runs after every successful composition, so the inputs are logged on each
    // recomposition, not just once.
    SideEffect(logTree)
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val itemModifier = Modifier.fillMaxWidth().heightIn(min = 56.dp)
        listOf(
            GestureType.ANC_AA_OFF to R.string.anc_aa_off,
            GestureType.SpatialSound_HeadTracker_OFF to R.string.spatial_sound_control,
            GestureType.Recenter to R.string.recenter
        ).forEach { (gestureType, labelRes) ->
            val isOccupied = occupiedGestureTypes.contains(gestureType)
            // The remember call sits inside the forEach, so each row keeps its own cached handler
            // keyed on its own gestureType.
            val onClick = remember(currentGestureType, gestureType, onDismissRequest, onGestureSelected) {
                {
                    // Tapping the row that is already current sends nothing and only closes the
                    // sheet.
                    if (currentGestureType != gestureType) {
                        onGestureSelected(gestureType)
                    } else {
                        onDismissRequest()
                    }
                }
            }
            // The occupied flag is dropped on the current row. If Recenter is both current and in
            // the occupied set, it shows as selected only.
            ButtonNewGestureItem(
                modifier = itemModifier.clickable(onClick = onClick),
                actionName = stringResource(labelRes),
                occupied = isOccupied && currentGestureType != gestureType,
                selected = currentGestureType == gestureType
            )
        }

        // Empty / None
        val onNoneClick = remember(currentGestureType, onDismissRequest, onGestureSelected) {
            {
                // None is only sent when it differs from the current gesture; otherwise the
                // sheet is just closed.
                if (currentGestureType != GestureType.None) {
                    onGestureSelected(GestureType.None)
                } else {
                    onDismissRequest()
                }
            }
        }
        // The empty choice is never shown as occupied, whatever the set contains.
        ButtonNewGestureItem(
            modifier = itemModifier.clickable(onClick = onNoneClick),
            actionName = stringResource(R.string.empty),
            occupied = false,
            selected = currentGestureType == GestureType.None
        )
        // Adds padding equal to the bottom system bar height so the last row is not hidden under
        // the navigation bar.
        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
    }
}
