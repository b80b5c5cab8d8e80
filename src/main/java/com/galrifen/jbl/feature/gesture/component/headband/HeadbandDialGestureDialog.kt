/*
 * A bottom sheet lets the user choose what one headband dial does: Volume, GameChatBalance or
 * None. HeadbandDialGestureDialog hosts DialGestureContent in QuantumBottomSheet and wraps the
 * selection callback so that a pick also closes the sheet. DialGestureContent works out the
 * gestures of the current and the other dial, then draws one row per option. A row is disabled and
 * tagged with the other dial when that dial already holds its gesture, and the current gesture's
 * row is marked selected.
 */
package com.galrifen.jbl.feature.gesture.component.headband

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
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
import com.galrifen.jbl.core.designsystem.component.ThemePreviews
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R
import com.galrifen.jbl.feature.gesture.model.DialType
import com.galrifen.jbl.feature.gesture.model.GestureType

import timber.log.Timber

/**
 * 头箍手势, 旋钮手势功能选择页面
 */
@Composable
fun HeadbandDialGestureDialog(
  dial1GestureType: GestureType,
  dial2GestureType: GestureType,
  currentDial: DialType,
  onDismissRequest: () -> Unit,
  onGestureSelected: (GestureType) -> Unit,
) {
  QuantumBottomSheet(
    onDismissRequest = onDismissRequest,
  ) {
    // Keyed on both callbacks, so the lambda is rebuilt only when one of them changes. It reports
    // the choice first and closes the sheet afterwards.
    val gestureSelected = remember(onGestureSelected, onDismissRequest) {
      { type: GestureType ->
        onGestureSelected(type)
        onDismissRequest()
      }
    }

    DialGestureContent(
      dial1GestureType = dial1GestureType,
      dial2GestureType = dial2GestureType,
      currentDial = currentDial,
      onDismissRequest = onDismissRequest,
      onGestureSelected = gestureSelected,
    )
  }
}

@Composable
internal fun DialGestureContent(
  dial1GestureType: GestureType,
  dial2GestureType: GestureType,
  currentDial: DialType,
  onDismissRequest: () -> Unit,
  onGestureSelected: (GestureType) -> Unit,
) {
  // Example: with currentDial Dial1, dial1 None and dial2 GameChatBalance, otherDial is Dial2,
  // currentGesture is None and otherGesture is GameChatBalance.
  val otherDial = when (currentDial) {
    DialType.Dial1 -> DialType.Dial2
    DialType.Dial2 -> DialType.Dial1
  }
  val currentGesture = when (currentDial) {
    DialType.Dial1 -> dial1GestureType
    DialType.Dial2 -> dial2GestureType
  }
  val otherGesture = when (currentDial) {
    DialType.Dial1 -> dial2GestureType
    DialType.Dial2 -> dial1GestureType
  }
  val gestures = listOf(GestureType.Volume, GestureType.GameChatBalance, GestureType.None)

  // Runs after every successful recomposition, so the log follows each change of the two gestures.
  SideEffect {
    logger.d("currentGesture=%s, otherGesture=%s", currentGesture, otherGesture)
  }
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        vertical = 16.dp,
        horizontal = 0.dp,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    val itemModifier = Modifier
      .fillMaxWidth()
      .heightIn(min = 56.dp)

    // The options are drawn in list order. Each one maps to a gesture and a label, and None falls
    // into the else branch.
    gestures.forEach {
      val gesture: GestureType
      val labelRes: Int
      when (it) {
        GestureType.Volume -> {
          gesture = GestureType.Volume
          labelRes = R.string.volume_control
        }

        GestureType.GameChatBalance -> {
          gesture = GestureType.GameChatBalance
          labelRes = R.string.game_chat_balance_3
        }

        else -> {
          gesture = GestureType.None
          labelRes = R.string.empty
        }
      }
      // A gesture already assigned to the other dial can't be picked; the item shows that dial instead
      val selectable = when (it) {
        GestureType.Volume, GestureType.GameChatBalance -> otherGesture != gesture
        else -> true
      }
      // Only Volume and GameChatBalance can be held by the other dial. None never gets a tip, so
      // any number of dials may share it.
      val tip = when (it) {
        GestureType.Volume, GestureType.GameChatBalance -> {
          if (otherGesture == gesture) {
            otherDial
          } else {
            null
          }
        }

        else -> {
          null
        }
      }
      // Tapping the row that is already selected only dismisses and reports nothing. In the
      // preview case, Volume can be picked, GameChatBalance is disabled and shows Dial2, and None
      // is selected, so tapping it just closes the sheet.
      DialGestureItem(
        modifier = itemModifier.clickable(
          enabled = selectable,
          onClick = {
            if (currentGesture != gesture) {
              onGestureSelected(gesture)
            } else {
              onDismissRequest()
            }
          },
        ),
        actionName = stringResource(labelRes),
        occupiedBy = tip,
        selected = currentGesture == gesture,
      )
    }
    // Pads the bottom by the system bars inset so the last row stays above the navigation bar.
    Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
  }
}


/**
 * Shows Dial1 with None while Dial2 holds GameChatBalance, so the occupied and selected states
 * both appear.
 */
@ThemePreviews
@Composable
private fun DialGestureContentPreview() {
  QuantumTheme {
    DialGestureContent(
      dial1GestureType = GestureType.None,
      dial2GestureType = GestureType.GameChatBalance,
      currentDial = DialType.Dial1,
      onGestureSelected = {},
      onDismissRequest = {}
    )
  }
}

/**
 * A getter rather than a stored value, because a Timber tag applies only to the next log call and
 * must be set again on each use.
 */
private val logger: Timber.Tree
  get() = Timber.tag("HeadbandDialGestureDialog")
