/*
 * Supplies one shared composable that shows a single TabChooseItemPlayBackVaControl row for the
 * tap gesture inside a padded column. It is built once when the object is first used and returned
 * unchanged by the getter.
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
import androidx.compose.ui.unit.dp

import com.galrifen.jbl.core.designsystem.icon.GestureTap
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.feature.gesture.model.QuantumTwsAACheckBoxStatus

object ComposableSingletonsTabChooseItemPlayBackVaControlKt {
  private val playBackVaControlItem: Function2<Composer, Int, Unit> =
      composableLambdaInstance(
          859195938,
          false,
          @Composable {
            Column(
              Modifier.padding(16.dp),
              Arrangement.spacedBy(16.dp),
            ) {
              // All inputs are fixed: a literal label instead of a string resource, a
              // QuantumTwsAACheckBoxStatus with flags true, true, false, and a callback that
              // ignores its CheckBoxType and Boolean, so toggling a box changes nothing.
              TabChooseItemPlayBackVaControl(
                  QuantumIcons.GestureTap,
                  "单击（环境音控制）",
                  Modifier.fillMaxWidth(),
                  QuantumTwsAACheckBoxStatus(
                    true,
                    true,
                    false,
                  ),
                  { _: CheckBoxType, _: Boolean -> },
              )
            }
          },
      ) as Function2<Composer, Int, Unit>

  fun getPlayBackVaControlItem(): Function2<Composer, Int, Unit> = playBackVaControlItem
}
