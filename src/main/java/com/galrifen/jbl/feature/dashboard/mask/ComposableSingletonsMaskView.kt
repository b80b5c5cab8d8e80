/*
 * Single shared composable lambda that draws the localized skip label in the theme's fgWh color
 * with body2 typography.
 */
package com.galrifen.jbl.feature.dashboard.mask

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galrifen.jbl.core.designsystem.theme.QuantumTheme
import com.galrifen.jbl.feature.dashboard.R

@Suppress("ktlint")
internal object ComposableSingletonsMaskView {
  val skipLabel: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.skip),
        color = QuantumTheme.colorScheme.fgWh,
        style = QuantumTheme.typography.body2,
    )
  }
}
