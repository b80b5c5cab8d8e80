/*
 * Draws a small row of option buttons on a rounded background in the theme's overlay colour, with
 * reset first and duplicate second. Each button takes its own enabled flag and click callback from
 * the caller, so the parent decides when each action is available and what it does.
 */
package com.galrifen.jbl.feature.userprofile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galrifen.jbl.core.designsystem.icon.Duplicate
import com.galrifen.jbl.core.designsystem.icon.QuantumIcons
import com.galrifen.jbl.core.designsystem.icon.Reset
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

@Composable
internal fun ProfileListPresetProfileItemOptionsView(
  isCopyEnabled: Boolean,
  isResetEnabled: Boolean,
  onCopyClick: () -> Unit,
  onResetClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // A 6 dp corner radius, used only to clip the background colour.
  val shape = RoundedCornerShape(6.dp)
  Row(
    modifier =
      modifier.background(
        color = QuantumTheme.colorScheme.bgOverlay,
        shape = shape,
      ),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Reset comes first on screen, even though the copy flag and callback come first in the
    // parameter list.
    OptionsButtonView(
      icon = QuantumIcons.Reset,
      isEnabled = isResetEnabled,
      onClick = onResetClick,
    )

    OptionsButtonView(
      icon = QuantumIcons.Duplicate,
      isEnabled = isCopyEnabled,
      onClick = onCopyClick,
    )
  }
}
