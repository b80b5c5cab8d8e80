/*
 * Supplies one reusable composable body for a ColumnScope slot: a padded column with a heading and
 * two gesture rows about call and voice-chat control. The lambda captures nothing, so it is built
 * once when the object is first used, and the getter returns that same instance to every caller.
 * It ignores the ColumnScope it receives and lays out its own inner Column.
 */
package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.gesture.R

object ComposableSingletonsCallControlCardKt {
  /**
   * Typed as Function3 because a composable with a ColumnScope receiver is invoked with the
   * receiver, the current Composer and an Int of change flags.
   */
  private val callControlCard: Function3<ColumnScope, Composer, Int, Unit> =
      composableLambdaInstance(
          -1278610149,
          false,
          @Composable { _: ColumnScope ->
            Column(
              Modifier.padding(16.dp),
              Arrangement.spacedBy(24.dp),
            ) {
              Text(
                  stringResource(R.string.call_voice_chat_control),
                  Modifier.fillMaxWidth(),
                  style = QuantumTheme.typography.body1,
              )
              // The positional arguments pair the double-tap icon and title with two action texts:
              // answering an incoming call and hanging up an ongoing one.
              TabChooserItem(
                  QuantumIcons.GestureDoubleTap,
                  stringResource(R.string.double_tap),
                  stringResource(R.string.answer_incoming_call),
                  stringResource(R.string.hang_up_ongoing_call),
                  Modifier.fillMaxWidth(),
              )
              // This row has the same shape as the one above, for tap-and-hold: rejecting a call,
              // or muting and unmuting the microphone.
              TabChooserItem(
                  QuantumIcons.GestureTapHold,
                  stringResource(R.string.tap_hold),
                  stringResource(R.string.reject_incoming_call),
                  stringResource(R.string.mute_unmute_microphone_during),
                  Modifier.fillMaxWidth(),
              )
            }
          },
      ) as Function3<ColumnScope, Composer, Int, Unit>

  fun getCallControlCard(): Function3<ColumnScope, Composer, Int, Unit> = callControlCard
}
