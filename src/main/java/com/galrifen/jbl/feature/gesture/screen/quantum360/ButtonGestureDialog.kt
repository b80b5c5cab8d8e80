/*
 * Shows a bottom sheet for picking the action of either the short press or the long press of a
 * button: mic control, LED control or none. ButtonGestureDialog only hosts the sheet.
 * ButtonGestureContent uses longPress to decide which press is being edited, highlights that
 * press's current action, and blocks any action already assigned to the other press. Every tap
 * dismisses the sheet first, and a selection is reported only when it differs from the current
 * action.
 */
package com.galrifen.jbl.feature.gesture.screen.quantum360

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.component.QuantumModalBottomSheet
import com.galrifen.jbl.feature.gesture.component.ButtonGestureItem
import com.galrifen.jbl.feature.gesture.model.GestureType
import timber.log.Timber

/**
 * The getter calls Timber.tag on each access, so the tag applies to the log call made through that
 * access.
 */
private val logger
    get() = Timber.tag("ButtonGestureDialog")

@Composable
fun ButtonGestureDialog(
    shortPressGestureType: GestureType,
    longPressGestureType: GestureType,
    longPress: Boolean,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit,
) {
    // The insets are zero because the content handles the bottom system bar itself, through the
    // Spacer at the end of the column.
    QuantumModalBottomSheet(
        onDismissRequest = onDismissRequest,
        windowInsets = WindowInsets(0, 0, 0, 0),
    ) {
        ButtonGestureContent(
            shortPressGestureType = shortPressGestureType,
            longPressGestureType = longPressGestureType,
            longPress = longPress,
            onDismissRequest = onDismissRequest,
            onGestureSelected = onGestureSelected
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ButtonGestureContent(
    shortPressGestureType: GestureType,
    longPressGestureType: GestureType,
    longPress: Boolean,
    onDismissRequest: () -> Unit,
    onGestureSelected: (GestureType) -> Unit,
) {
    // Example: with longPress true, short press = MicControl and long press = None, current
    // becomes None and other becomes MicControl. The mic row is then disabled and the none row
    // highlighted.
    val currentGestureType: GestureType
    val otherGestureType: GestureType
    if(longPress){
        currentGestureType=longPressGestureType
        otherGestureType = shortPressGestureType
    } else {
        currentGestureType=shortPressGestureType
        otherGestureType = longPressGestureType
    }

    // SideEffect runs after every successful recomposition, so this logs the pair each time the
    // content recomposes, not just once.
    SideEffect {
        logger.d("currentGesture=%s, otherGesture=%s", currentGestureType, otherGestureType)
    }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 16.dp)) {


        // A row used by the other press still renders and is marked through isDisabled, but
        // clickable with enabled false ignores taps on it, so one action cannot be bound to both
        // presses.
        ButtonGestureItem(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(
                    enabled = otherGestureType != GestureType.MicControl, // Disable if already used by the other press
                    onClick = {
                        onDismissRequest()
                        if (currentGestureType != GestureType.MicControl) {
                            // Tapping the action already in place only closes the sheet.
                            // onGestureSelected fires only when the choice actually changes.
                            onGestureSelected(GestureType.MicControl)
                        }
                    }
                ),
            actionName = stringResource(id = com.galrifen.jbl.feature.gesture.R.string.mic_control),
            isDisabled = otherGestureType == GestureType.MicControl,
            isHighlighted = currentGestureType == GestureType.MicControl,
        )
        ButtonGestureItem(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(
                    enabled = otherGestureType != GestureType.LedControl, // Disable if already used by the other press
                    onClick = {
                        onDismissRequest()
                        if (currentGestureType != GestureType.LedControl) {
                            onGestureSelected(GestureType.LedControl)
                        }
                    }
                ),
            actionName = stringResource(id = com.galrifen.jbl.feature.gesture.R.string.led_control),
            isDisabled = otherGestureType == GestureType.LedControl,
            isHighlighted = currentGestureType == GestureType.LedControl,
        )
        // This row has no enabled guard and isDisabled is always false, so both presses can be set
        // to None at once.
        ButtonGestureItem(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(
                    onClick = {
                        onDismissRequest()
                        if (currentGestureType != GestureType.None) {
                            onGestureSelected(GestureType.None)
                        }
                    }
                ),
            actionName = stringResource(id = com.galrifen.jbl.feature.gesture.R.string.none),
            isDisabled = false,
            isHighlighted = currentGestureType == GestureType.None,
        )
        // This pads the bottom by the system bar height even while the bars are hidden, because
        // the sheet was given zero insets.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBarsIgnoringVisibility))
    }
}
