/*
 * Supplies one shared composable that stacks five TabChooserItem rows in a column padded by 16.dp
 * and spaced 16.dp apart. The rows differ mainly in their gesture icon: tap, double tap, triple
 * tap, then tap-hold twice. The lambda takes no receiver, so its type is Function2 over the
 * Composer and the Int flags. It is created once when the object is first used, and the getter
 * returns that instance.
 */
package com.galrifen.jbl.feature.gesture.component.tws

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.GestureDoubleTap
import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.GestureTapHold
import com.galrifen.jbl.core.designsystem.icon.GestureTripleTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.gesture.R

object ComposableSingletonsTabChooserItemKt {
  private val tabChooserItems: Function2<Composer, Int, Unit> =
      composableLambdaInstance(
          -328034878,
          false,
          @Composable {
            Column(
              Modifier.padding(16.dp),
              Arrangement.spacedBy(16.dp),
            ) {
              // The first four rows pass only a title and one text and name the modifier, so the
              // parameter between them is left at its default.
              TabChooserItem(
                  QuantumIcons.GestureTap,
                  stringResource(R.string.tap),
                  stringResource(R.string.dongle_only_bt_only),
                  modifier = Modifier.fillMaxWidth(),
              )
              TabChooserItem(
                  QuantumIcons.GestureDoubleTap,
                  stringResource(R.string.tap),
                  stringResource(R.string.ambient_aware_on_off),
                  modifier = Modifier.fillMaxWidth(),
              )
              TabChooserItem(
                  QuantumIcons.GestureTripleTap,
                  stringResource(R.string.tap),
                  stringResource(R.string.ambient_aware_on_off),
                  modifier = Modifier.fillMaxWidth(),
              )
              TabChooserItem(
                  QuantumIcons.GestureTapHold,
                  stringResource(R.string.tap),
                  stringResource(R.string.ambient_aware_on_off),
                  modifier = Modifier.fillMaxWidth(),
              )
              // Unlike the row above it, this call fills all five positional parameters and
              // supplies a second text alongside the first.
              TabChooserItem(
                  QuantumIcons.GestureTapHold,
                  stringResource(R.string.tap),
                  stringResource(R.string.ambient_aware_on_off),
                  stringResource(R.string.ambient_aware_on_off),
                  Modifier.fillMaxWidth(),
              )
            }
          },
      ) as Function2<Composer, Int, Unit>

  /**
   * Returns the stored instance; no new lambda is made on each call.
   */
  fun getTabChooserItems(): Function2<Composer, Int, Unit> = tabChooserItems
}
