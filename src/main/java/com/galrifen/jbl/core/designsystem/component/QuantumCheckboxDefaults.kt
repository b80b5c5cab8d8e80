/*
 * Supplies Quantum checkbox colors: colors() reads a CheckboxColors built from the theme's color
 * scheme on the first read, then stored in a shared field and reused by every later call.
 */
package com.galrifen.jbl.core.designsystem.component

import androidx.compose.material3.CheckboxColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galrifen.jbl.core.designsystem.theme.QuantumColors
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme

object QuantumCheckboxDefaults {
  /**
   * Creates a [CheckboxColors] that represents the different colors used in a checkbox in different
   * states.
   */
  @Composable
  fun colors(): CheckboxColors = QuantumTheme.colorScheme.defaultCheckboxColors

  /**
   * Starts null and is filled by the getter below on its first read; nothing here clears it, but
   * setting it to null within the module makes the next read rebuild.
   */
  internal var defaultCheckboxColorsCached: CheckboxColors? = null
  val QuantumColors.defaultCheckboxColors: CheckboxColors
    @Composable get() {
      // Copied to a local because a mutable property cannot be smart cast, so the null check and
      // return need a stable value.
      var cached = defaultCheckboxColorsCached
      if (cached == null) {
        // Disabled colors are the enabled ones at alpha 0.5 (bg9 becomes half-opaque bg9), while
        // the unchecked checkmark is transparent so only the box shows.
        cached =
          CheckboxColors(
            checkedCheckmarkColor = QuantumTheme.colorScheme.fgWh,
            uncheckedCheckmarkColor = Color.Transparent,
            checkedBoxColor = QuantumTheme.colorScheme.bg9,
            uncheckedBoxColor = QuantumTheme.colorScheme.bg3,
            disabledCheckedBoxColor = QuantumTheme.colorScheme.bg9.copy(alpha = 0.5f),
            disabledUncheckedBoxColor = QuantumTheme.colorScheme.bg3.copy(alpha = 0.5f),
            disabledIndeterminateBoxColor = QuantumTheme.colorScheme.bg3,
            checkedBorderColor = QuantumTheme.colorScheme.fg4,
            uncheckedBorderColor = QuantumTheme.colorScheme.fg3,
            disabledBorderColor = QuantumTheme.colorScheme.fg4.copy(alpha = 0.5f),
            disabledUncheckedBorderColor = QuantumTheme.colorScheme.fg3.copy(alpha = 0.5f),
            disabledIndeterminateBorderColor = QuantumTheme.colorScheme.bg3.copy(alpha = 0.5f),
          )
        defaultCheckboxColorsCached = cached
      }
      return cached
    }
}
