/*
 * Shows a bottom sheet where the user picks which action a headband button gesture triggers,
 * either for the short press or, when longPress is true, for the long press. The public composable
 * wraps the private content in QuantumBottomSheet and passes both gesture types and both callbacks
 * through unchanged. The content works out which gesture is being edited and which belongs to the
 * other press, then draws three rows: mic, LED and none. A tap always dismisses the sheet first,
 * and reports a choice only when it differs from the current one.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.component.QuantumBottomSheet
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.GestureType

import timber.log.Timber

/**
 * Example: with longPress = true, short = MicControl and long = None, the long press is edited;
 * the mic row is disabled and marked occupied.
 */
@Composable
fun HeadbandButtonGestureDialog(
  shortPressGestureType: GestureType,
  longPressGestureType: GestureType,
  longPress: Boolean,
  onDismissRequest: () -> Unit,
  onGestureSelected: (GestureType) -> Unit,
) {
  QuantumBottomSheet(onDismissRequest = onDismissRequest) {
    ButtonGestureContent(
      shortPressGestureType = shortPressGestureType,
      longPressGestureType = longPressGestureType,
      longPress = longPress,
      onDismissRequest = onDismissRequest,
      onGestureSelected = onGestureSelected,
    )
  }
}

@Composable
private fun ButtonGestureContent(
  shortPressGestureType: GestureType,
  longPressGestureType: GestureType,
  longPress: Boolean,
  onDismissRequest: () -> Unit,
  onGestureSelected: (GestureType) -> Unit,
) {
  // The gesture being edited; the other button's gesture cannot be picked again.
  val currentGesture = if (longPress) longPressGestureType else shortPressGestureType
  val otherGesture = if (longPress) shortPressGestureType else longPressGestureType

  // SideEffect runs after every successful recomposition, so this logs the pair each time the
  // sheet recomposes, not only when it first appears.
  SideEffect { getLogger().d("currentGesture=%s, otherGesture=%s", currentGesture, otherGesture) }

  Column(
    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // All three rows share this base, so each is full width and at least 56 dp tall; every row
    // chains its own clickable onto it.
    val itemModifier = Modifier.fillMaxWidth().heightIn(min = 56.dp)

    // This row is disabled when the other press already holds mic control, so one action cannot be
    // assigned to both presses.
    ButtonGestureItem(
      modifier =
        itemModifier.clickable(enabled = otherGesture != GestureType.MicControl) {
          onDismissRequest()
          // Tapping the row that is already selected only closes the sheet; no selection callback
          // fires.
          if (currentGesture != GestureType.MicControl) {
            onGestureSelected(GestureType.MicControl)
          }
        },
      actionName = stringResource(R.string.mic_on_off),
      occupied = otherGesture == GestureType.MicControl,
      selected = currentGesture == GestureType.MicControl,
    )

    ButtonGestureItem(
      modifier =
        itemModifier.clickable(enabled = otherGesture != GestureType.LedControl) {
          onDismissRequest()
          if (currentGesture != GestureType.LedControl) {
            onGestureSelected(GestureType.LedControl)
          }
        },
      actionName = stringResource(R.string.led_on_off),
      occupied = otherGesture == GestureType.LedControl,
      selected = currentGesture == GestureType.LedControl,
    )

    // None has no enabled guard and occupied is always false, because both presses may be empty at
    // the same time.
    ButtonGestureItem(
      modifier =
        itemModifier.clickable {
          onDismissRequest()
          if (currentGesture != GestureType.None) {
            onGestureSelected(GestureType.None)
          }
        },
      actionName = stringResource(R.string.empty),
      occupied = false,
      selected = currentGesture == GestureType.None,
    )

    // Pads the bottom by the system bar inset so the last row is not drawn under the navigation
    // bar.
    Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
  }
}

/**
 * All log lines from this file share this tag.
 */
private fun getLogger(): Timber.Tree = Timber.tag("HeadbandButtonGestureDialog")
