/*
 * Renders the gesture settings column for an earbud model: a full-width button showing the current
 * gesture title, then, unless that title is the "none" string, rows describing what each tap
 * pattern does, followed by a fixed card of numbered connection steps. Display text comes as
 * string resource ids in QuantumTwsGestureShowTexts, so the caller chooses the wording and this
 * code only resolves and lays it out. In the ambient-aware mode the single-tap row becomes a
 * three-checkbox chooser whose selection is held in local Compose state seeded from
 * aaCheckBoxStatus and reported back through onCheckBoxClick. Other interaction is passed upward
 * through the onClick and onVoiceAssistantClick lambdas.
 */
package com.galrifen.jbl.feature.gesture.screen.quantumtws

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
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
import com.galrifen.jbl.feature.gesture.component.CheckBoxType
import com.galrifen.jbl.feature.gesture.component.TabChooseItemPlayBackVaControl
import com.galrifen.jbl.feature.gesture.component.TabChooserItem
import com.galrifen.jbl.feature.gesture.model.GestureType
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus
import com.galrifen.jbl.feature.gesture.model.QuantumTwsGestureShowTexts

import timber.log.Timber

/**
 * Each call builds a tagged Timber tree, so log lines from this screen share the
 * "QuantumTwsGestureScreen" tag.
 */
private fun getLogger(): Timber.Tree = Timber.tag("QuantumTwsGestureScreen")

/**
 * The checkbox copy is the only state kept here: isBlocked and isAvailable affect only the voice
 * assistant link, and currentGestureType picks which variant of the tap rows is drawn.
 */
@Composable
internal fun GestureItems(
  modifier: Modifier,
  currentGestureType: GestureType,
  gestureShowText: QuantumTwsGestureShowTexts,
  aaCheckBoxStatus: QuantumTwsAACheckBoxStatus,
  isBlocked: Boolean,
  isAvailable: Boolean,
  onVoiceAssistantClick: () -> Unit,
  onCheckBoxClick: (QuantumTwsAACheckBoxStatus) -> Unit,
  onClick: () -> Unit
) {

  Column(modifier = modifier) {
    Column(modifier = Modifier
      .padding(horizontal = 16.dp, vertical = 0.dp)
      .fillMaxWidth()
    ) {

      // Tapping the title button only fires onClick, and any picker it leads to is handled by the
      // caller. The weighted, single-line, ellipsized title leaves room for the 4 dp gap and the
      // arrow icon at the end.
      QuantumButton(onClick = onClick, modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 48.dp)) {
        // Item 1


        Text(
          modifier = Modifier.weight(1f), text = stringResource(
            id = gestureShowText.titleGesture,
          ), style = QuantumTheme.typography.body1, overflow = TextOverflow.Ellipsis, maxLines = 1

        )
        Spacer(modifier = Modifier.width(4.dp))

        Icon(imageVector = QuantumIcons.ArrowDown, contentDescription = null)

      }
    // Comparing against R.string.none hides every gesture row when no gesture is assigned, leaving
    // just the title button and the connection card.
    if (gestureShowText.titleGesture != R.string.none) {
      // Item 2
      Spacer(modifier = Modifier.height(20.dp))

      // Keyed on aaCheckBoxStatus, so the local copy is recreated whenever the caller passes a
      // different status, and local edits survive recompositions only until then.
      val _checkBoxStatus = remember(aaCheckBoxStatus) {
        mutableStateOf(aaCheckBoxStatus)
      }

      if (currentGestureType == GestureType.AmbientAware) {
        TabChooseItemPlayBackVaControl(
          iconResource = QuantumIcons.GestureShortPress,
          name = stringResource(R.string.tap),
          modifier = Modifier.fillMaxWidth(),
          checkBoxStatus = _checkBoxStatus.value){type,check->
          var countCheck = 0

          // Counting reads the state before this tap, so countCheck is the number of modes
          // currently ticked, from 0 to 3.
          if (_checkBoxStatus.value.checkBoxNoiseCancel) {
            countCheck += 1
          }
          if (_checkBoxStatus.value.checkBoxAmbientAware) {
            countCheck += 1
          }
          if (_checkBoxStatus.value.checkBoxOff) {
            countCheck += 1
          }
          // At least two modes must stay selected
          if (countCheck == 2 && !check) {
            // Example: with noise cancelling and ambient aware ticked and off unticked, countCheck
            // is 2, so unticking either one returns here, the state stays unchanged and
            // onCheckBoxClick is not called. Ticking off from that same state passes both guards
            // and sets it.
            return@TabChooseItemPlayBackVaControl
          }
          // With all three ticked, a further tick request is dropped here without a callback.
          if (countCheck == 3 && check) {
            return@TabChooseItemPlayBackVaControl
          }


          // Each branch copies the status and changes only the field for the tapped checkbox, so
          // the other two selections are kept.
          when (type) {
            CheckBoxType.NoiseCancelling ->{
              _checkBoxStatus.value = _checkBoxStatus.value.copy(

                checkBoxNoiseCancel = check
              )

            }
            CheckBoxType.AmbientAware ->{
              _checkBoxStatus.value = _checkBoxStatus.value.copy(
                checkBoxAmbientAware = check
              )
            }
            CheckBoxType.Off ->{
              _checkBoxStatus.value = _checkBoxStatus.value.copy(
                checkBoxOff = check
              )
            }
          }
          getLogger().d("checkboxType=$type check=$check ${_checkBoxStatus.value}")
          // The caller receives the already-updated copy, and the local state has changed whether
          // or not the caller feeds a new status back.
          onCheckBoxClick(_checkBoxStatus.value)

        }
      } else {

        // Outside ambient-aware mode the single tap is read-only text resolved from signalTap.
        TabChooserItem(
          iconResource = QuantumIcons.GestureShortPress,
          name = stringResource(R.string.tap),
          value = stringResource(gestureShowText.signalTap),
          modifier = Modifier.fillMaxWidth()
        )
      }
      Spacer(modifier = Modifier.height(16.dp))
      TabChooserItem(
        iconResource = QuantumIcons.GestureDoubleTap,
        name = stringResource(R.string.double_tap),
        value = stringResource(gestureShowText.doubleTap),
        modifier = Modifier.fillMaxWidth()
      )
      Spacer(modifier = Modifier.height(16.dp))
      TabChooserItem(
        iconResource = QuantumIcons.GestureTripleTap,
        name = stringResource(R.string.triple_tap),
        value = stringResource(gestureShowText.tripleTap),
        modifier = Modifier.fillMaxWidth()
      )
      // The tap-and-hold row appears only when its text is not R.string.none, while the double and
      // triple tap rows above are always shown.
      if (gestureShowText.realTapAndHoldLongPress != R.string.none) {
        Spacer(modifier = Modifier.height(16.dp))
        TabChooserItem(
          iconResource = QuantumIcons.GestureLongPress,
          name = stringResource(R.string.tap_hold),
          value = stringResource(gestureShowText.realTapAndHoldLongPress),
          modifier = Modifier.fillMaxWidth()
        )
      }

      if(currentGestureType == GestureType.PlayVoiceAssistant) {
        Spacer(modifier = Modifier.height(16.dp))
        // The disabled colour and the disabled click below use the same condition, so the link
        // looks inactive exactly when it cannot be clicked.
        val color = if (isBlocked || !isAvailable) {
          QuantumTheme.colorScheme.fgDisable
        } else {
          QuantumTheme.colorScheme.fg4
        }


        Text(modifier = Modifier.clickable(enabled = !isBlocked && isAvailable, onClick = onVoiceAssistantClick),
          text = stringResource(id = gestureShowText.voiceAssistant),
          style = QuantumTheme.typography.body1Light, color = color)
      }
    }
    }





    Spacer(modifier = Modifier.height(25.dp))
    // The connection card sits outside the padded gesture column and is drawn in every state,
    // including when the title is none.
    QuantumCard(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth(), containerColor = QuantumTheme.colorScheme.bg2
    ) {

      Column(modifier = Modifier
        .fillMaxWidth()
        .padding(20.dp)) {
        Text(text = stringResource(id = R.string.connection), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.brand5)

        Spacer(modifier = Modifier.height(20.dp))
        Row {
          // The fixed 23 dp width keeps the step labels aligned, so the description texts start at
          // the same horizontal position in each row.
          Text(text = stringResource(id = R.string.step_1), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.bg5, modifier = Modifier.width(23.dp))
          Spacer(modifier = Modifier.width(12.dp))
          Text(text = stringResource(id = R.string.establish_connection_and_check),
            style = QuantumTheme.typography.body1)
        }

        Spacer(modifier = Modifier.height(4.dp))
        Row {
          Text(text = stringResource(id = R.string.step_2), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.bg5, modifier = Modifier.width(23.dp))
          Spacer(modifier = Modifier.width(12.dp))
          Text(text = stringResource(id = R.string.step_2),
            style = QuantumTheme.typography.body1)
        }

        Spacer(modifier = Modifier.height(4.dp))
        Row {
          Text(text = stringResource(id = R.string.step_3), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.bg5, modifier = Modifier.width(23.dp))
          Spacer(modifier = Modifier.width(12.dp))
          Text(text = stringResource(id = R.string.step_3),
            style = QuantumTheme.typography.body1)
        }

        Spacer(modifier = Modifier.height(4.dp))
        Row {
          Text(text = stringResource(id = R.string.step_4), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.bg5, modifier = Modifier.width(23.dp))
          Spacer(modifier = Modifier.width(12.dp))
          Text(text = stringResource(id = R.string.step_4),
            style = QuantumTheme.typography.body1)
        }

        Spacer(modifier = Modifier.height(4.dp))
        Row {
          Text(text = stringResource(id = R.string.step_5), style = QuantumTheme.typography.label2, color = QuantumTheme.colorScheme.bg5, modifier = Modifier.width(23.dp))
          Spacer(modifier = Modifier.width(12.dp))
          Text(text = stringResource(id = R.string.step_5),
            style = QuantumTheme.typography.body1)
        }






      }


    }
  }



}
